/*
 * Shows a staff login screen that either checks a stored username and hash with the server or
 * offers a login form. onCreate hides both forms, then calls cekPetugas when Session holds both
 * values, and that reply decides which form to show; otherwise the login form appears at once. The
 * login button trims the fields and calls loginPetugas, which posts the password and, on success,
 * saves the returned hash in Session, swaps to the logout form and closes the screen from a
 * success dialog. Both requests post to the same home.php endpoint, told apart by the aksi value,
 * and pair funct.loadingShow with loadingHide.
 */
package com.lanterel.disdukcapil.petugas;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class Petugas extends AppCompatActivity
{
    /**
     * The visibility of these two layouts and of login_button is the screen's whole UI state;
     * onCreate, cekPetugas and loginPetugas each set it.
     */
    private LinearLayout login_form;
    private LinearLayout logout_form;
    private EditText username;
    private EditText password;
    private Button login_button;
    private Funct funct;
    private Session session;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.petugas);
        funct = new Funct(this);
        session = new Session(this);
        getSupportActionBar().setTitle("Petugas");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        login_form = (LinearLayout)findViewById(R.id.login_form);
        logout_form = (LinearLayout)findViewById(R.id.logout_form);
        username = (EditText)findViewById(R.id.username);
        password = (EditText)findViewById(R.id.password);
        login_button = (Button)findViewById(R.id.login_button);
        login_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both fields are trimmed and sent even when empty; no check is made here before
                // the request.
                String username_data = username.getText().toString().trim();
                String password_data = password.getText().toString().trim();
                loginPetugas(username_data, password_data);
            }
        });
        // Everything starts hidden so no form shows while the session check is pending; the
        // check's reply or the else branch below reveals the right one.
        login_form.setVisibility(View.GONE);
        login_button.setVisibility(View.GONE);
        logout_form.setVisibility(View.GONE);
        // The check runs only when both the username and the hash are non-empty; if either is
        // missing, the login form is shown without any request.
        if (!session.getPetugasUsername().isEmpty() && !session.getPetugasHash().isEmpty())
        {
            cekPetugas(session.getPetugasUsername(), session.getPetugasHash());
        }
        else 
        {
            login_form.setVisibility(View.VISIBLE);
            login_button.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // The hardware back button is ignored; the action bar's up button leaves the screen.
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // super.onBackPressed is called directly because this class's own onBackPressed does
            // nothing; calling that instead would leave the up button inert.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void cekPetugas(final String username_data, final String hash_data)
    {
        // The indicator is hidden again in the response's finally block and in the error listener,
        // so each way the request can end closes it.
        funct.loadingShow();
        String url = Config.server + "home.php";
        JSONObject parameter = new JSONObject();
        try
        {
            parameter.put("versi", Config.versi);
            parameter.put("aksi", "cekPetugas");
            parameter.put("petugas_username", username_data);
            parameter.put("petugas_hash", hash_data);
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
                        // The data field is read as text and parsed again as its own JSON object;
                        // a missing key or malformed text throws JSONException, which is caught
                        // below.
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        // A non-empty info takes priority: the message and its link are shown and
                        // the session field is not read.
                        if (!TextUtils.isEmpty(info))
                        {
                            funct.notifikasi(info, info_link);
                        }
                        else 
                        {
                            String cek = data.getString("session");
                            // Compared case-insensitively, so "LOGIN" also matches; any other
                            // value, like a false status, leaves both forms hidden.
                            if (cek.equalsIgnoreCase("login"))
                            {
                                login_form.setVisibility(View.VISIBLE);
                                login_button.setVisibility(View.VISIBLE);
                            }
                            else if (cek.equalsIgnoreCase("logout"))
                            {
                                logout_form.setVisibility(View.VISIBLE);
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
                    // Runs for success, false status and JSONException alike, so the indicator
                    // does not stay up after any reply.
                    funct.loadingHide();
                }
            }
        }, new Response.ErrorListener() 
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Covers network failures and non-success HTTP replies; the indicator is closed
                // first, then a fixed message with an empty link is shown.
                error.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi.", "");
            }
        });
        // Volley queues the request and this method returns at once; the listeners above run later
        // on the main thread, which is why they can touch the views directly.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    
    private void loginPetugas(final String username_data, final String password_data)
    {
        funct.loadingShow();
        String url = Config.server + "home.php";
        JSONObject parameter = new JSONObject();
        try
        {
            parameter.put("versi", Config.versi);
            parameter.put("aksi", "loginPetugas");
            parameter.put("petugas_username", username_data);
            // Unlike cekPetugas, this sends the typed password; the hash the server returns is
            // what later checks send instead.
            parameter.put("petugas_password", password_data);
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
                            // The username saved is the one typed, not one from the reply; with
                            // the returned hash, it is what onCreate and PindahDatangDariLuar
                            // later read back from Session.
                            String hash = data.getString("hash");
                            session.setPetugasUsername(username_data);
                            session.setPetugasHash(hash);
                            // Fields are cleared and the forms swapped before the dialog appears,
                            // so the screen already shows the logged-in state behind it.
                            username.setText("");
                            password.setText("");
                            login_form.setVisibility(View.GONE);
                            login_button.setVisibility(View.GONE);
                            logout_form.setVisibility(View.VISIBLE);
                            SweetAlertDialog berhasil_login = new SweetAlertDialog(Petugas.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Berhasil Login").setConfirmText("Ya")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sDialog)
                                {
                                    sDialog.dismiss();
                                    finish();
                                }
                            });
                            // Not cancelable, so the dialog closes only through its confirm
                            // button, which dismisses it and finishes this activity.
                            berhasil_login.setCancelable(false);
                            berhasil_login.show();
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
                funct.notifikasi("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi.", "");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
