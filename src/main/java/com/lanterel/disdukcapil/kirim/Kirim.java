/*
 * Shows a paged list of rows fetched from the server for the record id handed in by the previous
 * screen. onCreate wires the RecyclerView to a KirimAdapter that shares this activity's model
 * list, then calls kirim to request the first page with count 0. Each successful response appends
 * rows to that shared list and tells the adapter whether a further page exists. The adapter's
 * footer button and the refresh menu item both call kirim again, passing the current list size as
 * the offset. Server messages, logouts and network errors all go through funct.
 */
package com.lanterel.disdukcapil.kirim;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Kirim extends AppCompatActivity {

    // variable utama
    private Session session;
    private Funct funct;
    /**
     * Owned by this activity and handed by reference to the adapter, so rows appended here appear
     * once notifyDataSetChanged is called.
     */
    private List<KirimModel> model = new ArrayList<>();
    private KirimAdapter adapter;
    /**
     * Stays empty when the intent carries no extras, and is sent unchanged with every page
     * request.
     */
    public String id = "";

    // List
    private TextView deskripsi;
    private RecyclerView recyclerView;
    private FloatingActionButton kontak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kirim);

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // session + class
        session = new Session(this);
        funct = new Funct(this);

        // data dari halaman sebelumnya
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            id = bundle.getString("id");
        }

        // map
        recyclerView = findViewById(R.id.recycler_view);
        deskripsi = findViewById(R.id.deskripsi);
        kontak = findViewById(R.id.kontak);

        // recyclerview
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new KirimAdapter(model, new KirimAdapterClickListenerFooter() {
            @Override
            public void loadMore() {
                // The current row count doubles as the offset: after a first page of 10 rows, the
                // next request sends count "10".
                kirim(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
            }
        });
        recyclerView.setAdapter(adapter);

        // kontak dukcapil
        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funct.kontak(session.getKk(), session.getHash(), Kirim.this);
            }
        });

        // First page: the list is still empty here, so count is "0".
        kirim(session.getKk(), session.getHash(), id, String.valueOf(model.size()));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.navigation_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.refresh:
                // Clearing before the request makes model.size() zero, so the reload starts from
                // the first page instead of appending copies after the old rows.
                model.clear();
                adapter.notifyDataSetChanged();
                kirim(session.getKk(), session.getHash(), id, String.valueOf(model.size()));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // kirim
    private void kirim(String kk, String hash, String id, String count){
        // Loading is shown before the request is built, and every path of both listeners hides it
        // again, including a JSON parse failure through the finally block.
        funct.loadingShow();

        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            params.put("aksi", "kirim");
            params.put("kk", kk);
            params.put("hash", hash);
            params.put("id", id);
            params.put("count", count);
        }catch (JSONException e){
            e.printStackTrace();
        }

        JsonObjectRequest jObjReq = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A false status leaves the list unchanged and shows nothing beyond
                            // hiding the loading state.
                            boolean status = response.getBoolean("status");
                            if (status){
                                // The data field arrives as a JSON string and is parsed a second
                                // time into an object.
                                JSONObject data = new JSONObject(response.getString("data"));

                                // info
                                String info = data.getString("info");
                                String infoLink = data.getString("info_link");
                                // A non-empty info message takes precedence: it is passed to
                                // funct.notifikasi, and no rows are added and login is not
                                // checked.
                                if (!TextUtils.isEmpty(info)){
                                    funct.notifikasi(info, infoLink);
                                }
                                else{
                                    // When login is false, no rows are shown and funct.logout is
                                    // called instead.
                                    boolean login = data.getBoolean("login");
                                    if (login){
                                        // info data
                                        JSONObject halaman = new JSONObject(data.getString("halaman"));
                                        if (getSupportActionBar()!=null) {
                                            getSupportActionBar().setTitle(halaman.getString("nama"));
                                        }

                                        funct.toHtml(deskripsi, halaman.getString("deskripsi"));

                                        // New rows are appended rather than replacing the old
                                        // ones, which is what makes the offset-based paging work.
                                        model.addAll(KirimModel.fromJson(data.optJSONArray("kirim")));
                                        adapter.notifyDataSetChanged();
                                        // The footer reads this flag when it is next bound,
                                        // showing its load-more button only while the server
                                        // reports more rows.
                                        adapter.setLoadMore(data.getBoolean("load_more"));
                                    }
                                    else{
                                        funct.logout();
                                    }
                                }
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        } finally {
                            funct.loadingHide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali",  "");
            }
        });

        // The request runs asynchronously on the app-wide queue, so both listeners run later,
        // after kirim has returned.
        AppController.getInstance().addToRequestQueue(jObjReq);
    }
}
