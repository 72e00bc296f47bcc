/*
 * Runs one server-defined form screen. On creation it posts a "form" action to home.php with the
 * session's kk and hash and the menu_id and id extras, then fills the shared model list from the
 * reply, and FormAdapter renders that list and edits it in place. Adapter callbacks come back here
 * to pick or capture images, look up values by NIK and reload dependent option lists. Each of
 * these posts its own action to the same endpoint, writes the reply into model rows and then
 * notifies the adapter. Saving sends every row's isi as one JSON map, and on success either
 * returns a result to the caller or opens Status, depending on call_from. The image width, height
 * and quality arrive with the form reply and are read by every later image path, so before that
 * reply they are still 0.
 */
package com.lanterel.disdukcapil.form;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.status.Status;
import com.lanterel.disdukcapil.utils.AppController;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;
import com.lanterel.disdukcapil.utils.SpinnerModel;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers listener callbacks on the main thread, so every response handler below can
 * change model and call the adapter directly without extra synchronisation.
 */
public class Form extends AppCompatActivity {
    /**
     * Supplies the kk and hash values that are read fresh from the session for every request body
     * built in this activity.
     */
    private Session session;
    /**
     * Helper shared with the adapter; used here for the loading indicator, notifications, logout,
     * permission checks, image encoding and deleting captured files.
     */
    private Funct funct;
    /**
     * Legacy gallery picker; its result comes back through onActivityResult and is handed to
     * submit, which fires the callback set just before pickImage.
     */
    private ImagePicker imagePicker;
    /**
     * Camera picker; like the gallery picker, its quality and max size are set only after the form
     * reply has supplied ukuran_gambar.
     */
    private CameraImagePicker imageCamera;

    private RecyclerView recyclerView;
    private FloatingActionButton kontak;

    /**
     * Passed to FormAdapter at construction and afterwards only changed in place (clear, addAll
     * and field writes on rows), never reassigned, each change followed by an adapter notify call.
     */
    private List<FormModel> model = new ArrayList<>();
    /**
     * Created in onCreate; every handler that edits rows relies on it to redraw either one row or
     * the whole list.
     */
    private FormAdapter adapter;
    /**
     * One Gson instance both parses the isi and pilihan maps from replies and serialises the row
     * values when saving.
     */
    private Gson gson = new Gson();

    /**
     * Row index remembered before launching the newer gallery picker, because its result reaches
     * onActivityResult with request code 2404 and carries no position of its own.
     */
    public int model_position;
    /**
     * Together with id, selects which form the server returns; both are sent again on save, and
     * formSubmit uses them to decide where permohonan_id comes from.
     */
    public String menu_id = "";
    public String id = "";
    /**
     * Read only after a successful save: "status" returns RESULT_OK and finishes, "daftar" opens
     * Status, and any other value leaves the screen open.
     */
    public String call_from = "";

    /**
     * Set by a successful save and passed as the "id" extra when Status is opened from the
     * "daftar" flow.
     */
    public String permohonan_id = "";

    /**
     * Width, height and quality from the form reply's ukuran_gambar; they stay 0 until that reply
     * is parsed, and every picker and encoder call reads them at the time it runs.
     */
    public int ukuran_gambar_width = 0;
    public int ukuran_gambar_height = 0;
    public int ukuran_gambar_quality = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form);
        // Both helpers are built before anything else, because the adapter and the click listeners
        // set up below capture funct and session.
        session = new Session(Form.this);
        funct = new Funct(Form.this);

        imagePicker = new ImagePicker(Form.this);
        // Thumbnails and metadata are turned off on both pickers, so the callbacks below read only
        // getOriginalPath from each ChosenImage.
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.shouldGenerateMetadata(false);

        imageCamera = new CameraImagePicker(Form.this);
        imageCamera.shouldGenerateThumbnails(false);
        imageCamera.shouldGenerateMetadata(false);

        // Without extras, menu_id, id and call_from keep their empty-string defaults, which
        // formSubmit then treats as not set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            menu_id = bundle.getString("menu_id");
            id = bundle.getString("id");
            call_from = bundle.getString("call_from");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title stays blank until the form reply supplies halaman.nama.
        getSupportActionBar().setTitle("");

        recyclerView = findViewById(R.id.recycler_view);
        kontak = findViewById(R.id.kontak);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Form.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same model list, so rows it edits are exactly the values simpan
        // collects later.
        adapter = new FormAdapter(funct, model, new FormAdapterClickListenerAksi() {
            @Override
            public void simpan() {
                // Collects every row as id to isi; if two rows share an id, the later row's value
                // overwrites the earlier one in the map.
                Map isi_map = new HashMap();
                for (FormModel item : model) {
                    isi_map.put(item.id, item.isi);
                }
                // The map is serialised to a JSON string and sent as the string field "isi" inside
                // the request body, not as a nested object.
                formSubmit(session.getKk(), session.getHash(), menu_id, id, gson.toJson(isi_map));
            }
        }, new FormAdapterClickListenerFile() {
            @Override
            public void folder(int position) {
                // On API 32 and below, a picker opens only when funct.cekPermisionAllow() returns
                // true; on newer releases the else branch opens one with no check.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    if (funct.cekPermisionAllow()) {
                        // From API 30 the dhaval2404 picker is used; its result arrives in
                        // onActivityResult with code 2404, so the row index has to be stored in
                        // model_position first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            model_position = position;

                            // maxResultSize reads the current width and height, so a pick made
                            // before the form reply arrives is started with 0 for both.
                            com.github.dhaval2404.imagepicker.ImagePicker.with(Form.this)
                                    .galleryOnly()
                                    .maxResultSize(ukuran_gambar_width, ukuran_gambar_height)
                                    .start();
                        } else {
                            // A fresh callback is set on each click so that it captures this
                            // call's position, which formSubmitGambar then uses as the target row.
                            imagePicker.setImagePickerCallback(new ImagePickerCallback() {
                                @Override
                                public void onImagesChosen(List<ChosenImage> images) {
                                    // Only the first chosen image is used; an empty list shows a
                                    // notification and uploads nothing.
                                    int ukuran_image = images.size();
                                    String gambar = "";
                                    if (ukuran_image > 0) {
                                        String imagePath = images.get(0).getOriginalPath();
                                        File sourceFile = new File(imagePath);

                                        // If the file is missing, gambar stays "" and is still
                                        // sent to formSubmitGambar, which posts an empty image
                                        // string.
                                        if (sourceFile.exists()) {
                                            Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
                                            // Encodes the decoded bitmap with the server-supplied
                                            // width, height and quality into the string sent as
                                            // "gambar".
                                            gambar = funct.imageToString(bitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                                        }

                                        formSubmitGambar(session.getKk(), session.getHash(), gambar, position);
                                    } else {
                                        funct.notifikasi("Terjadi kesalahan onImagesChosen", "");
                                    }
                                }

                                @Override
                                public void onError(String s) {

                                }
                            });
                            // Opens the gallery; the chosen image is delivered to the callback
                            // above after onActivityResult receives code 3111 and calls submit.
                            imagePicker.pickImage();
                        }
                    }
                } else {
                    // API 33 and above: the same picker choice as the permitted branch above, but
                    // no permission check is made first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        model_position = position;

                        com.github.dhaval2404.imagepicker.ImagePicker.with(Form.this)
                                .galleryOnly()
                                .maxResultSize(ukuran_gambar_width, ukuran_gambar_height)
                                .start();
                    } else {
                        // Same handling as the legacy callback above: first image only, empty
                        // string if the file is missing, notification on an empty list.
                        imagePicker.setImagePickerCallback(new ImagePickerCallback() {
                            @Override
                            public void onImagesChosen(List<ChosenImage> images) {
                                int ukuran_image = images.size();
                                String gambar = "";
                                if (ukuran_image > 0) {
                                    String imagePath = images.get(0).getOriginalPath();
                                    File sourceFile = new File(imagePath);

                                    if (sourceFile.exists()) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
                                        gambar = funct.imageToString(bitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                                    }

                                    formSubmitGambar(session.getKk(), session.getHash(), gambar, position);
                                } else {
                                    funct.notifikasi("Terjadi kesalahan onImagesChosen", "");
                                }
                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                        imagePicker.pickImage();
                    }
                }
            }

            @Override
            public void kamera(int position) {
                // The camera path uses the same API 32 cut-off for the permission check as the
                // gallery path, but it always uses the kbeanie camera picker, whatever the API
                // level.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    if (funct.cekPermisionAllow()) {
                        imageCamera.setImagePickerCallback(new ImagePickerCallback() {
                            @Override
                            public void onImagesChosen(List<ChosenImage> images) {
                                int ukuran_image = images.size();
                                String gambar = "";
                                if (ukuran_image > 0) {
                                    String imagePath = images.get(0).getOriginalPath();
                                    File sourceFile = new File(imagePath);

                                    if (sourceFile.exists()) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
                                        gambar = funct.imageToString(bitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                                    }

                                    // The upload is queued with the image already encoded into
                                    // gambar, so deleting the file on the next line does not
                                    // affect what gets sent.
                                    formSubmitGambar(session.getKk(), session.getHash(), gambar, position);

                                    // Only the camera paths delete the source file after encoding;
                                    // gallery picks are left on the device.
                                    funct.imageDelete(imagePath);
                                } else {
                                    funct.notifikasi("Terjadi kesalahan onImagesChosen", "");
                                }
                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                        imageCamera.pickImage();
                    }
                } else {
                    // API 33 and above: the camera opens with no permission check; the callback is
                    // otherwise the same as the one in the permitted branch.
                    imageCamera.setImagePickerCallback(new ImagePickerCallback() {
                        @Override
                        public void onImagesChosen(List<ChosenImage> images) {
                            int ukuran_image = images.size();
                            String gambar = "";
                            if (ukuran_image > 0) {
                                String imagePath = images.get(0).getOriginalPath();
                                File sourceFile = new File(imagePath);

                                if (sourceFile.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
                                    gambar = funct.imageToString(bitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
                                }

                                formSubmitGambar(session.getKk(), session.getHash(), gambar, position);

                                funct.imageDelete(imagePath);
                            } else {
                                funct.notifikasi("Terjadi kesalahan onImagesChosen", "");
                            }
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                    // The capture result reaches the callback once onActivityResult receives code
                    // 4222 and calls imageCamera.submit.
                    imageCamera.pickImage();
                }
            }

            @Override
            public void callNik(int position) {
                // Sends the row's own id as form_id and its current isi as the NIK; the reply can
                // fill several other rows at once.
                formSubmitCallNik(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callKabupaten(int position) {
                // The selected province, held in the row's isi, is sent so that the server can
                // return fresh options for dependent rows; kecamatan, desa and pengiriman below
                // follow the same pattern one level further down.
                formSubmitCallKabupaten(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callKecamatan(int position) {
                formSubmitCallKecamatan(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callDesa(int position) {
                formSubmitCallDesa(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callPengiriman(int position) {
                formSubmitCallPengiriman(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callNikKia(int position) {
                formSubmitCallNikKia(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void callNikSmartOn(int position) {
                // All three NIK lookups send the same fields and apply the reply the same way;
                // they differ only in the aksi string they post.
                formSubmitCallNikSmartOn(session.getKk(), session.getHash(), model.get(position).id, model.get(position).isi);
            }

            @Override
            public void gambar(int position, String isi) {
                // Writes an image value chosen or edited in the adapter straight into the row and
                // redraws only that row.
                model.get(position).isi = isi;
                adapter.setNotifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);

        // The floating contact button passes the session's kk and hash to funct.kontak together
        // with this activity.
        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funct.kontak(session.getKk(), session.getHash(), Form.this);
            }
        });

        // Initial load; model is empty at this point, so the reply's rows become the whole list.
        form(session.getKk(), session.getHash(), menu_id, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3111: gallery picker, 4222: camera picker, 1: status screen, 2404: gallery picker on newer Android
        if (requestCode == 3111) {
            // The kbeanie pickers process the returned intent only on RESULT_OK; a cancelled pick
            // never reaches their callbacks.
            if(resultCode == RESULT_OK) {
                imagePicker.submit(data);
            }
        } else if (requestCode == 4222) {
            if(resultCode == RESULT_OK) {
                imageCamera.submit(data);
            }
        } else if (requestCode == 1) {
            // Code 1 is the Status screen opened after a "daftar" save; when it returns OK, this
            // screen also returns OK and closes, passing the result one level further up.
            if(resultCode == RESULT_OK) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == 2404 && resultCode == RESULT_OK) {
            // Result of the dhaval2404 gallery picker; the image is read back through the content
            // resolver from the returned Uri.
            Uri uri = data.getData();
            String gambar = "";
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                gambar = funct.imageToString(bitmap, ukuran_gambar_width, ukuran_gambar_height, ukuran_gambar_quality);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Uses the index stored when the picker was launched; for this path, that field is the
            // only link between the result and its row.
            formSubmitGambar(session.getKk(), session.getHash(), gambar, model_position);
        }

        // Called for every request code after the handling above, so results this activity does
        // not handle still reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Every back press, including the toolbar home button, goes through this confirmation
        // instead of leaving at once.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Batalkan pengisian formulir ?")
                .setConfirmText("Ya")
                .setCancelText("Tidak")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Calls the superclass directly; calling this override again would only
                        // show the dialog a second time.
                        Form.super.onBackPressed();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });
        // Not cancelable, so the dialog can only be closed with Ya or Tidak, not by tapping
        // outside or pressing back.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates the navigation_bar menu; of its items, only refresh is handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.navigation_bar, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // This local id shadows the field of the same name, which is why the reload call below has
        // to use this.id.
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (id == R.id.refresh) {
            // form() appends with addAll, so the list is cleared first; without that, a refresh
            // would show every row twice, and the early notify empties the screen while the reload
            // runs.
            model.clear();
            adapter.notifyDataSetChanged();
            form(session.getKk(), session.getHash(), menu_id, this.id);

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The parameters shadow the menu_id and id fields; the reply is appended to model and also
     * sets the image limits used by every image path.
     */
    private void form(String kk, String hash, String menu_id, String id) {
        // Every request method shows the indicator before sending and hides it in both the success
        // listener's finally block and the error listener, so each outcome clears it.
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        // A JSONException while building the body is only printed, and the request is still sent
        // with whatever fields were put before the failure.
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("menu_id", menu_id);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All actions go by POST to the same home.php endpoint, told apart only by the "aksi"
        // value in the body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When status is false, nothing is shown or changed; the only effect is hiding
                    // the loading indicator in finally.
                    boolean status = response.getBoolean("status");
                    if (status) {
                        // data is parsed a second time from its string form, as are halaman,
                        // ukuran_gambar and the isi and pilihan maps below.
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        // A non-empty info takes priority: it is shown with its link and the rest
                        // of the reply, including the login flag, is ignored.
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            // A false login flag sends the user through funct.logout instead of
                            // building the form; every other handler uses the same rule.
                            boolean login = data.getBoolean("login");
                            if (login) {
                                JSONObject halaman = new JSONObject(data.getString("halaman"));
                                getSupportActionBar().setTitle(halaman.getString("nama"));

                                // The image base URL is given to the adapter before rows are
                                // added, so rows can be drawn with it as soon as
                                // notifyDataSetChanged runs.
                                adapter.setBaseUrlImage(data.getString("base_url_image"));
                                // Rows come from the "formulir" array in server order; their
                                // positions in model are the indices the adapter callbacks report
                                // back.
                                model.addAll(FormModel.fromJson(data.optJSONArray("formulir")));

                                // Saved values keyed by row id; rows without an entry keep
                                // whatever isi FormModel.fromJson gave them.
                                Map isi_map = gson.fromJson(data.getString("isi"), new TypeToken<HashMap<String, String>>() {}.getType());
                                Map pilihan_map = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    // Both follow-up steps run only for rows that have a saved
                                    // value, so an option list is loaded here only for a row whose
                                    // id also appears in isi.
                                    if (isi_map.containsKey(item.id)) {
                                        item.isi = (String) isi_map.get(item.id);

                                        // For rows with format_id 3, 6 or 7, the row index is
                                        // passed to funct.showItem together with the whole list.
                                        if (item.format_id.equalsIgnoreCase("3") || item.format_id.equalsIgnoreCase("6") || item.format_id.equalsIgnoreCase("7")) {
                                            funct.showItem(model, i, null);
                                        }

                                        // For format_id 12 to 16 the option list is rebuilt from
                                        // pilihan, headed by a blank entry; for example, two
                                        // server options produce a list of three whose first entry
                                        // has empty text.
                                        if (item.format_id.equalsIgnoreCase("12") || item.format_id.equalsIgnoreCase("13") || item.format_id.equalsIgnoreCase("14") || item.format_id.equalsIgnoreCase("15") || item.format_id.equalsIgnoreCase("16")) {
                                            item.pilihan = new ArrayList<>();
                                            item.pilihan.add(new SpinnerModel("", ""));
                                            item.pilihan.addAll((ArrayList<SpinnerModel>) pilihan_map.get(item.id));
                                        }
                                    }
                                }
                                // One full refresh after all rows are filled, rather than a notify
                                // for each row.
                                adapter.notifyDataSetChanged();

                                // Read after the rows are drawn; until this runs, a pick started
                                // from a visible row still sees 0 for width, height and quality.
                                JSONObject ukuran_gambar = new JSONObject(data.getString("ukuran_gambar"));
                                ukuran_gambar_width = ukuran_gambar.getInt("width");
                                ukuran_gambar_height = ukuran_gambar.getInt("height");
                                ukuran_gambar_quality = ukuran_gambar.getInt("quality");

                                // The kbeanie pickers get the same limits that funct.imageToString
                                // later uses on the decoded bitmap.
                                imagePicker.setQuality(ukuran_gambar_quality);
                                imagePicker.ensureMaxSize(ukuran_gambar_width, ukuran_gambar_height);

                                imageCamera.setQuality(ukuran_gambar_quality);
                                imageCamera.ensureMaxSize(ukuran_gambar_width, ukuran_gambar_height);
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    funct.loadingHide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a ParseError from parseNetworkResponse below, ends
                // here with the same connection message.
                error.printStackTrace();
                funct.loadingHide();

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    // The raw body is logged at debug level under the tag "lanterel_error" on
                    // every response, not only on failures.
                    Log.d("lanterel_error", jsonString);
                    return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Decoding and JSON failures become a ParseError, which Volley hands to the
                    // error listener instead of onResponse.
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The menu_id and id parameters shadow the fields and are what the success handler checks; isi
     * is the serialised row map from simpan.
     */
    private void formSubmit(String kk, String hash, String menu_id, String id, String isi) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("menu_id", menu_id);
            jsonObject.put("id", id);
            jsonObject.put("isi", isi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    // On success, a dialog must be confirmed before anything else happens; any
                    // other reply only shows a notification or logs out.
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                // The application id is chosen in order: the server's
                                // permohonan_id when menu_id is set, otherwise the id passed in,
                                // and if both are empty the field keeps its previous value.
                                if (!menu_id.equalsIgnoreCase("")) {
                                    permohonan_id = data.getString("permohonan_id");
                                } else if (!id.equalsIgnoreCase("")) {
                                    permohonan_id = id;
                                }
                                // A success dialog that cannot be dismissed by tapping outside;
                                // its Ya button performs the navigation chosen by call_from.
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Data Berhasil Terkirim")
                                        .setConfirmText("Ya")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();

                                                // From the status flow, the result is handed back to
                                                // the calling screen and this one closes.
                                                if (call_from.equalsIgnoreCase("status")) {
                                                    Intent intent = new Intent();
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                } else if (call_from.equalsIgnoreCase("daftar")) {
                                                    // From the daftar flow, Status is opened with the
                                                    // new id and request code 1, whose OK result
                                                    // onActivityResult turns into this screen closing as
                                                    // well.
                                                    Intent intent = new Intent(Form.this, Status.class);
                                                    intent.putExtra("id", permohonan_id);
                                                    intent.putExtra("call_from", "form");
                                                    startActivityForResult(intent, 1);
                                                }
                                            }
                                        });
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.show();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * position is captured at call time, so the server's reply is applied to whichever row sits at
     * that index when it arrives.
     */
    private void formSubmitGambar(String kk, String hash, String gambar, final int position) {
        // Each image is uploaded on its own as soon as it is chosen; the row stores only the value
        // the server returns, not the image data.
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit_gambar");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            // gambar is the encoded image string, or "" when the file or Uri could not be read.
            jsonObject.put("gambar", gambar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                // The server's reply value for the uploaded image is what the row
                                // keeps and what simpan later sends.
                                String isi = data.getString("gambar");

                                // Several uploads to one row are joined with commas: an empty row
                                // given "p1" becomes "p1", and a second upload returning "p2"
                                // makes it "p1,p2".
                                if (model.get(position).isi.equalsIgnoreCase("")) {
                                    model.get(position).isi = isi;
                                } else {
                                    model.get(position).isi = model.get(position).isi + "," + isi;
                                }
                                // Only the affected row is redrawn, through the adapter's own
                                // setNotifyItemChanged.
                                adapter.setNotifyItemChanged(position);
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * form_id is the id of the row that started the lookup and nik is that row's current isi.
     */
    private void formSubmitCallNik(String kk, String hash, String form_id, String nik) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            // The NIK lookups differ only in this aksi value; their replies are applied the same
            // way.
            jsonObject.put("aksi", "form_submit_call_nik");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("form_id", form_id);
            jsonObject.put("nik", nik);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                // Rows named in the reply's isi map take its values; all other
                                // rows, including ones the user already filled, are left as they
                                // are.
                                Map isi_map = gson.fromJson(data.getString("isi"), new TypeToken<HashMap<String, String>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    if (isi_map.containsKey(item.id)) {
                                        item.isi = (String) isi_map.get(item.id);
                                    }
                                }
                                // The whole list is refreshed because the reply can change any
                                // number of rows.
                                adapter.notifyDataSetChanged();
                                // The "NIK Ditemukan" dialog is shown only after the rows have
                                // been updated, and it has to be closed with OK.
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("NIK Ditemukan")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.show();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends the province chosen in the triggering row and rebuilds every row the server lists in
     * pilihan.
     */
    private void formSubmitCallKabupaten(String kk, String hash, String form_id, String provinsi_id) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit_call_kabupaten");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("form_id", form_id);
            // The parent value comes from the triggering row's isi, so it has to be selected
            // before this call for the server to get a meaningful id.
            jsonObject.put("provinsi_id", provinsi_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                // Keys are row ids and values are option lists; rows not named
                                // here keep both their options and their current value.
                                Map pilihan_map = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    if (pilihan_map.containsKey(item.id)) {
                                        // A row whose list is replaced starts with no selection,
                                        // so a value from the old list is never left next to the
                                        // new options.
                                        item.isi = "";
                                        item.pilihan = new ArrayList<>();
                                        // The leading blank entry matches the one form() adds, so
                                        // rebuilt lists keep the same shape as those from the
                                        // initial load.
                                        item.pilihan.add(new SpinnerModel("", ""));
                                        item.pilihan.addAll((ArrayList<SpinnerModel>) pilihan_map.get(item.id));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Same flow one level down: the chosen kabupaten id is sent and the rows returned in pilihan
     * are reset and refilled.
     */
    private void formSubmitCallKecamatan(String kk, String hash, String form_id, String kabupaten_id) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit_call_kecamatan");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("form_id", form_id);
            // Only the parameter name in the body differs from the kabupaten call; the reply is
            // handled identically.
            jsonObject.put("kabupaten_id", kabupaten_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                // Reset rows lose their value, so a row further down the chain
                                // stays empty until its own parent call refills it.
                                Map pilihan_map = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    if (pilihan_map.containsKey(item.id)) {
                                        item.isi = "";
                                        item.pilihan = new ArrayList<>();
                                        item.pilihan.add(new SpinnerModel("", ""));
                                        item.pilihan.addAll((ArrayList<SpinnerModel>) pilihan_map.get(item.id));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sends the chosen kecamatan id and rebuilds the rows named in the reply, in the same way as
     * the two calls above.
     */
    private void formSubmitCallDesa(String kk, String hash, String form_id, String kecamatan_id) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit_call_desa");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("form_id", form_id);
            // The kecamatan id is taken from the triggering row's isi, like the parent ids in the
            // other cascade calls.
            jsonObject.put("kecamatan_id", kecamatan_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                Map pilihan_map = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    if (pilihan_map.containsKey(item.id)) {
                                        item.isi = "";
                                        item.pilihan = new ArrayList<>();
                                        item.pilihan.add(new SpinnerModel("", ""));
                                        item.pilihan.addAll((ArrayList<SpinnerModel>) pilihan_map.get(item.id));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Last step of the chain: the chosen desa id is sent and the pengiriman rows named in the
     * reply are reset and refilled.
     */
    private void formSubmitCallPengiriman(String kk, String hash, String form_id, String desa_id) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit_call_pengiriman");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("form_id", form_id);
            // As in the other cascade calls, an empty isi is still sent, and whatever the server
            // returns for it is applied.
            jsonObject.put("desa_id", desa_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                Map pilihan_map = gson.fromJson(data.getString("pilihan"), new TypeToken<HashMap<String, ArrayList<SpinnerModel>>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    if (pilihan_map.containsKey(item.id)) {
                                        item.isi = "";
                                        item.pilihan = new ArrayList<>();
                                        item.pilihan.add(new SpinnerModel("", ""));
                                        item.pilihan.addAll((ArrayList<SpinnerModel>) pilihan_map.get(item.id));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The same lookup flow as formSubmitCallNik, posting form_submit_call_nik_kia instead.
     */
    private void formSubmitCallNikKia(String kk, String hash, String form_id, String nik) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit_call_nik_kia");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("form_id", form_id);
            jsonObject.put("nik", nik);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                // Only rows named in the reply change; their old values are
                                // overwritten even if the user already edited them.
                                Map isi_map = gson.fromJson(data.getString("isi"), new TypeToken<HashMap<String, String>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    if (isi_map.containsKey(item.id)) {
                                        item.isi = (String) isi_map.get(item.id);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("NIK Ditemukan")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.show();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The same lookup flow as formSubmitCallNik, posting form_submit_call_nik_smart_on instead.
     */
    private void formSubmitCallNikSmartOn(String kk, String hash, String form_id, String nik) {
        funct.loadingShow();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versi", Config.versi);
            jsonObject.put("aksi", "form_submit_call_nik_smart_on");
            jsonObject.put("kk", kk);
            jsonObject.put("hash", hash);
            jsonObject.put("form_id", form_id);
            jsonObject.put("nik", nik);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.server + "home.php", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = new JSONObject(response.getString("data"));
                        String info = data.getString("info");
                        String info_link = data.getString("info_link");
                        if (!TextUtils.isEmpty(info)) {
                            funct.notifikasi(info, info_link);
                        } else {
                            boolean login = data.getBoolean("login");
                            if (login) {
                                // Applied like the other NIK lookups: matching rows take the
                                // server value, the list is fully refreshed and the found dialog
                                // is shown.
                                Map isi_map = gson.fromJson(data.getString("isi"), new TypeToken<HashMap<String, String>>() {}.getType());
                                for (int i=0; i<model.size(); i++) {
                                    FormModel item = model.get(i);
                                    if (isi_map.containsKey(item.id)) {
                                        item.isi = (String) isi_map.get(item.id);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Form.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("NIK Ditemukan")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                                sweetAlertDialog.setCancelable(false);
                                sweetAlertDialog.show();
                            } else {
                                funct.logout();
                            }
                        }
                    }
                } catch (JSONException e) {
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

                funct.notifikasi("Terjadi kesalahan pada koneksi internet, silahkan coba kembali", "");
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
