package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.lanterel.disdukcapil.login.Login;
import com.lanterel.disdukcapil.utils.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

    @Test
    public void loginStartsFromTheManifestWithItsForm() {
        Login login = Robolectric.setupActivity(Login.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertEquals(View.VISIBLE, login.findViewById(R.id.kk).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        assertEquals("v.27", ((TextView) login.findViewById(R.id.versi)).getText().toString());
    }
}
