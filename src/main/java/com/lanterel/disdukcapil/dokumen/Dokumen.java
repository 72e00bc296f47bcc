/*
 * Shows one page of documents for the id passed in the launching intent. It posts a request to the
 * server, fills the model list from the reply, and lets DokumenAdapter render it; each row opens
 * its link and a footer button fetches the next batch. The model list is owned here and handed by
 * reference to the adapter, so every change to it must be followed by a notify call. Paging sends
 * the current list size as count, so the first load and a refresh send 0. Session supplies the kk
 * and hash used by every request and by the contact button.
 */
package com.lanterel.disdukcapil.dokumen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Dokumen extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<DokumenModel> model;
    private DokumenAdapter adapter;
    private TextView deskripsi;
    private FloatingActionButton kontak;

    private Session session;
    /**
     * Page id from the launching intent's "id" extra. It stays the empty string when there are no
     * extras, and Bundle.getString gives null when the extras lack that key.
     */
    public String id;
    private Funct funct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dokumen);
        model = new ArrayList<>();
        id = "";

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        session = new Session(this);
        funct = new Funct(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            this.id = bundle.getString("id");
        }

        recyclerView = findViewById(R.id.recycler_view);
        deskripsi = findViewById(R.id.deskripsi);
        kontak = findViewById(R.id.kontak);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DokumenAdapter(
                model,
                new DokumenAdapterClickListenerAksi() {
                    @Override
                    public void onItemClickDownload(int position) {
                        DokumenModel item = model.get(position);
                        try {
                            // The item's hash field is parsed as a URI and handed to whatever app
                            // handles ACTION_VIEW. If no app can open it, the exception is only
                            // logged and the user sees nothing.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.hash));
                            startActivity(intent);
                        } catch (SecurityException | ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new DokumenAdapterClickListenerFooter() {
                    @Override
                    public void loadMore() {
                        // The current size acts as the offset, so with 10 rows shown the request
                        // sends count "10" and asks for the rows after them.
                        dokumen(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
                    }
                }
        );
        recyclerView.setAdapter(adapter);

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funct.kontak(session.getKk(), session.getHash(), Dokumen.this);
            }
        });

        // Initial load, where the list is still empty, so count is "0".
        dokumen(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local shadows the page id field, which is why the refresh call below must use
        // this.id.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.refresh) {
            // Clearing first resets paging to count "0". Notifying right away stops the adapter
            // from drawing rows whose items are gone.
            model.clear();
            adapter.notifyDataSetChanged();
            dokumen(session.getKk(), session.getHash(), this.id, String.valueOf(model.size()));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the document request and, on success, appends the returned rows instead of replacing
     * them; this is what lets repeated load-more calls grow the list. The loading indicator shown
     * here is hidden on every path of both callbacks. If building the body throws, the request
     * still goes out with the fields already put.
     */
    private void dokumen(final String kk, final String hash, final String id, final String count) {
        funct.loadingShow();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("versi", Config.versi);
            jsonBody.put("aksi", "dokumen");
            jsonBody.put("kk", kk);
            jsonBody.put("hash", hash);
            jsonBody.put("id", id);
            jsonBody.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                Config.server + "home.php",
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A false status ends handling with no change except hiding the
                            // indicator.
                            boolean status = response.getBoolean("status");
                            if (status) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                String info = data.getString("info");
                                String info_link = data.getString("info_link");
                                // A non-empty info message takes priority: it is shown with its
                                // link and the page is left unchanged.
                                if (!TextUtils.isEmpty(info)){
                                    funct.notifikasi(info, info_link);
                                } else {
                                    // A false login means the session was not accepted, so the
                                    // user is logged out instead of seeing data.
                                    boolean login = data.getBoolean("login");
                                    if (login) {
                                        JSONObject halaman = new JSONObject(data.getString("halaman"));
                                        if (getSupportActionBar() != null) {
                                            getSupportActionBar().setTitle(halaman.getString("nama"));
                                        }
                                        funct.toHtml(deskripsi, halaman.getString("deskripsi"));
                                        // New rows go after existing ones. The reply's load_more
                                        // flag then decides whether the footer button stays
                                        // visible.
                                        model.addAll(DokumenModel.fromJson(data.optJSONArray("dokumen")));
                                        adapter.notifyDataSetChanged();
                                        adapter.setLoadMore(data.getBoolean("load_more"));
                                    } else {
                                        funct.logout();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // If load_more is missing, rows already appended and shown stay, and
                            // the footer flag keeps its previous value.
                            e.printStackTrace();
                        } finally {
                            funct.loadingHide();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        funct.loadingHide();
                        // On a network or HTTP failure the model is left as it was, so the user
                        // can retry.
                        funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
                    }
                });

        // menambah request ke queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
