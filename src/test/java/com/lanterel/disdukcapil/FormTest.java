/*
 * End-to-end Robolectric tests that drive the Form activity for menu 2 through its RecyclerView as
 * a user would: typing, picking spinner options, tapping buttons and confirming SweetAlert
 * dialogs. open starts Form with the extras Daftar or Status send and waits until all 25 rows
 * exist. After that, row, ketik, teks, pilih and dipilih reach any field by position, with 24 as
 * the save row. Each test logs in through Support first and relies on the server at Config.server
 * to answer lookups, store what is sent and serve uploaded pictures. Sent forms are then reopened
 * by their id to check what came back.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.form.FormAdapter;
import com.lanterel.disdukcapil.form.FormModelGambar;
import com.lanterel.disdukcapil.status.Status;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.SpinnerModel;
import com.squareup.picasso.PicassoProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class FormTest {
    /** The fields of menu 2 (KTP Elektronik) in order (ids 201..224): their format_id, which is also the row's view type. */
    static final int[] FORMAT = {17, 10, 1, 1, 8, 7, 3, 1, 5, 2, 9, 4, 18, 1, 19, 1, 5, 11, 12, 13, 14, 15, 16, 6};
    /**
     * Indexed by view type, e.g. field 201 has format 17 and so a LabelViewHolder. The save row
     * has type 0 (Aksi), and types 4 and 17 both map to Label.
     */
    static final String[] HOLDER = {"Aksi", "InputField", "InputFile", "InputDropdown", "Label", "InputTextarea",
            "InputCheckbox", "InputRadiobutton", "InputDate", "InputTime", "InputNikCallNik", "InputProvinsiCallKabupaten",
            "InputKabupatenCallKecamatan", "InputKecamatanCallDesa", "InputDesa", "InputDesaCallPengiriman",
            "InputPengiriman", "Label", "InputNikCallNikKia", "InputNikCallNikSmartOn"};

    Form form;
    RecyclerView rv;

    /** Starts Form as Daftar ("2", "", "daftar") or Status ("", id, "status") does, on a screen tall enough for every row. */
    Form open(String menuId, String id, String callFrom) {
        // The tall screen lets RecyclerView lay out all 25 rows at once, so every holder can be
        // found without scrolling.
        RuntimeEnvironment.setQualifiers("w480dp-h9000dp");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Form.class)
                .putExtra("menu_id", menuId).putExtra("id", id).putExtra("call_from", callFrom);
        form = Robolectric.buildActivity(Form.class, intent).setup().get();
        rv = form.findViewById(R.id.recycler_view);
        // That is 24 fields plus the save row; waiting for row(24) too makes sure the loaded form
        // has been laid out, not only counted.
        Support.waitUntil(() -> rv.getAdapter().getItemCount() == 25 && row(24) != null);
        return form;
    }

    /** The row of field 201 + pos (24: the save row), as laid out now. */
    View row(int pos) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // This is null when the row is not laid out at the moment, e.g. right after
        // notifyDataSetChanged, which is why callers wait.
        return h == null ? null : h.itemView;
    }

    void ketik(int pos, String text) {
        ((EditText) row(pos).findViewById(R.id.isi)).setText(text);
    }

    String teks(int pos) {
        return ((TextView) row(pos).findViewById(R.id.isi)).getText().toString();
    }

    /** As a user: tap the overlay, then choose the option with this id. */
    void pilih(int pos, int block, int spinner, String id) {
        row(pos).findViewById(block).performClick();
        Spinner s = row(pos).findViewById(spinner);
        // Options are matched by their SpinnerModel id, not by index, so the test does not depend
        // on where an option sits.
        for (int i = 0; i < s.getCount(); i++) {
            if (((SpinnerModel) s.getItemAtPosition(i)).getId().equals(id)) s.setSelection(i);
        }
        idle();
    }

    /** Lets the spinner lay out and report the choice (posted to the main looper). */
    static void idle() {
        // Advancing the main looper by 100 ms of fake time lets queued callbacks run before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    String dipilih(int pos, int spinner) {
        return ((SpinnerModel) ((Spinner) row(pos).findViewById(spinner)).getSelectedItem()).getId();
    }

    static void ya(String title) {
        // Support.dialog finds the open dialog by its title; after the confirm press, idle lets
        // the listener's queued work finish.
        Support.dialog(title).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idle();
    }

    @Test
    public void everyRowTypeFilledSentAndEditedFromStatus() {
        Support.login(Support.KK, Support.KTP);
        open("2", "", "daftar");
        for (int pos = 0; pos < 25; pos++) {
            // The save row has no field and reports view type 0.
            int format = pos < 24 ? FORMAT[pos] : 0;
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            assertEquals(format, h.getItemViewType());
            assertEquals(HOLDER[format] + "ViewHolder", h.getClass().getSimpleName());
            // Only field 208 (position 7) starts hidden; a rule of field 207 (position 6) shows
            // it.
            assertEquals(pos == 7 ? View.GONE : View.VISIBLE, h.itemView.getVisibility());
        }
        assertEquals("Data Pemohon", ((TextView) row(0).findViewById(R.id.nama)).getText().toString());
        // A label's link that no installed app opens is dropped; the form stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(11).performClick();

        ketik(2, "Budi Santoso");
        ketik(8, "Tambahan");
        pilih(4, R.id.isi_block, R.id.isi, "7");
        pilih(4, R.id.isi2_block, R.id.isi2, "3");
        pilih(4, R.id.isi3_block, R.id.isi3, "1990");
        pilih(10, R.id.isi_block, R.id.isi, "9");
        pilih(10, R.id.isi2_block, R.id.isi2, "30");
        RecyclerView radio = row(5).findViewById(R.id.isi);
        // The radio field is a nested RecyclerView, and the option at its position 1 is tapped.
        radio.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.isi).performClick();
        ((CheckBox) row(23).findViewById(R.id.isi)).performClick();
        // 207 = "2" (Hilang) shows 208; another choice hides it and clears what was typed.
        pilih(6, R.id.isi_block, R.id.isi, "2");
        assertEquals(View.VISIBLE, row(7).getVisibility());
        ketik(7, "LP-1");
        pilih(6, R.id.isi_block, R.id.isi, "3");
        // Choosing "3" no longer matches 207's rule for 208.
        assertEquals(View.GONE, row(7).getVisibility());
        pilih(6, R.id.isi_block, R.id.isi, "2");
        // Choosing "2" again shows 208, but "LP-1" is gone.
        assertEquals("", teks(7));
        ketik(7, "LP-2");
        // Everything rebinds from the model.
        rv.getAdapter().notifyDataSetChanged();
        Support.waitUntil(() -> row(2) != null);
        // The assertions read the rebound views, so they check what the model kept, not the old
        // text.
        assertEquals("Budi Santoso", teks(2));
        assertEquals("1990", dipilih(4, R.id.isi3));

        row(24).findViewById(R.id.simpan).performClick();
        // Sending and confirming the success dialog opens Status for the new id, with call_from
        // "form".
        ya("Data Berhasil Terkirim");
        ShadowActivity.IntentForResult status = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Status.class.getName(), status.intent.getComponent().getClassName());
        assertEquals("form", status.intent.getStringExtra("call_from"));
        shadowOf(form).receiveResult(status.intent, Activity.RESULT_OK, new Intent());
        // When Status returns RESULT_OK, Form finishes.
        assertTrue(form.isFinishing());

        // The stand-in stored what was sent: Status opens it again for editing.
        open("", status.intent.getStringExtra("id"), "status");
        // open builds a new Form from the sent id, so these values come back from the stored data.
        assertEquals("Budi Santoso", teks(2));
        assertEquals("Tambahan", teks(8));
        // The stored date comes back split across the three spinners as day 7, month 3 and year
        // 1990.
        assertEquals("7-3-1990", dipilih(4, R.id.isi) + "-" + dipilih(4, R.id.isi2) + "-" + dipilih(4, R.id.isi3));
        assertEquals("9:30", dipilih(10, R.id.isi) + ":" + dipilih(10, R.id.isi2));
        assertEquals("2", dipilih(6, R.id.isi));
        assertEquals("LP-2", teks(7));
        radio = row(5).findViewById(R.id.isi);
        assertTrue(((CompoundButton) radio.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.isi)).isChecked());
        assertTrue(((CheckBox) row(23).findViewById(R.id.isi)).isChecked());
        row(24).findViewById(R.id.simpan).performClick();
        ya("Data Berhasil Terkirim");
        // Opened from Status, sending finishes Form and leaves RESULT_OK for its caller.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    List<FormModelGambar> gambar() {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(9);
        // Position 9 is the file field (format 2); the list is its holder's gambar_model, or empty
        // when the row is not laid out.
        return h == null ? List.of() : ((FormAdapter.InputFileViewHolder) h).gambar_model;
    }

    static byte[] jpeg(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB picture encoded as JPEG gives decodable bytes of a known size.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    static BufferedImage stored(String name) throws IOException {
        // The uploaded picture is read back from the server's gambar path to check the size that
        // was stored.
        return ImageIO.read(new URL(Config.server + "gambar/" + name));
    }

    @Test
    public void galleryAndCameraPhotosAreScaledUploadedShownAndRemoved() throws Exception {
        // Registering Picasso's provider gives Picasso a context, so the thumbnails can load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Support.login(Support.KK, Support.KTP);
        open("2", "", "daftar");
        row(9).findViewById(R.id.folder).performClick();
        ShadowActivity.IntentForResult galeri = shadowOf(form).getNextStartedActivityForResult();
        // The gallery and camera requests use different codes, 2404 here and 4222 below, and each
        // result must go back to the intent that was started.
        assertEquals(2404, galeri.requestCode);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(1600, 1200)));
        // The host's MediaStore.Images.Media.getBitmap does not read the stream: it makes a bitmap
        // named by the Uri, of the size hinted here.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 1600, 1200);
        // A gallery result carries the chosen Uri as its data.
        shadowOf(form).receiveResult(galeri.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Support.waitUntil(() -> gambar().size() == 1);
        BufferedImage first = stored(gambar().get(0).gambar);
        // 1600x1200 is halved to fit the 800 bound, as in FormRulesTest.
        assertEquals(800, first.getWidth());
        assertEquals(600, first.getHeight());
        // The wait also covers the thumbnail's drawable, which loads after the upload.
        Support.waitUntil(() -> {
            RecyclerView thumbs = row(9).findViewById(R.id.gambar);
            return thumbs.getChildCount() == 1 && ((ImageView) thumbs.getChildAt(0).findViewById(R.id.gambar)).getDrawable() != null;
        });

        row(9).findViewById(R.id.kamera).performClick();
        ShadowActivity.IntentForResult kamera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(4222, kamera.requestCode);
        // The camera intent carries an EXTRA_OUTPUT Uri. The test writes the photo to the file of
        // that name in the pictures directory, and the result comes with no data Intent.
        Uri out = kamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        Files.write(file.toPath(), jpeg(300, 200));
        shadowOf(form).receiveResult(kamera.intent, Activity.RESULT_OK, null);
        Support.waitUntil(() -> gambar().size() == 2);
        // The camera file is deleted once the photo is uploaded.
        assertFalse(file.exists());
        String second = gambar().get(1).gambar;
        // 300x200 is within the 800 bound, so the stored width stays 300.
        assertEquals(300, stored(second).getWidth());

        ((RecyclerView) row(9).findViewById(R.id.gambar)).getChildAt(0).performClick();
        // Tapping the first thumbnail asks whether to delete it, and confirming removes the
        // gallery photo.
        ya("Hapus foto ?");
        // Rebinding lets gambar() read the holder again after the removal.
        rv.getAdapter().notifyDataSetChanged();
        Support.waitUntil(() -> gambar().size() == 1);
        assertEquals(second, gambar().get(0).gambar);
    }

    int jumlah(int pos) {
        View r = row(pos);
        // -1 marks a row that is not laid out, so waitUntil keeps polling.
        return r == null ? -1 : ((Spinner) r.findViewById(R.id.isi)).getCount();
    }

    void cariNik(int pos, String nik, String title) {
        ketik(pos, nik);
        // call_nik looks up the typed NIK, and the dialog's title tells whether it was found.
        row(pos).findViewById(R.id.call_nik).performClick();
        ya(title);
    }

    @Test
    public void nikLookupsFillFieldsAndRegionChoicesReloadTheFieldsBelow() {
        Support.login(Support.KK, Support.KTP);
        open("2", "", "daftar");
        // A found NIK fills the fields at positions 2 to 5: text, date spinners and a radio
        // option.
        cariNik(1, "9901014209820002", "NIK Ditemukan");
        assertEquals("Sri Rahayuningsih", teks(2));
        assertEquals("Banyuasri", teks(3));
        assertEquals("2-9-1982", dipilih(4, R.id.isi) + "-" + dipilih(4, R.id.isi2) + "-" + dipilih(4, R.id.isi3));
        RecyclerView radio = row(5).findViewById(R.id.isi);
        assertTrue(((CompoundButton) radio.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.isi)).isChecked());
        // An unknown NIK shows an error dialog, and the values filled before stay.
        ketik(1, "9901019999999999");
        row(1).findViewById(R.id.call_nik).performClick();
        assertEquals("NIK tidak ditemukan.", Support.dialog("Terjadi Kesalahan").getContentText());
        ya("Terjadi Kesalahan");
        assertEquals("Sri Rahayuningsih", teks(2));
        // The lookups at 12 and 14 fill the field just below, and 14 also fills position 16.
        cariNik(12, "9901016303150004", "NIK Ditemukan");
        assertEquals("Nayla Putri Ramadhani", teks(13));
        cariNik(14, "9901011505780001", "NIK Ditemukan");
        assertEquals("Sutrisno Wibowo", teks(15));
        assertTrue(teks(16).startsWith("Jl. Kenanga No. 12"));

        // Each region choice loads the options of the field below, so the test waits for the
        // expected count before choosing there.
        pilih(17, R.id.isi_block, R.id.isi, "99");
        Support.waitUntil(() -> jumlah(18) == 3);
        pilih(18, R.id.isi_block, R.id.isi, "9901");
        Support.waitUntil(() -> jumlah(19) == 3);
        pilih(19, R.id.isi_block, R.id.isi, "990101");
        // Choosing at 19 loads the options of both 20 and 21.
        Support.waitUntil(() -> jumlah(20) == 3 && jumlah(21) == 3);
        pilih(20, R.id.isi_block, R.id.isi, "9901012001");
        pilih(21, R.id.isi_block, R.id.isi, "9901012002");
        // Field 22 is loaded after both 20 and 21 have a value.
        Support.waitUntil(() -> jumlah(22) == 4);
        pilih(22, R.id.isi_block, R.id.isi, "pos");
        assertEquals("pos", dipilih(22, R.id.isi));
        // Another province: the regencies reload and everything below empties.
        pilih(17, R.id.isi_block, R.id.isi, "98");
        Support.waitUntil(() -> jumlah(18) == 2);
        // Each field below the regencies is left with one option.
        for (int pos = 19; pos <= 22; pos++) assertEquals(1, jumlah(pos));
        // Their values were emptied too: the stand-in offers each field the children of the value above it.
        row(24).findViewById(R.id.simpan).performClick();
        ya("Data Berhasil Terkirim");
        // The sent form is reopened by the id passed to Status.
        open("", shadowOf(form).getNextStartedActivityForResult().intent.getStringExtra("id"), "status");
        assertEquals("98", dipilih(17, R.id.isi));
        // The lower fields still offer one option, because their stored values are empty.
        for (int pos = 19; pos <= 22; pos++) assertEquals(1, jumlah(pos));
    }
}
