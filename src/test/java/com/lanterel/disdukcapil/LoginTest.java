/*
 * Drives the entry screens reached from Login: resident login, officer (Petugas) login, move-in
 * login and the contact and privacy links. Each is checked through the intents it starts, the
 * dialogs it shows and the fields it leaves in Support.session(). Login is launched through
 * Support.launch(), and a second launch later checks that a stored session skips the form and
 * forwards straight on. open() follows the next started intent into a built activity after
 * checking its class, assertLink checks an ACTION_VIEW intent's data, and failures are read from
 * SweetAlert dialogs found by their title.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.login.Login;
import com.lanterel.disdukcapil.petugas.Petugas;
import com.lanterel.disdukcapil.pindah_datang_dari_luar.PindahDatangDariLuar;
import com.lanterel.disdukcapil.setting_verifikasi.SettingVerifikasi;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Resident, officer and move-in logins and the links, from the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaces the whole text of the EditText with that id, as typed input.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Login login() {
        // The cast requires Support.launch to start the Login screen.
        return (Login) Support.launch();
    }

    /** Starts the activity that from opens next, with that intent, after checking its class. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = Support.nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void residentLogsInAndStaysLoggedIn() {
        Login login = login();
        assertEquals("v.27", ((TextView) login.findViewById(R.id.versi)).getText().toString());
        // Above API 32 nothing is asked, so the pickers' check passes as setPermission does.
        assertTrue(new Funct(login).cekPermisionAllow());
        type(login, R.id.kk, Support.KK);
        // This KTP does not belong to the KK, so the server refuses: an error dialog shows, Login
        // stays and no hash is stored.
        type(login, R.id.ktp, "9901020303850005");
        login.findViewById(R.id.login).performClick();
        SweetAlertDialog info = Support.dialog("Terjadi Kesalahan");
        assertTrue(info.getContentText().startsWith("Nomor KK dan NIK KTP tidak cocok."));
        assertFalse(login.isFinishing());
        assertEquals("", Support.session().getHash());
        info.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        type(login, R.id.ktp, Support.KTP);
        login.findViewById(R.id.login).performClick();
        // The correct pair starts Home, finishes Login and fills the session; update_setting off
        // and an empty tipe mark an ordinary resident login.
        assertEquals(Home.class.getName(), Support.nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        Session s = Support.session();
        assertEquals(Support.KK, s.getKk());
        assertFalse(s.getHash().isEmpty());
        assertEquals("Sutrisno Wibowo", s.getNama());
        assertFalse(s.getUpdateSetting());
        assertEquals("", s.getTipe());

        // A second launch with the stored session goes straight to Home and finishes Login without
        // the form.
        Login again = login();
        assertEquals(Home.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void officerLogsInAndTheStoredSessionIsChecked() {
        Login login = login();
        login.findViewById(R.id.petugas).performClick();
        Petugas petugas = open(login, Petugas.class);
        // With no officer session stored, the login form shows.
        assertEquals(View.VISIBLE, petugas.findViewById(R.id.login_form).getVisibility());
        type(petugas, R.id.username, "petugas01");
        type(petugas, R.id.password, "sandi123");
        petugas.findViewById(R.id.login_button).performClick();
        Support.dialog("Berhasil Login").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(petugas.isFinishing());
        assertEquals("petugas01", Support.session().getPetugasUsername());
        assertFalse(Support.session().getPetugasHash().isEmpty());

        // A new Petugas checks the stored officer session first, so the logout form appears only
        // after a wait and the login form stays hidden.
        Petugas again = Robolectric.setupActivity(Petugas.class);
        View logout = again.findViewById(R.id.logout_form);
        Support.waitUntil(() -> logout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void movingInLogsInToMenu10AndKeluarEndsIt() {
        Login login = login();
        login.findViewById(R.id.pindah_datang_dari_luar).performClick();
        PindahDatangDariLuar pindah = open(login, PindahDatangDariLuar.class);
        TextView notice = pindah.findViewById(R.id.pemberitahuan);
        // The notice is loaded asynchronously; clearing it and then tapping refresh shows that the
        // menu item fetches it again.
        Support.waitUntil(() -> notice.getText().toString().contains("SKPWNI"));
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.setText("");
        shadowOf(pindah).clickMenuItem(R.id.refresh);
        Support.waitUntil(() -> notice.getText().toString().contains("SKPWNI"));

        type(pindah, R.id.kk, Support.KK);
        type(pindah, R.id.ktp, Support.KTP);
        // Saving a KK and KTP here logs in with tipe "1" and goes straight to the menu 10 list
        // instead of Home.
        pindah.findViewById(R.id.simpan).performClick();
        Intent daftar = Support.nextStarted(pindah);
        assertEquals(Daftar.class.getName(), daftar.getComponent().getClassName());
        assertEquals("10", daftar.getStringExtra("menu_id"));
        assertTrue(pindah.isFinishing());
        assertEquals("1", Support.session().getTipe());
        assertEquals(Support.KK, Support.session().getKk());
        assertFalse(Support.session().getHash().isEmpty());

        // With a tipe "1" session, Login forwards to menu 10; its keluar asks a confirmation of
        // its own and clears kk and hash.
        Login back = login();
        assertEquals("10", shadowOf(back).getNextStartedActivity().getStringExtra("menu_id"));
        back.findViewById(R.id.keluar).performClick();
        Support.dialog("Keluar Sesi Pindah Datang Dari Luar Kab. Bantul ?").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(Login.class.getName(), Support.nextStarted(back).getComponent().getClassName());
        assertEquals("", Support.session().getKk());
        assertEquals("", Support.session().getHash());
    }

    @Test
    public void kontakAndPrivasiOpenTheServersLinks() {
        Login login = login();
        // Both links come from the server; each tap must start a view intent carrying its address.
        login.findViewById(R.id.kontak).performClick();
        assertLink(login, "https://wa.me/6200000000");
        login.findViewById(R.id.privasi).performClick();
        assertLink(login, "https://example.org/privasi");

        Home home = Support.login(Support.KK, Support.KTP);
        // Home's kontak sends the logged-in session and must yield the same link as Login's.
        home.findViewById(R.id.kontak).performClick();
        assertLink(home, "https://wa.me/6200000000");
        // With no app to open it, the link is dropped and Home stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.kontak).performClick();
        // The wait ends once the latest dialog is no longer showing, and Home must still be open
        // then.
        Support.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    static void assertLink(Activity from, String link) {
        Intent view = Support.nextStarted(from);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    /** Login trims input; only "1" turns update_setting on (Home then opens SettingVerifikasi); wrong officer password; stale officer session. */
    @Test
    public void loginRules() {
        Login login = login();
        // Spaces and a trailing newline around the numbers must be trimmed before the request, as
        // the stored kk shows.
        type(login, R.id.kk, " 9901022345670002 ");
        type(login, R.id.ktp, " 9901020303850005\n");
        login.findViewById(R.id.login).performClick();
        Home home = open(login, Home.class);
        assertEquals("9901022345670002", Support.session().getKk());
        assertTrue(Support.session().getUpdateSetting());
        assertEquals(SettingVerifikasi.class.getName(), Support.nextStarted(home).getComponent().getClassName());

        Petugas petugas = Robolectric.setupActivity(Petugas.class);
        type(petugas, R.id.username, "petugas01");
        type(petugas, R.id.password, "salah");
        petugas.findViewById(R.id.login_button).performClick();
        // A wrong password shows the server's message, stores no hash and keeps the logout form
        // hidden.
        assertEquals("Username atau password petugas salah.", Support.dialog("Terjadi Kesalahan").getContentText());
        assertEquals("", Support.session().getPetugasHash());
        assertEquals(View.GONE, petugas.findViewById(R.id.logout_form).getVisibility());

        // An officer hash the server does not recognise leads back to the login form on launch,
        // with logout hidden.
        Support.session().setPetugasUsername("petugas01");
        Support.session().setPetugasHash("0123abcd");
        Petugas stale = Robolectric.setupActivity(Petugas.class);
        View form = stale.findViewById(R.id.login_form);
        Support.waitUntil(() -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, stale.findViewById(R.id.logout_form).getVisibility());
    }
}
