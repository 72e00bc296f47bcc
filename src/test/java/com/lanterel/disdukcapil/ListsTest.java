/*
 * Exercises the paged list screens Daftar, Status, Dokumen, Kirim and SettingVerifikasi against a
 * running server, and DaftarAdapter's row styling directly. Each test logs in through Support,
 * opens a screen with open() and waits until the adapter holds a first page, counted as 11 items
 * with the footer. The helpers share one pattern: row() scrolls so a holder exists, loadAll() and
 * paged() tap the footer's load_more until it hides, and refresh() expects the list to empty
 * before the first page returns. call() posts straight to home.php with the session's kk and hash
 * to change server data mid-test.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.daftar.DaftarAdapter;
import com.lanterel.disdukcapil.daftar.DaftarModel;
import com.lanterel.disdukcapil.dokumen.Dokumen;
import com.lanterel.disdukcapil.form.Form;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.kirim.Kirim;
import com.lanterel.disdukcapil.setting_verifikasi.SettingVerifikasi;
import com.lanterel.disdukcapil.status.Status;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Session;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list screens against the stand-in, and the list rules they share. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void daftarPagesOpensFormAndStatusAndReloadsOnResult() throws Exception {
        Support.login(Support.KK, Support.KTP);
        Daftar daftar = open(Daftar.class, "menu_id", "3");
        RecyclerView rv = daftar.findViewById(R.id.recycler_view);
        // Loading everything first puts the footer at count - 1, so count - 2 is the last data
        // row, for menu 3 application 102.
        Support.waitUntil(() -> count(rv) == 11);
        loadAll(rv);
        Intent status = click(daftar, row(rv, count(rv) - 2));
        assertEquals(Status.class.getName(), status.getComponent().getClassName());
        assertEquals("102 daftar", status.getStringExtra("id") + " " + status.getStringExtra("call_from"));

        refresh(daftar, rv);
        Intent form = click(daftar, daftar.findViewById(R.id.tambah));
        assertEquals(Form.class.getName(), form.getComponent().getClassName());
        // A new application gets the menu id, an empty id and call_from daftar; joining with |
        // makes the empty id show as ||.
        assertEquals("3||daftar", form.getStringExtra("menu_id") + "|" + form.getStringExtra("id") + "|" + form.getStringExtra("call_from"));

        // An application is submitted on the server before the form result is delivered, so the
        // reload has something new to show; its permohonan_id is kept for the check.
        String id = call("form_submit", "menu_id", "3", "id", "", "isi", "{\"303\":\"Dimas Aji Pratama\"}").getString("permohonan_id");
        // Delivering RESULT_OK for the form intent is what makes Daftar reload from its first
        // page.
        shadowOf(daftar).receiveResult(form, Activity.RESULT_OK, new Intent());
        Support.waitUntil(() -> count(rv) == 11);
        // The new application is listed first after the reload, so row 0 must open its id.
        assertEquals(id, click(daftar, row(rv, 0)).getStringExtra("id"));
    }

    @Test
    public void statusPagesShowsAllowedActionsAndReloadsAfterEdit() throws Exception {
        Support.login(Support.KK, Support.KTP);
        Status done = open(Status.class, "id", "102", "call_from", "daftar");
        RecyclerView finished = done.findViewById(R.id.recycler_view);
        // Application 102 has two history rows and no second page, so the count is 3; its second
        // row offers only Dokumen.
        Support.waitUntil(() -> count(finished) == 3);
        assertEquals("-D-", actions(row(finished, 1)));
        // Back without an edit leaves the result cancelled, in contrast with the end of this test.
        done.onBackPressed();
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(done).getResultCode());

        Status status = open(Status.class, "id", "101", "call_from", "daftar");
        RecyclerView rv = status.findViewById(R.id.recycler_view);
        // Application 101 has more than a page of history; row 9 and the row before the last show
        // no actions, while the last shows all three.
        Support.waitUntil(() -> count(rv) == 11);
        assertEquals("---", actions(row(rv, 9)));
        loadAll(rv);
        // Once everything is loaded, last is the final data row and the footer sits at last + 1.
        int last = count(rv) - 2;
        assertEquals("---", actions(row(rv, last - 1)));
        assertEquals("EDK", actions(row(rv, last)));
        Intent dokumen = click(status, row(rv, last).findViewById(R.id.dokumen));
        Intent kirim = click(status, row(rv, last).findViewById(R.id.kirim));
        assertEquals(Dokumen.class.getName() + " 101", dokumen.getComponent().getClassName() + " " + dokumen.getStringExtra("id"));
        assertEquals(Kirim.class.getName() + " 101", kirim.getComponent().getClassName() + " " + kirim.getStringExtra("id"));

        Intent form = click(status, row(rv, last).findViewById(R.id.edit));
        // An edit from Status carries no menu id, the application id and call_from status.
        assertEquals(Form.class.getName() + "||101|status", form.getComponent().getClassName() + "|"
                + form.getStringExtra("menu_id") + "|" + form.getStringExtra("id") + "|" + form.getStringExtra("call_from"));
        // The edit is sent with the application's own data, so 101 keeps what other tests expect of it.
        String isi = call("form", "menu_id", "", "id", "101").getString("isi");
        call("form_submit", "menu_id", "", "id", "101", "isi", isi);
        shadowOf(status).receiveResult(form, Activity.RESULT_OK, new Intent());
        Support.waitUntil(() -> count(rv) == 11);
        loadAll(rv);
        // The resubmission adds one history entry, so the count grows from last + 2 to last + 3
        // and the new entry sits at last + 1.
        assertEquals(last + 3, count(rv));
        assertEquals("Permohonan diperbarui", ((TextView) row(rv, last + 1).findViewById(R.id.status)).getText().toString());

        refresh(status, rv);
        status.onBackPressed();
        assertTrue(status.isFinishing());
        // After an edit, back reports RESULT_OK, unlike the cancelled result for 102 above.
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
    }

    @Test
    public void dokumenPagesAndOpensTheDocumentTheServerServes() throws Exception {
        Support.login(Support.KK, Support.KTP);
        Dokumen dokumen = open(Dokumen.class, "id", "101");
        // Application 101 has 12 documents: a full first page, then two more after load_more.
        RecyclerView rv = paged(dokumen, 12);
        Intent view = click(dokumen, row(rv, 0).findViewById(R.id.download));
        // Download starts an ACTION_VIEW intent whose data is the document's address on the
        // server.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // With no app to open it, the document is not opened and the list stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(rv, 0).findViewById(R.id.download).performClick();
        assertFalse(dokumen.isFinishing());
        // That address is fetched directly to confirm it serves a document for application 101.
        HttpURLConnection c = (HttpURLConnection) new URL(view.getData().toString()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Permohonan nomor 101"));
    }

    @Test
    public void kirimPagesAndRefreshes() {
        Support.login(Support.KK, Support.KTP);
        // Deliveries for 101 also number 12; after refresh, row 0 is the first entry again.
        RecyclerView rv = paged(open(Kirim.class, "id", "101"), 12);
        assertEquals("Dokumen dikemas", ((TextView) row(rv, 0).findViewById(R.id.kirim)).getText().toString());
    }

    @Test
    public void settingButtonOpensVerificationListThatPages() {
        Home home = Support.login(Support.KK, Support.KTP);
        // Family A logs in with update_setting off, so Home starts nothing by itself, and the
        // setting button is what opens the list.
        assertNull(shadowOf(home).peekNextStartedActivity());
        home.findViewById(R.id.setting).performClick();
        Intent intent = Support.nextStarted(home);
        assertEquals(SettingVerifikasi.class.getName(), intent.getComponent().getClassName());
        paged(Robolectric.buildActivity(SettingVerifikasi.class, intent).setup().get(), 12);
    }

    @Test
    public void footerOnlyWithRowsAndHiddenWithoutMoreAndRowColours() {
        // Family B logs in with update_setting "1": Home opens the verification list itself.
        Home home = Support.login("9901022345670002", "9901020303850005");
        Intent intent = Support.nextStarted(home);
        assertEquals(SettingVerifikasi.class.getName(), intent.getComponent().getClassName());
        RecyclerView rv = Robolectric.buildActivity(SettingVerifikasi.class, intent).setup().get().findViewById(R.id.recycler_view);
        // The verification list has a single row here, so the count is 2 and the footer at
        // position 1 is hidden, there being nothing more to load.
        Support.waitUntil(() -> count(rv) == 2);
        assertEquals(View.GONE, row(rv, 1).getVisibility());

        Kirim kirim = open(Kirim.class, "id", "114");
        Support.waitUntil(() -> "Pengiriman".contentEquals(kirim.getSupportActionBar().getTitle()));
        // Application 114 has no deliveries: once the title shows, the adapter holds neither rows
        // nor a footer.
        assertEquals(0, count(kirim.findViewById(R.id.recycler_view)));

        // The three models cover colour "1", colour "2" and an empty colour; only the first has a
        // badge value.
        DaftarAdapter adapter = new DaftarAdapter(Arrays.asList(model("1", "1"), model("2", ""), model("", "")), p -> { }, () -> { });
        // Expected backgrounds in model order: colour 1, colour 2, then the one used for an empty
        // colour.
        int[] drawables = {R.drawable.linear_layout_border_rounded3, R.drawable.linear_layout_border_rounded4, R.drawable.linear_layout_border_rounded2};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            // Each holder is created for the view type the adapter reports at i and bound
            // directly, so the binding is checked without any layout.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View status = holder.itemView.findViewById(R.id.status);
            assertEquals(drawables[i], shadowOf(status.getBackground()).getCreatedFromResId());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, holder.itemView.findViewById(R.id.badge).getVisibility());
        }
    }

    /**
     * Fixed row data in which only the colour and the badge vary.
     */
    private static DaftarModel model(String warna, String badge) {
        return new DaftarModel("1", "01-01-2025", "08:00", "Diterima", "", warna, badge);
    }

    private static <T extends AppCompatActivity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent();
        // Extras come as alternating key and value pairs, so an odd count throws on the missing
        // value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int count(RecyclerView rv) {
        // Counts adapter items, footer included, not the views on screen.
        return rv.getAdapter().getItemCount();
    }

    /** The laid-out view of one adapter position, scrolled into place. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // A holder exists only once its position is laid out, so the scroll is followed by a wait.
        Support.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        // Returns the intent the click started, taken from the activity's started-intent queue.
        return Support.nextStarted(activity);
    }

    /** Taps the footer's load_more while it shows, waiting for each page to be appended. */
    private static void loadAll(RecyclerView rv) {
        while (true) {
            // n is taken before the tap so the wait ends as soon as a page is appended; the last
            // position holds the footer, and its going GONE ends the loop.
            int n = count(rv);
            View footer = row(rv, n - 1);
            if (footer.getVisibility() == View.GONE) return;
            footer.findViewById(R.id.load_more).performClick();
            Support.waitUntil(() -> count(rv) > n);
        }
    }

    /** Refresh goes back to the first page: 10 rows and the footer. */
    private static void refresh(Activity activity, RecyclerView rv) {
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // The list is emptied at once on refresh, before the first page is fetched again.
        assertEquals(0, count(rv));
        Support.waitUntil(() -> count(rv) == 11);
    }

    /** The first page, load more up to total rows with the footer then hidden, and refresh. */
    private static RecyclerView paged(Activity activity, int total) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        Support.waitUntil(() -> count(rv) == 11);
        // Position 10 is the first page's footer and must show while more rows exist.
        assertEquals(View.VISIBLE, row(rv, 10).getVisibility());
        row(rv, 10).findViewById(R.id.load_more).performClick();
        // One load_more reaches total: for 12 rows the count goes from 11 to 13, and the footer
        // moves to position 12, now hidden.
        Support.waitUntil(() -> count(rv) == total + 1);
        assertEquals(View.GONE, row(rv, total).getVisibility());
        refresh(activity, rv);
        return rv;
    }

    /** Status row actions shown: E(dit), D(okumen), K(irim), "-" for a hidden one. */
    private static String actions(View row) {
        String out = "";
        int[] ids = {R.id.edit, R.id.dokumen, R.id.kirim};
        // Example: a row that shows only dokumen yields "-D-".
        for (int i = 0; i < 3; i++) out += row.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "EDK".charAt(i) : '-';
        return out;
    }

    /** Posts one request as the app does, with the logged-in session's kk and hash; returns data. */
    private static JSONObject call(String aksi, String... params) throws Exception {
        Session session = Support.session();
        // The body carries the app's request fields, versi and aksi plus the session's kk and
        // hash, then the extra pairs.
        JSONObject body = new JSONObject().put("versi", Config.versi).put("aksi", aksi)
                .put("kk", session.getKk()).put("hash", session.getHash());
        for (int i = 0; i < params.length; i += 2) body.put(params[i], params[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(Config.server + "home.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The response holds data as a JSON string inside the outer object, so it is parsed twice.
        JSONObject data = new JSONObject(new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data"));
        // An empty info means the server accepted the request; anything else fails the test here.
        assertEquals("", data.getString("info"));
        return data;
    }
}
