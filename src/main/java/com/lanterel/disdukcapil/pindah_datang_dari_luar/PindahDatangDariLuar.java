/*
 * Collects kk and ktp values, checks them with the server, and hands over to Daftar. On open and
 * on each refresh, pindahDatangDariluar fetches a notice from home.php and either shows it as HTML
 * or hides it. The save button sends both values together with the staff username and hash that
 * Petugas stored in Session. A successful reply stores kk, the new hash and tipe in Session before
 * Daftar starts, and this screen then closes. The contact button reads that same kk and hash back
 * from Session, so its arguments depend on the last successful save.
 */
package com.lanterel.disdukcapil.pindah_datang_dari_luar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class PindahDatangDariLuar extends AppCompatActivity
{
    private EditText kk;
    private EditText ktp;
    private FloatingActionButton kontak;
    private AppCompatButton simpan;
    private TextView pemberitahuan;
    private Funct funct;
    private Session session;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pindah_datang_dari_luar);
        session = new Session(this);
        funct = new Funct(this);
        // The action bar can be absent depending on the theme, so the title and up arrow are set
        // only when it exists.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pindah Datang Dari Luar Kab. Bantul");
        }
        pemberitahuan = (TextView)findViewById(R.id.pemberitahuan);
        // Kept hidden until the notice request returns non-empty text.
        pemberitahuan.setVisibility(View.GONE);
        kk = (EditText)findViewById(R.id.kk);
        ktp = (EditText)findViewById(R.id.ktp);
        simpan = (AppCompatButton)findViewById(R.id.simpan);
        kontak = (FloatingActionButton)findViewById(R.id.kontak);
        simpan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String kk_data = kk.getText().toString().trim();
                String ktp_data = ktp.getText().toString().trim();
                // The staff username and hash are read from Session at click time, so a login made
                // in Petugas just before is picked up; kk and ktp are trimmed but not checked
                // before sending.
                loginPindahDatangDariLuar(kk_data, ktp_data, session.getPetugasUsername(), session.getPetugasHash());
            }
        });
        kontak.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the kk and hash that a successful save writes to Session; before any save
                // these are whatever Session already held.
                funct.kontak(session.getKk(), session.getHash(), PindahDatangDariLuar.this);
            }
        });
        // The notice is requested once per onCreate; the refresh menu item repeats the same call.
        pindahDatangDariluar();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.navigation_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The up arrow goes through onBackPressed, so it behaves exactly like the back button
            // and finishes this activity by the default handling.
            onBackPressed();
            return true;
        }
        else if (id == R.id.refresh)
        {
            // Each tap sends a new notice request and earlier ones are not cancelled, so replies
            // can arrive in any order and the last to arrive sets the view.
            pindahDatangDariluar();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }
    
    private void pindahDatangDariluar()
    {
        funct.loadingShow();
        String url = Config.server + "home.php";
        JSONObject parameter = new JSONObject();
        try
        {
            parameter.put("versi", Config.versi);
            parameter.put("aksi", "pindah_datang_dari_luar");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameter, new Response.Listener<JSONObject>() 
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    if (response.getBoolean("status"))
                    {
                        // data arrives as text and is parsed again; a missing info, info_link or
                        // pemberitahuan key throws and leaves the view as it was.
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info))
                        {
                            funct.notifikasi(info, info_link);
                        }
                        else 
                        {
                            String pemberitahuan_data = data.getString("pemberitahuan");
                            // An empty notice hides the view and also clears its text, so a notice
                            // from an earlier refresh does not remain behind.
                            if (!pemberitahuan_data.equalsIgnoreCase(""))
                            {
                                pemberitahuan.setVisibility(View.VISIBLE);
                                // funct.toHtml renders the text into the TextView; the key is read
                                // a second time here and gives the same value as
                                // pemberitahuan_data.
                                funct.toHtml(pemberitahuan, data.getString("pemberitahuan"));
                            }
                            else 
                            {
                                pemberitahuan.setVisibility(View.GONE);
                                funct.toHtml(pemberitahuan, "");
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    funct.loadingHide();
                }
            }
        }, new Response.ErrorListener() 
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    
    /**
     * Follows the same shape as the notice request: same endpoint, versi and aksi fields,
     * info-first reply handling and the same loading pairing.
     */
    private void loginPindahDatangDariLuar(final String kk_data, final String ktp_data, final String petugas_username, final String petugas_hash)
    {
        funct.loadingShow();
        String url = Config.server + "home.php";
        JSONObject parameter = new JSONObject();
        try
        {
            parameter.put("versi", Config.versi);
            parameter.put("aksi", "login_pindah_datang_dari_luar");
            parameter.put("kk", kk_data);
            parameter.put("ktp", ktp_data);
            parameter.put("petugas_username", petugas_username);
            parameter.put("petugas_hash", petugas_hash);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameter, new Response.Listener<JSONObject>() 
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    if (response.getBoolean("status"))
                    {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info))
                        {
                            funct.notifikasi(info, info_link);
                        }
                        else 
                        {
                            // Session is written before Daftar is started, so the new kk, hash and
                            // tipe are in place by the time it opens; tipe is the string "1" and
                            // menu_id the string "10".
                            String hash = data.getString("hash");
                            session.setKk(kk_data);
                            session.setHash(hash);
                            session.setTipe("1");
                            Intent intent = new Intent(PindahDatangDariLuar.this, Daftar.class);
                            intent.putExtra("menu_id", "10");
                            startActivity(intent);
                            // finish removes this screen, so going back from Daftar does not
                            // return to the entry form.
                            finish();
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Closes the indicator on success, false status or parse failure; a false
                    // status shows nothing and leaves the typed values in place.
                    funct.loadingHide();
                }
            }
        }, new Response.ErrorListener() 
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi.", "");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
