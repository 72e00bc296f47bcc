/*
 * Gathers UI and network helpers for an Activity. These cover three reusable SweetAlert dialogs
 * for progress, errors and warnings, clearing the session and returning to Login, POST calls to
 * home.php, spinner setup, image encoding and deletion, and permission checks. The constructor
 * builds the dialogs once, and each show method checks isShowing first, so repeated calls reuse
 * one dialog instead of stacking copies. Each network method posts a JSON body with versi, aksi
 * and kk. On a true status it either shows the server's info text or acts on the data, and both
 * its callbacks hide the progress dialog.
 */
package com.lanterel.disdukcapil.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.form.FormAdapter;
import com.lanterel.disdukcapil.form.FormModel;
import com.lanterel.disdukcapil.form.FormModelSub;
import com.lanterel.disdukcapil.login.Login;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Funct {

    /**
     * Used for dialogs, toasts, intents and permission checks. logout, exit, setPermission and
     * cekPermisionAllow's callers depend on it being an Activity, because it is cast to one there.
     */
    private Context context;
    private Session session;

    /**
     * Each dialog is created once per Funct and reused. None can be cancelled, so the user must
     * press its button or the code must dismiss it.
     */
    private SweetAlertDialog loading, notifikasi, informasi;

    // Constructor
    public Funct(Context context) {
        this.context = context;

        // session
        session = new Session(context);

        // loading
        loading = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loading.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.purple_500));
        loading.setTitleText("Loading...");
        // Because it can't be cancelled, the back key won't close it; within this class only
        // loadingHide does.
        loading.setCancelable(false);

        // notifikasi
        notifikasi = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        notifikasi.setCancelable(false);

        // informasi
        informasi = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        informasi.setCancelable(false);
    }

    public void loadingShow() {
        // The isShowing checks let loadingShow and loadingHide be called repeatedly; two shows in
        // a row still give one dialog.
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void loadingHide() {
        if (loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Shows the error dialog with isi. If the dialog is already open, the new text is dropped, not
     * queued. On OK the dialog closes and, when link is non-empty, a VIEW intent opens it; a
     * missing handler or a security refusal is only logged.
     */
    public void notifikasi(String isi, final String link) { // pakai sweet alert
        if (!notifikasi.isShowing()) {
            notifikasi.setTitleText("Terjadi Kesalahan").setContentText(isi).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    if (!link.equalsIgnoreCase("")) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(link));
                            context.startActivity(browserIntent);
                        } catch (SecurityException | ActivityNotFoundException s) {
                            s.printStackTrace();
                        }
                    }
                }
            });
            notifikasi.show();
        }
    }

    /**
     * Same flow as notifikasi but on the separate warning dialog, so an error and a warning can be
     * open at the same time.
     */
    public void informasi(String isi, final String link) { // pakai sweet alert
        if (!informasi.isShowing()) {
            informasi.setTitleText("Perhatian").setContentText(isi).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    if (!link.equalsIgnoreCase("")) {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(link));
                            context.startActivity(browserIntent);
                        } catch (SecurityException | ActivityNotFoundException s) {
                            s.printStackTrace();
                        }
                    }
                }
            });
            informasi.show();
        }
    }

    public void notifikasiToast(String isi) {
        Toast.makeText(context, isi, Toast.LENGTH_LONG).show();
    }

    /**
     * Blanks kk and hash in Session, starts Login and finishes the current Activity, so pressing
     * back doesn't return to the signed-in screen.
     */
    public void logout() { // logout session

        // clear session
        session.setKk("");
        session.setHash("");

        // move to login
        Intent moveLogin = new Intent(context, Login.class);
        context.startActivity(moveLogin);
        ((Activity) context).finish();
    }

    /**
     * Asks the server to end the session for kk. On a true status with empty info, it clears the
     * session and opens Login the same way logout does. A non-empty info is shown as an error
     * instead and the session is kept. A false status only hides the progress dialog.
     */
    public void exit(String kk) { // logout session
        JSONObject jsonKirim = new JSONObject();
        try {
            jsonKirim.put("versi", Config.versi);
            jsonKirim.put("aksi", "exit");
            jsonKirim.put("kk", kk);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonKirim, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        // data arrives as a JSON string inside the response, so it is parsed a
                        // second time. A missing info or info_link key throws and jumps to
                        // finally.
                        JSONObject data = new JSONObject(response.getString("data"));

                        String info = data.getString("info");
                        String info_link = data.getString("info_link");

                        if (!TextUtils.isEmpty(info)) {
                            notifikasi(info, info_link);
                        } else {
                            // clear session
                            session.setKk("");
                            session.setHash("");

                            // move to login
                            Intent moveLogin = new Intent(context, Login.class);
                            context.startActivity(moveLogin);
                            ((Activity) context).finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    loadingHide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingHide();
                notifikasi("Terjadi kesalahan, silahkan coba kembali beberapa saat lagi ya kak.", "");
            }
        });

        // The request is only queued here, so both callbacks run after this method has returned.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Binds data to the spinner using spinner_row, with each item's toString written into the nama
     * TextView. The overrides cast each row to LinearLayout, so the root of spinner_row has to be
     * one.
     */
    public void spinnerPopulate(Spinner spinner, ArrayList<SpinnerModel> data) {
        spinner.setAdapter(new ArrayAdapter<SpinnerModel>(context, R.layout.spinner_row, R.id.nama, data) {
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) super.getView(position, convertView, parent);
                return row;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) super.getDropDownView(position, convertView, parent);
                return row;
            }
        });
    }

    /**
     * Selects the first item whose id matches aktif, ignoring case, without animating. If nothing
     * matches, the current selection stays. Example: ids A, b, C with aktif "B" select index 1.
     */
    public void spinnerSelected(Spinner spinner, ArrayList<SpinnerModel> data, String aktif) {
        int i = 0;
        for (SpinnerModel s : data) {
            if (s.getId().equalsIgnoreCase(aktif)) {
                spinner.setSelection(i, false);
                break;
            }
            i++;
        }
    }

    /**
     * Scales the bitmap down with ScalingUtilities FIT only when either side exceeds its limit. It
     * then JPEG-compresses at quality (0 to 100) and returns Base64. Example: 4000x3000 with
     * limits 1280x1280 is scaled down first, while 800x600 is compressed at its own size.
     */
    public String imageToString(Bitmap bitmap, int reqWidth, int reqHeight, int quality) {
        Bitmap scaledBitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight) {
            scaledBitmap = ScalingUtilities.createScaledBitmap(bitmap, reqWidth, reqHeight, ScalingUtilities.ScalingLogic.FIT);
        } else {
            scaledBitmap = bitmap;
        }

        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] imageByte = byteArrayOutputStream.toByteArray();
        // NO_WRAP keeps the Base64 text on one line with no newline characters.
        String encodeImage = Base64.encodeToString(imageByte, Base64.NO_WRAP);
        return encodeImage;
    }

    // bikin dari html di textview
    public void toHtml(TextView text, String html) {
        // FROM_HTML_MODE_LEGACY on API 24 and later gives the same result as the one-argument
        // fromHtml on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // >= API 24
            text.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else { // untuk api 23 kebawah
            text.setText(Html.fromHtml(html));
        }
    }

    // Show
    public void showItem(List<FormModel> form, int display_id, FormAdapter adapter) {
        // Walks from form[display_id] to each field listed in its sub. A child is shown when the
        // parent's isi matches one of that sub's pilihan_id values. Otherwise it is hidden and
        // emptied, but only when no other field keeps it through a matching value. Example: parent
        // isi "2" with a sub for child X and pilihan_id 1,2 shows X; isi "3" hides X unless
        // another parent keeps it.
        FormModel dataFind = form.get(display_id);
        for (FormModelSub v : dataFind.sub) {
            for (int i = 0; i < form.size(); i++) {
                FormModel data = form.get(i);
                // Children are found by id, not index, so a child can sit anywhere in form, and
                // every field with that id is handled.
                if (v.id_sub.equalsIgnoreCase(data.id)) {
                    // klo ada yang sama
                    boolean cocok = false;
                    for (String r : v.pilihan_id) { // mencari
                        if (form.get(display_id).isi.equalsIgnoreCase(r)) cocok = true;
                    }
                    if (cocok) {
                        form.get(i).hide = ""; // data dimunculkan
                        // With a null adapter only the data is updated and no row is redrawn.
                        if (adapter != null) adapter.notifyItemChanged(i); // int index
                    } else if (showItemCekParent(form, display_id, data.id)) { // jika dipilih data tidak sesuai, kalau ndak punya orang tua lainnya...
                        form.get(i).hide = "1"; // data disembunyikan
                        form.get(i).isi = ""; // data dikosongkan
                        if (adapter != null)
                            adapter.notifyItemChanged(i); // digunakan pada adapter, supaya tidak scroll ke atas
                    }
                    // Recursing on the child after each decision cascades the change down. Hiding
                    // a child also hides its own children, since its cleared isi matches none of
                    // their pilihan_id values.
                    showItem(form, i, adapter);
                }
            }

        }
    }

    /**
     * Returns true when no field other than form[pilih] lists id in its sub with a pilihan_id
     * equal to that field's own isi. In other words, the child has no other parent keeping it
     * visible. showItem hides the child only when this is true.
     */
    public boolean showItemCekParent(List<FormModel> form, int pilih, String id) {
        for (FormModel data : form) {
            // Compares ids, not positions, to skip the parent that triggered the check.
            if (!form.get(pilih).id.equalsIgnoreCase(data.id)) {
                for (FormModelSub sub_data : data.sub) {
                    if (id.equalsIgnoreCase(sub_data.id_sub)) {
                        for (String r : sub_data.pilihan_id) { // mencari
                            if (data.isi.equalsIgnoreCase(r)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Up to API 32, if any of the five permissions is missing it requests all five at once and
     * returns false; the answer arrives in the Activity's onRequestPermissionsResult with
     * requestCode. Above API 32 it returns true straight away.
     */
    public boolean setPermission(int requestCode) { // fungsi untuk set izin hp
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.CAMERA,}, requestCode);
                return false;
            }
        }
        return true;
    }

    // ketika user menjawab permisisions popup yang muncul
    public boolean getPermissionResult(String[] permissions, int[] grantResults) {
        // Returns true only if no entry is PERMISSION_DENIED, so an empty result array also gives
        // true.
        boolean allGranted = true;

        for (int i = 0, len = permissions.length; i < len; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * Up to API 32 it returns true only when all five permissions are granted; otherwise it shows
     * the warning and returns false. Above API 32 it returns true without any dialog, as
     * setPermission does.
     */
    public boolean cekPermisionAllow() { // fungsi untuk set izin hp
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            // Because informasi ignores calls while its dialog is open, repeated failed checks
            // show this warning only once.
            informasi("Pastikan Anda mengijinkan aplikasi untuk mengakses fitur :<br># Penyimpanan<br># Kamera<br>Aplikasi tidak akan berjalan normal, jika izin akses ditolak. Silahkan atur ulang izin/permissions aplikasi di menu pengaturan HP Anda", "");
            return false; // permission nd allow
        }
        return true;
    }

    /**
     * Same request shape as exit, plus hash, and the progress dialog is shown first. On a true
     * status with empty info, login true opens data.link through a VIEW intent and login false
     * runs logout. A non-empty info is shown as an error instead. The context parameter shadows
     * the field, so the link opens from the caller's context while the dialogs and logout use the
     * field.
     */
    public void kontak(String kk, String hash, Context context) {
        loadingShow();
        JSONObject jsonKirim = new JSONObject();
        try {
            jsonKirim.put("versi", Config.versi);
            jsonKirim.put("aksi", "kontak");
            jsonKirim.put("kk", kk);
            jsonKirim.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonKirim, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        JSONObject data = new JSONObject(response.getString("data"));

                        String info = data.getString("info");
                        String info_link = data.getString("info_link");

                        if (!TextUtils.isEmpty(info)) {
                            notifikasi(info, info_link);
                        } else {
                            // succes
                            boolean status_login = data.getBoolean("login");
                            if (status_login) {
                                String link = data.getString("link");
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(link));
                                    context.startActivity(browserIntent);
                                } catch (SecurityException | ActivityNotFoundException s) {
                                    s.printStackTrace();
                                }
                            } else {
                                // kalau user trlogout
                                logout();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    loadingHide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingHide();
                notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Mirrors kontak exactly except that aksi is privasi; the response is handled the same way.
     */
    public void privasi(String kk, String hash, Context context) {
        loadingShow();
        JSONObject jsonKirim = new JSONObject();
        try {
            jsonKirim.put("versi", Config.versi);
            jsonKirim.put("aksi", "privasi");
            jsonKirim.put("kk", kk);
            jsonKirim.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonKirim, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        JSONObject data = new JSONObject(response.getString("data"));

                        String info = data.getString("info");
                        String info_link = data.getString("info_link");

                        if (!TextUtils.isEmpty(info)) {
                            notifikasi(info, info_link);
                        } else {
                            // success
                            boolean status_login = data.getBoolean("login");
                            if (status_login) {
                                String link = data.getString("link");
                                try {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(link));
                                    context.startActivity(browserIntent);
                                } catch (SecurityException | ActivityNotFoundException s) {
                                    s.printStackTrace();
                                }
                            } else {
                                // kalau user trlogout
                                logout();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    loadingHide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                loadingHide();
                notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    // fungsi untuk menghapus gambar
    public void imageDelete(String path) {
        // Deletes path and also the file named by replacing "-resized.jpeg" with ".jpeg". Example:
        // /x/a-resized.jpeg removes itself and /x/a.jpeg. When path has no such suffix, both File
        // objects name the same file, and the second exists check finds it already gone.
        File fileThumb = new File(path);
        if (fileThumb.exists()) {
            fileThumb.delete();
        }

        // delete org
        File fileOrg = new File(path.replace("-resized.jpeg", ".jpeg"));
        if (fileOrg.exists()) {
            fileOrg.delete();
        }
    }

    /**
     * Shows isi_block over the spinner with the spinner's own layout params and sets the spinner's
     * tag to "". A tap on the block hides it, tags the spinner "listenerActive" and opens it with
     * performClick. Code that reads the tag can thus tell whether that tap has happened.
     */
    public void spinnerBlock(View isi_block, Spinner isi) {
        isi_block.setVisibility(View.VISIBLE);
        // Copying the spinner's layout params gives the block the same size and placement rules as
        // the spinner it covers.
        isi_block.setLayoutParams(isi.getLayoutParams());
        isi.setTag("");

        isi_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("lanterel_", "klik1");
                isi_block.setVisibility(View.GONE);
                isi.setTag("listenerActive");
                isi.performClick();
            }
        });
    }
}
