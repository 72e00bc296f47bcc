/*
 * Drives the logged-in Home screen under Robolectric, starting each test with Support.login on the
 * shared family numbers and then working the real activity's views. The first test checks the
 * shown name and version footer. It then taps every service button and follows each started intent
 * into a Daftar built from it, waiting until that list's action bar shows the service title, and
 * ends with the two-press back exit. The second test logs out through the confirm dialog, then
 * replays the saved hash to show the server no longer accepts it.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.login.Login;
import com.lanterel.disdukcapil.utils.Session;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Home menu and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheFamilyAndOpensEachService() {
        Home home = Support.login(Support.KK, Support.KTP);
        // Nothing may be pending here, because the loop below pops started intents in order with
        // getNextStartedActivity, so a leftover intent would shift every button to the wrong
        // check.
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertEquals("Sutrisno Wibowo", ((TextView) home.findViewById(R.id.nama)).getText().toString());
        // The footer uses the current calendar year, so the expected text computes it the same way
        // instead of fixing it.
        assertEquals("v.27\n© " + Calendar.getInstance().get(Calendar.YEAR) + " DUKCAPIL Kab. Bantul",
                ((TextView) home.findViewById(R.id.versi)).getText().toString());
        // The three arrays are parallel: index i pairs a button with the menu_id its intent must
        // carry and the title its list must show; the ids skip 9, so pindah_datang maps to "10".
        int[] buttons = {R.id.kia, R.id.ktp, R.id.kk, R.id.kelahiran, R.id.kematian, R.id.perkawinan,
                R.id.perceraian, R.id.pindah_keluar, R.id.pindah_datang};
        String[] menus = {"1", "2", "3", "4", "5", "6", "7", "8", "10"};
        String[] services = {"Kartu Identitas Anak", "KTP Elektronik", "Kartu Keluarga", "Akta Kelahiran", "Akta Kematian",
                "Akta Perkawinan", "Akta Perceraian", "Pindah Keluar", "Pindah Datang dari Luar Daerah"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent daftar = shadowOf(home).getNextStartedActivity();
            assertEquals(Daftar.class.getName(), daftar.getComponent().getClassName());
            assertEquals(menus[i], daftar.getStringExtra("menu_id"));
            // Robolectric only records a started intent, so a separate Daftar is built from it to
            // see which list it opens.
            Daftar list = Robolectric.buildActivity(Daftar.class, daftar).setup().get();
            String service = services[i];
            // The title arrives asynchronously, so the test polls; service is copied into an
            // effectively final local for the lambda.
            Support.waitUntil(() -> service.equals(String.valueOf(list.getSupportActionBar().getTitle())));
        }

        // The first back press only warns with a toast and keeps Home open; the second one
        // finishes it.
        home.onBackPressed();
        assertEquals("Tekan sekali lagi untuk keluar!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void keluarEndsTheSessionOnTheServer() {
        Home home = Support.login(Support.KK, Support.KTP);
        Session session = Support.session();
        // Kept before logout so it can be planted again below and shown to be rejected.
        String hash = session.getHash();
        home.findViewById(R.id.keluar).performClick();
        // Confirming the dialog is what starts Login, finishes Home and clears kk and hash in the
        // session.
        Support.dialog("Apakah Yakin Keluar ?").getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(Login.class.getName(), Support.nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", session.getKk());
        assertEquals("", session.getHash());

        // The old hash no longer works: kontak answers login false and the app logs out.
        session.setKk(Support.KK);
        session.setHash(hash);
        // A fresh Home built with the restored kk and hash sends them with the kontak request.
        Home stale = Robolectric.setupActivity(Home.class);
        stale.findViewById(R.id.kontak).performClick();
        assertEquals(Login.class.getName(), Support.nextStarted(stale).getComponent().getClassName());
        assertEquals("", session.getHash());
    }
}
