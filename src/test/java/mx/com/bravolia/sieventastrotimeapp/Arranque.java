package mx.com.bravolia.sieventastrotimeapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**Starts the app as its launcher does, and waits for its background work*/
final class Arranque {

    static WebActivity abrirDesdeLanzador() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(WebActivity.class, lanzador).setup().get();
    }

    /**The WebAppInterface that the page reaches as window.Android*/
    static WebAppInterface android(WebActivity actividad) {
        return (WebAppInterface) shadowOf(actividad.webView).getJavascriptInterface("Android");
    }

    /**Runs the main looper until the condition holds, at most ten seconds*/
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condicion.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < limite);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
