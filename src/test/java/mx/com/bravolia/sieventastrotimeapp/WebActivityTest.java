package mx.com.bravolia.sieventastrotimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void launcherOpensTheWebAppWithTheAndroidInterface() {
        WebActivity actividad = Arranque.abrirDesdeLanzador();

        assertTrue(actividad.getApplication() instanceof GlobalClass);
        assertTrue(actividad.webView.getSettings().getJavaScriptEnabled());
        assertEquals("http://localhost:8080/", actividad.getString(R.string.url_web_app));
        assertEquals(actividad.getString(R.string.url_web_app), shadowOf(actividad.webView).getLastLoadedUrl());
        // Android is the name page scripts use to reach the interface.
        assertTrue(shadowOf(actividad.webView).getJavascriptInterface("Android") instanceof WebAppInterface);
    }
}
