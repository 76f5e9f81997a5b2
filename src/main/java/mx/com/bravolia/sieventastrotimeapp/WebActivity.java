/*
 * Hosts the web app in a full-screen WebView and exposes native features to the page through
 * WebAppInterface, registered as "Android". Starting a race requests a GPS fix every second and
 * schedules a periodic GPS_Service job. Each fix goes through RegistrarUbicacion, which adds
 * distance in GlobalClass, stores the point through GpsManager and stops both sources once the
 * target is covered. Photo requests remember the target element and upload URL, then launch the
 * camera or a picker. onActivityResult writes the bytes to a cache file, and SubirFoto uploads it
 * on a worker thread before updating the page or showing a toast.
 */
package mx.com.bravolia.sieventastrotimeapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import mx.com.bravolia.sieventastrotimeapp.fw.ArchivoManager;
import mx.com.bravolia.sieventastrotimeapp.fw.GpsManager;
import mx.com.bravolia.sieventastrotimeapp.servicios.DownloadTask;
import mx.com.bravolia.sieventastrotimeapp.servicios.GPS_Service;

public class WebActivity extends Activity {

    private static final String TAG = WebActivity.class.getSimpleName();
    private static final int REQUEST_PERMISO_GPS = 1;
    private static final int REQUEST_TOMAR_FOTO = 2;
    private static final int REQUEST_SELECCIONAR_FOTO = 3;
    /**
     * The same id is used to schedule and to cancel, so a new schedule replaces any pending job
     * instead of adding a second one.
     */
    private static final int ID_TRABAJO_GPS = 1;

    WebView webView;
    GlobalClass VARIABLES_GLOBALES;
    JobScheduler JOB_SCHEDULER;
    LocationManager LOCATION_MANAGER;
    /**
     * Reset on each start and pre-incremented, so the points of a race are numbered 1, 2, 3 and so
     * on.
     */
    private int ordenGps;
    /**
     * Both launchers overwrite these fields, so when a result arrives it is matched to the most
     * recent request's element and URL.
     */
    private String htmlElementFoto;
    private String urlSubirFoto;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            RegistrarUbicacion(location);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VARIABLES_GLOBALES = (GlobalClass) getApplication();
        JOB_SCHEDULER = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        LOCATION_MANAGER = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl, so the first page load already sees window.Android.
        webView.addJavascriptInterface(new WebAppInterface(this, JOB_SCHEDULER, this, VARIABLES_GLOBALES), "Android");
        webView.loadUrl(getString(R.string.url_web_app));
    }

    /**Iniciar las actualizaciones GPS de la carrera y el compartir la ubicacion en segundo plano*/
    @SuppressLint("MissingPermission")
    public void RequestLocationUpdatesButton(){
        // Without fine location permission this only asks for it and returns, so neither updates
        // nor the job start until the method is called again.
        if (!TienePermisoGPS()) {
            SolicitarPermisoGPS();
            return;
        }
        ordenGps = 0;
        // Fixes come at most once per second with no minimum movement, and they are delivered on
        // the main looper so RegistrarUbicacion runs on the UI thread.
        LOCATION_MANAGER.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
        // 15 × 60 × 1000 = 900000 ms, one run every fifteen minutes.
        JOB_SCHEDULER.schedule(new JobInfo.Builder(ID_TRABAJO_GPS, new ComponentName(this, GPS_Service.class))
                .setPeriodic(15 * 60 * 1000)
                .build());
    }

    /**Detener las actualizaciones GPS y el compartir la ubicacion*/
    public void RemoveLocationUpdatesButton(){
        LOCATION_MANAGER.removeUpdates(locationListener);
        JOB_SCHEDULER.cancel(ID_TRABAJO_GPS);
    }

    /**Cada ubicacion de la carrera suma distancia, se guarda, y la carrera termina al llegar a la distancia a correr*/
    private void RegistrarUbicacion(Location location){
        // Fixes that arrive after the race has ended or been cancelled are dropped without storing
        // a point.
        if (!VARIABLES_GLOBALES.isCarreraEnProceso())
            return;

        double latitud = location.getLatitude();
        double longitud = location.getLongitude();
        // A stored position of exactly (0,0) counts as no previous fix, so the first fix from a
        // fresh state only seeds the position.
        if (VARIABLES_GLOBALES.getUltimaLatitud() != 0 || VARIABLES_GLOBALES.getUltimaLongitud() != 0) {
            float[] metros = new float[1];
            Location.distanceBetween(VARIABLES_GLOBALES.getUltimaLatitud(), VARIABLES_GLOBALES.getUltimaLongitud(), latitud, longitud, metros);
            // distanceBetween gives metres, so dividing by 1000 keeps the total in kilometres; for
            // example, a 125 m step adds 0.125.
            VARIABLES_GLOBALES.setDistanciaRecorrida(VARIABLES_GLOBALES.getDistanciaRecorrida() + metros[0] / 1000);
        }
        VARIABLES_GLOBALES.setUltimaLatitud(latitud);
        VARIABLES_GLOBALES.setUltimaLongitud(longitud);

        // For example, a start 3723000 ms ago gives 1 h, 62 % 60 = 2 min, 3723 % 60 = 3 s and 0
        // ms.
        long diff = System.currentTimeMillis() - VARIABLES_GLOBALES.getFechaInicio().getTime();
        int horas = (int) (diff / 3600000);
        int minutos = (int) (diff / 60000) % 60;
        int segundos = (int) (diff / 1000) % 60;
        GpsManager gpsManager = new GpsManager(this);
        // Coordinates and the running distance are stored as text; the point number comes from the
        // pre-incremented counter.
        gpsManager.agregarGpsCarrera(
            ++ordenGps,
            VARIABLES_GLOBALES.getEventoId(),
            VARIABLES_GLOBALES.getCorredorCarreraVirtualId(),
            "" + latitud,
            "" + longitud,
            horas,
            minutos,
            segundos,
            (int) (diff % 1000),
            "" + VARIABLES_GLOBALES.getDistanciaRecorrida()
        );

        // This is checked after storing, so the point that crosses the target is saved. With a 0.2
        // km target and 0.125 km steps, the race ends at 0.25 km on the third fix.
        if (VARIABLES_GLOBALES.getDistanciaRecorrida() >= VARIABLES_GLOBALES.getDistanciaCorrer()) {
            VARIABLES_GLOBALES.setHoras(horas);
            VARIABLES_GLOBALES.setMinutos(minutos);
            VARIABLES_GLOBALES.setSegundos(segundos);
            VARIABLES_GLOBALES.setCarreraTerminada(true);
            VARIABLES_GLOBALES.setCarreraEnProceso(false);
            VARIABLES_GLOBALES.setCompartirUbicacion(false);
            // Removing the listener and cancelling the job stops further fixes from reaching this
            // method.
            RemoveLocationUpdatesButton();
        }
    }

    public boolean TienePermisoGPS(){
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean TieneActivoGPS(){
        return LOCATION_MANAGER.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void SolicitarPermisoGPS(){
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            REQUEST_PERMISO_GPS);
    }

    /**
     * The DownloadTask is created on the main thread even when this is called from another thread.
     */
    public void DescargarArchivo(final String url){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DownloadTask(WebActivity.this, url);
            }
        });
    }

    public void TomarFotoSubirServidor(String htmlElement, String urlSubirServidor){
        htmlElementFoto = htmlElement;
        urlSubirFoto = urlSubirServidor;
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TOMAR_FOTO);
    }

    public void SeleccionarFotoSubirServidor(String htmlElement, String urlSubirServidor){
        htmlElementFoto = htmlElement;
        urlSubirFoto = urlSubirServidor;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_SELECCIONAR_FOTO);
    }

    /**La foto tomada o seleccionada se guarda en la cache y se sube al servidor*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker, or a result without data, ends here with no upload and no
        // toast.
        if (resultCode != RESULT_OK || data == null)
            return;

        try {
            ByteArrayOutputStream foto = new ByteArrayOutputStream();
            if (requestCode == REQUEST_TOMAR_FOTO) {
                // The camera's "data" extra is a small Bitmap, which is encoded as JPEG at quality
                // 90.
                Bitmap imagen = (Bitmap) data.getExtras().get("data");
                imagen.compress(Bitmap.CompressFormat.JPEG, 90, foto);
            } else {
                // Picked content is copied byte for byte in 1 KB chunks without re-encoding, so
                // its original format reaches the server.
                InputStream is = getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[1024];
                int len1;
                while ((len1 = is.read(buffer)) != -1) {
                    foto.write(buffer, 0, len1);
                }
                is.close();
            }
            // Each photo gets a new, uniquely named temp file in the cache directory, prefixed
            // "foto" with a .jpg suffix.
            File archivo = File.createTempFile("foto", ".jpg", getCacheDir());
            FileOutputStream fos = new FileOutputStream(archivo);
            foto.writeTo(fos);
            fos.close();
            SubirFoto(archivo, foto.toByteArray(), htmlElementFoto, urlSubirFoto);
        } catch (IOException e) {
            // A read or write failure is only logged; nothing is uploaded and the page is not
            // told.
            Log.e(TAG, "No se pudo guardar la foto " + e.getMessage());
        }
    }

    private void SubirFoto(final File archivo, final byte[] foto, final String htmlElement, final String urlSubirServidor){
        // The blocking network call runs off the main thread, and the result is posted back
        // because WebView and Toast must be used on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int codigo = new ArchivoManager().SubirArchivoServidorImagen(archivo.getPath(), urlSubirServidor);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only HTTP 200 counts as success; every other code shows the failure
                        // toast.
                        if (codigo == HttpURLConnection.HTTP_OK) {
                            // NO_WRAP keeps the Base64 text on one line, so it stays inside the
                            // single-quoted script string and the element shows the uploaded bytes
                            // as a data URL.
                            webView.evaluateJavascript("document.getElementById('" + htmlElement + "').src='data:image/jpeg;base64,"
                                    + Base64.encodeToString(foto, Base64.NO_WRAP) + "';", null);
                        } else {
                            Toast.makeText(WebActivity.this, "No se pudo subir la foto", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
