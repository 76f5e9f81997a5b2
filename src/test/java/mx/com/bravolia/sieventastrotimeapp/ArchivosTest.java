/*
 * Robolectric tests drive WebActivity through the same WebAppInterface the page uses, against a
 * local HTTP server rooted in a temporary folder. They cover downloading a served file twice into
 * external storage and opening it, the two-button image download dialog, and the case without
 * mounted storage. They also cover camera and picker uploads with the page preview, a failed or
 * cancelled upload, and the five-field race-proof upload, checked through the server's printed
 * field log. Each test gets a fresh server, folder and activity.
 */
package mx.com.bravolia.sieventastrotimeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import mx.com.bravolia.sieventastrotimeapp.fw.ArchivoManager;
import servidor.ServidorWeb;

@RunWith(RobolectricTestRunner.class)
public class ArchivosTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * These known bytes are served as logo.png and reused as the picked photo, so downloads and
     * uploads can be compared byte for byte.
     */
    private final byte[] imagen = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
    /**
     * Collects what the test server prints; the race-proof test reads it as one name=value line
     * per received form field.
     */
    private final ByteArrayOutputStream campos = new ByteArrayOutputStream();
    private HttpServer servidor;
    private String url;
    private WebActivity actividad;
    private WebAppInterface android;

    @Before
    public void iniciar() throws Exception {
        // Port 0 lets the system pick a free port. The server serves from and saves uploads into
        // the temporary folder, which the later checks on that folder rely on.
        servidor = ServidorWeb.iniciar(0, carpeta.getRoot(), new PrintStream(campos, true, "UTF-8"));
        // The URL is built from the port actually bound, since it is only known after the server
        // starts.
        url = "http://localhost:" + servidor.getAddress().getPort() + "/";
        Files.write(new File(carpeta.getRoot(), "logo.png").toPath(), imagen);
        actividad = Arranque.abrirDesdeLanzador();
        android = Arranque.android(actividad);
    }

    @After
    public void detener() {
        // Stops with no grace delay so the next test can start a new server.
        servidor.stop(0);
    }

    private File descargado(String nombre) {
        // Downloads are expected under a fixed folder in external storage.
        return new File(Environment.getExternalStorageDirectory(), "BravoliaFolder/" + nombre);
    }

    private AlertDialog esperarDialogoDeExito() throws InterruptedException {
        // Waits until the newest dialog is no longer a progress dialog; the one left is assumed to
        // be the result alert.
        Arranque.esperar(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadsTwiceWithoutClashAndOpensThroughTheProvider() throws Exception {
        // Storage must be reported as mounted, otherwise the download is not saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        android.DescargarArchivo(url + "logo.png");
        esperarDialogoDeExito();
        android.DescargarArchivo(url + "logo.png");
        AlertDialog exito = esperarDialogoDeExito();

        assertArrayEquals(imagen, Files.readAllBytes(descargado("archivo.png").toPath()));
        // The second download of the same name gets a "(1)" suffix instead of overwriting the
        // first.
        assertArrayEquals(imagen, Files.readAllBytes(descargado("archivo(1).png").toPath()));
        assertTrue(shadowOf(exito).getMessage().toString().contains("exitosamente"));

        // The negative button of the success alert opens the file, and idling the main looper lets
        // the click start the viewing activity.
        exito.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent abrir = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        assertEquals("image/png", abrir.getType());
        assertEquals("content", abrir.getData().getScheme());
        assertEquals("mx.com.animor.demoventus.fileprovider", abrir.getData().getAuthority());
        assertTrue(abrir.getData().getPath().endsWith("archivo(1).png"));
    }

    @Test
    public void imageDialogDownloadsAfterSiAndNotAfterNo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // With the dialog shown, the positive button leaves no file and the negative one starts
        // the download.
        android.DescargarArchivoImagen(url + "logo.png", true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(descargado("archivo.png").exists());

        android.DescargarArchivoImagen(url + "logo.png", true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperarDialogoDeExito();
        assertArrayEquals(imagen, Files.readAllBytes(descargado("archivo.png").toPath()));
    }

    @Test
    public void withoutSdCardNothingIsSaved() throws Exception {
        // Storage is not set to mounted here, so the download task logs a failure under its tag
        // and no dialog stays visible.
        android.DescargarArchivoImagen(url + "logo.png", false);

        Arranque.esperar(() -> ShadowLog.getLogsForTag("Download Task").stream().anyMatch(log -> log.msg.equals("Descarga Fallida")));
        assertFalse(descargado("archivo.png").exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void esperarSubida() throws InterruptedException {
        // Either outcome ends the wait: a script evaluated in the page on success, or a toast on
        // failure.
        Arranque.esperar(() -> shadowOf(actividad.webView).getLastEvaluatedJavascript() != null || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void takenAndPickedPhotosReachTheServerAndShowInThePage() throws Exception {
        android.TomarFotoSubirServidor("foto", url + "subir");
        Intent camara = shadowOf(actividad).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // A 4×4 Bitmap stands in for the camera's thumbnail extra.
        shadowOf(actividad).receiveResult(camara, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        esperarSubida();
        assertTrue(shadowOf(actividad.webView).getLastEvaluatedJavascript()
                .startsWith("document.getElementById('foto').src='data:image/jpeg;base64,"));

        File elegida = carpeta.newFile("elegida.png");
        Files.write(elegida.toPath(), imagen);
        android.SeleccionarFotoSubirServidor("perfil", url + "subir");
        Intent galeria = shadowOf(actividad).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        shadowOf(actividad).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elegida)));
        // The earlier "foto" script stays the last evaluated one until the second upload finishes,
        // so this waits for the "perfil" element specifically.
        Arranque.esperar(() -> shadowOf(actividad.webView).getLastEvaluatedJavascript().contains("'perfil'"));

        // The server keeps both uploads under their temp names starting with "foto". The camera
        // JPEG differs from the known bytes, so only one upload must match them, which shows the
        // picked bytes were sent unchanged.
        File[] subidas = carpeta.getRoot().listFiles((dir, nombre) -> nombre.startsWith("foto"));
        assertEquals(2, subidas.length);
        boolean llegoLaElegida = false;
        for (File subida : subidas) {
            llegoLaElegida |= Arrays.equals(imagen, Files.readAllBytes(subida.toPath()));
        }
        assertTrue(llegoLaElegida);
        assertTrue(shadowOf(actividad.webView).getLastEvaluatedJavascript().contains("iVBORwABAv8="));
    }

    @Test
    public void failedUploadShowsAToastAndCancelledPickDoesNothing() throws Exception {
        android.SeleccionarFotoSubirServidor("perfil", url + "subir");
        // A cancelled pick with null data returns early, so no toast appears.
        shadowOf(actividad).receiveResult(shadowOf(actividad).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());

        File elegida = carpeta.newFile("elegida.png");
        // An address expected to refuse the connection makes the upload fail, which shows the
        // toast and evaluates no script.
        android.SeleccionarFotoSubirServidor("perfil", "http://localhost:1/subir");
        shadowOf(actividad).receiveResult(shadowOf(actividad).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(elegida)));
        esperarSubida();
        assertEquals("No se pudo subir la foto", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(actividad.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void raceProofUploadSendsItsFiveFields() throws Exception {
        File comprobante = new File(carpeta.newFolder("movil"), "comprobante.jpg");
        Files.write(comprobante.toPath(), imagen);

        // The five values are checked below, in this order, in the server's field log.
        int codigo = new ArchivoManager().SubirArchivoServidorComprobacionCarreraVirtual(
                comprobante.getPath(), url + "comprobante", "e-1", "7", "8", "9", "c-1");

        assertEquals(200, codigo);
        assertArrayEquals(imagen, Files.readAllBytes(new File(carpeta.getRoot(), "comprobante.jpg").toPath()));
        // CRLF is normalized so the comparison does not depend on the server's line endings.
        assertEquals("eventoId=e-1\ncarreraVirtualId=7\ncarreraVirtualConversionId=8\ncorredorCarreraVirtualId=9\nconsumidorId=c-1\n",
                campos.toString("UTF-8").replace("\r\n", "\n"));
        // A file that does not exist gives 0 without reaching the server.
        assertEquals(0, new ArchivoManager().SubirArchivoServidorImagen(new File(carpeta.getRoot(), "falta.jpg").getPath(), url));
    }
}
