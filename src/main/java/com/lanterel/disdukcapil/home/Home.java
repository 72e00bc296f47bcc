/*
 * Main menu screen. It shows the app version with the current year and the name stored in Session.
 * Each service button opens Daftar with its own menu_id string. Other buttons open
 * SettingVerifikasi, call Funct.kontak with the session's KK and hash, or call Funct.exit after a
 * confirmation dialog. Once the listeners are wired, onCreate also opens SettingVerifikasi when
 * the session asks for a settings update. Back must be pressed twice within one second to leave.
 */
package com.lanterel.disdukcapil.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.setting_verifikasi.SettingVerifikasi;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import java.util.Calendar;

public class Home extends AppCompatActivity {
    private Session session;
    private Funct funct;

    private TextView versi;
    private TextView nama;
    private ImageButton setting;
    private ImageButton kontak;
    private ImageButton keluar;
    private ImageButton kia;
    private ImageButton ktp;
    private ImageButton kk;
    private ImageButton pindah_keluar;
    private ImageButton pindah_datang;
    private ImageButton kelahiran;
    private ImageButton kematian;
    private ImageButton perkawinan;
    private ImageButton perceraian;

    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press only shows
     * the toast.
     */
    long back_pressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home);

        // Funct and Session are built before any listener that uses them is registered, so no
        // click can reach a null helper.
        funct                                  = new Funct(this);
        session                                = new Session(this);

        versi                                  = (TextView) findViewById(R.id.versi);
        nama                                   = (TextView) findViewById(R.id.nama);
        setting                                = (ImageButton) findViewById(R.id.setting);
        kontak                                 = (ImageButton) findViewById(R.id.kontak);
        keluar                                 = (ImageButton) findViewById(R.id.keluar);
        kia                                    = (ImageButton) findViewById(R.id.kia);
        ktp                                    = (ImageButton) findViewById(R.id.ktp);
        kk                                     = (ImageButton) findViewById(R.id.kk);
        kelahiran                              = (ImageButton) findViewById(R.id.kelahiran);
        kematian                               = (ImageButton) findViewById(R.id.kematian);
        perkawinan                             = (ImageButton) findViewById(R.id.perkawinan);
        perceraian                             = (ImageButton) findViewById(R.id.perceraian);
        pindah_keluar                          = (ImageButton) findViewById(R.id.pindah_keluar);
        pindah_datang                          = (ImageButton) findViewById(R.id.pindah_datang);

        // Config.versi is prefixed with "v.". The year is read from the device clock at creation,
        // so a screen left open into a new year keeps the old year until it is recreated.
        String display_versi                   = "v."+Config.versi+
                "\n"+"© "+Calendar.getInstance().get(Calendar.YEAR)+" DUKCAPIL Kab. Bantul";

        versi.setText(display_versi);
        nama.setText(session.getNama());

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                    = new Intent(Home.this, SettingVerifikasi.class);
                startActivity(intent);
            }
        });

        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the session's KK and hash values, with this activity as context.
                funct.kontak(session.getKk(), session.getHash(), Home.this);
            }
        });

        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sweetAlertDialog  = new SweetAlertDialog(Home.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Apakah Yakin Keluar ?")
                        .setContentText("Mohon untuk tidak logout/keluar sebelum permohonan selesai. Satu akun dapat digunakan untuk mengajukan permohonan seluruh anggota keluarga dalam satu KK. <br><br> Klik back/kembali 2x jika hanya ingin keluar aplikasi")
                        .setConfirmText("Ya")
                        .setCancelText("Tidak")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();

                                // The dialog is dismissed before exit is called with the session's
                                // KK; the cancel button only dismisses.
                                funct.exit(session.getKk());
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                // Not cancelable, so back or a tap outside cannot close it; the user must press Ya
                // or Tidak.
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.show();
            }
        });

        // The menu_id values are strings: "1" to "8" for kia, ktp, kk, kelahiran, kematian,
        // perkawinan, perceraian and pindah_keluar in that order, and "10" for pindah_datang.
        kia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "1");
                startActivity(intent);
            }
        });

        ktp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "2");
                startActivity(intent);
            }
        });

        kk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "3");
                startActivity(intent);
            }
        });

        kelahiran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "4");
                startActivity(intent);
            }
        });

        kematian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "5");
                startActivity(intent);
            }
        });

        perkawinan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "6");
                startActivity(intent);
            }
        });

        perceraian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "7");
                startActivity(intent);
            }
        });

        pindah_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                intent.putExtra("menu_id", "8");
                startActivity(intent);
            }
        });

        pindah_datang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                  = new Intent(Home.this, Daftar.class);
                // Daftar receives "10" here; no button on this screen sends "9".
                intent.putExtra("menu_id", "10");
                startActivity(intent);
            }
        });

        // Checked after every listener is set, so the home screen is fully wired underneath when
        // SettingVerifikasi opens on top of it.
        if (session.getUpdateSetting()) {
            startActivity(new Intent(this, SettingVerifikasi.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was less than 1000 ms ago. After a press at 5000, a
        // press at 5600 exits because 5000 + 1000 > 5600. A press at 6200 would show the toast
        // again.
        if (back_pressed + 1000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Tekan sekali lagi untuk keluar!", Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, the exiting one included, so each press starts a new one-second
        // window.
        back_pressed                           = System.currentTimeMillis();
    }
}
