/*
 * Serves as the entry screen: it routes an existing session straight on, and otherwise lets the
 * user sign in with kk and ktp numbers. A successful login stores kk, hash, nama, the
 * update-setting flag and an empty tipe in Session, then opens Home and finishes. Other buttons
 * open the officer screen, the moving-in flow, contact and privacy info, or end the session after
 * a confirmation. While no session exists, onResume asks for permissions until
 * onRequestPermissionsResult records that a result arrived, and after that only checks them.
 */
package com.lanterel.disdukcapil.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.petugas.Petugas;
import com.lanterel.disdukcapil.pindah_datang_dari_luar.PindahDatangDariLuar;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    // Layout
    private ImageButton petugas, privasi;
    private EditText ktp, kk;
    private AppCompatButton login;
    private Button kontak, pindah_datang_dari_luar, keluar;
    private TextView versi;

    // setData
    private Session session;
    private Funct funct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // class kelola data
        funct = new Funct(this);
        session = new Session(this);

        // Layout
        petugas = findViewById(R.id.petugas);
        privasi = findViewById(R.id.privasi);
        login = findViewById(R.id.login);
        kontak = findViewById(R.id.kontak);
        kk = findViewById(R.id.kk);
        ktp = findViewById(R.id.ktp);
        versi = findViewById(R.id.versi);
        pindah_datang_dari_luar = findViewById(R.id.pindah_datang_dari_luar);
        keluar = findViewById(R.id.keluar);

        // petugas
        petugas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent (Login.this, Petugas.class);
                startActivity(intent);
            }
        });

        // login
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed before sending; empty values are not checked here and go
                // to the server as they are.
                String kk_data = kk.getText().toString().trim();
                String ktp_data = ktp.getText().toString().trim();

                // Officer credentials stored in Session are sent along with the resident's
                // numbers.
                login(kk_data, ktp_data, session.getPetugasUsername(), session.getPetugasHash());
            }
        });

        // pindah datang dari luar
        pindah_datang_dari_luar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a session already present, the moving-in button opens Daftar at menu_id
                // "10"; without one, it starts the separate PindahDatangDariLuar flow.
                if (!TextUtils.isEmpty(session.getKk()) && !TextUtils.isEmpty(session.getHash())) {
                    Intent intent = new Intent(Login.this, Daftar.class);
                    intent.putExtra("menu_id", "10");
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent (Login.this, PindahDatangDariLuar.class);
                    startActivity(intent);
                }
            }
        });

        // keluar
        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SweetAlertDialog pDialog = new SweetAlertDialog(Login.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Keluar Sesi Pindah Datang Dari Luar Kab. Bantul ?")
                        .setConfirmText("Ya")
                        .setCancelText("Tidak")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                funct.logout();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                // The dialog is not cancelable, so it closes only through Ya, which calls
                // funct.logout, or Tidak.
                pDialog.setCancelable(false);
                pDialog.show();
            }
        });

        // info admin
        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funct.kontak(session.getKk(), session.getHash(), Login.this);
            }
        });

        // info privasi
        privasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funct.privasi(session.getKk(), session.getHash(), Login.this);
            }
        });

        // buat tulisan versi
        versi.setText("v."+Config.versi);

        // cek akun
        if (!TextUtils.isEmpty(session.getKk()) && !TextUtils.isEmpty(session.getHash())){
            // An empty tipe marks a normal login (login() stores it empty) and goes to Home,
            // finishing this screen. Any other tipe opens Daftar at menu_id "10" and keeps Login
            // beneath it in the back stack.
            if (session.getTipe().equalsIgnoreCase("")){
                startActivity(new Intent(this, Home.class));
                this.finish();
            }
            else {
                Intent intent = new Intent(this, Daftar.class);
                intent.putExtra("menu_id", "10");
                startActivity(intent);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(session.getKk()) && !TextUtils.isEmpty(session.getHash())){
            if (session.getTipe().equalsIgnoreCase("")){
            }
            else {
            }
        }
        else{
            // Until onRequestPermissionsResult has recorded a result, funct.setPermission(1) is
            // called on each resume; afterwards only funct.cekPermisionAllow runs.
            if (!session.getPerformPermision()) {
                funct.setPermission(1);
            }
            else {
                funct.cekPermisionAllow();
            }
        }
    }

    // result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled here; any other code goes straight to super.
        if (requestCode == 1) {
            // The flag is recorded whatever the user granted, so later resumes stop asking again.
            session.setPerformPermision(true);

            funct.getPermissionResult(permissions, grantResults);

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // login
    private void login(String kk, String ktp, String petugas_username, String petugas_hash){
        // Loading is hidden again either in the response's finally block or in the error listener.
        funct.loadingShow();

        JSONObject params = new JSONObject();
        try {
            params.put("versi", Config.versi);
            params.put("aksi", "login");
            params.put("kk", kk);
            params.put("ktp", ktp);
            params.put("petugas_username", petugas_username);
            params.put("petugas_hash", petugas_hash);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Posts to the same home.php endpoint Kirim uses, with aksi set to "login" where Kirim
        // sends "kirim".
        JsonObjectRequest jObjReq = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A false status shows nothing; only the loading state is hidden.
                            boolean status = response.getBoolean("status");
                            if (status){
                                // data arrives as a JSON string and is parsed again into an
                                // object.
                                JSONObject data = new JSONObject(response.getString("data"));

                                // info
                                String info = data.getString("info");
                                String infoLink = data.getString("info_link");
                                // A non-empty info message is shown and nothing is stored, so the
                                // user stays on this screen.
                                if (!TextUtils.isEmpty(info)){
                                    funct.notifikasi(info, infoLink);
                                }
                                else{
                                    String hash = data.getString("hash");
                                    String nama = data.getString("nama");
                                    String update_setting = data.getString("update_setting");

                                    // kk is stored as the user typed it, while hash and nama come
                                    // from the server.
                                    session.setKk(kk);
                                    session.setHash(hash);
                                    session.setNama(nama);
                                    // Only "1", ignoring case, turns the update setting on; any
                                    // other value, including empty, turns it off.
                                    if (update_setting.equalsIgnoreCase("1")){
                                        session.setUpdateSetting(true);
                                    }
                                    else{
                                        session.setUpdateSetting(false);
                                    }
                                    // An empty tipe is what the account check in onCreate reads as
                                    // a normal login bound for Home.
                                    session.setTipe("");

                                    Intent intent = new Intent(Login.this, Home.class);
                                    startActivity(intent);
                                    // Finishing removes Login from the back stack, so pressing
                                    // back from Home does not return here.
                                    finish();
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
                // Network or server errors show a generic retry message with no link.
                error.printStackTrace();
                funct.loadingHide();
                funct.notifikasi("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi.", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jObjReq);
    }

    /**
     * super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }}
