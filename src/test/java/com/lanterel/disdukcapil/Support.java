package com.lanterel.disdukcapil;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.login.Login;
import com.lanterel.disdukcapil.utils.Session;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: the stand-in backend on loopback (started before any app class reads
 * Config.server), waiting for Volley's answers on the main looper, and a resident login through
 * the Login screen.
 */
public final class Support {
    /** Seed data (stubs/seed.json): a family with earlier applications. */
    public static final String KK = "9901012345670001", KTP = "9901011505780001";

    static {
        backend.Backend.startLocal();
    }

    private Support() {
    }

    public static void start() {
        // Loads this class, whose static block starts the stand-in once per JVM.
    }

    /** Runs the main looper until the condition holds, for at most 15 s of real time. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the showing SweetAlertDialog with this title (not the "Loading..." one). */
    public static SweetAlertDialog dialog(String title) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog d && d.isShowing() && title.equals(d.getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The app's stored session. */
    public static Session session() {
        return new Session(RuntimeEnvironment.getApplication());
    }

    /** Waits for the next activity that activity starts and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Starts the manifest's launcher activity with the launch intent, as the host does. */
    public static Activity launch() {
        start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the family in through Login and returns the Home it opens. */
    public static Home login(String kk, String ktp) {
        Login login = (Login) launch();
        ((EditText) login.findViewById(R.id.kk)).setText(kk);
        ((EditText) login.findViewById(R.id.ktp)).setText(ktp);
        login.findViewById(R.id.login).performClick();
        return Robolectric.buildActivity(Home.class, nextStarted(login)).setup().get();
    }
}
