/*
 * Gives JavaScript running in a WebView access to native Android features; each
 * @JavascriptInterface method can be called from the page and returns nothing, a boolean, or a
 * JSON string built with Gson. Race-tracking state lives in the shared GlobalClass object.
 * IniciarRecorridoKilometros fills that state and starts location updates through WebActivity.
 * ObtenerVariablesRecorrido reads the state back for the page, and CancelarRecorrido or SalirApp
 * clear it and stop the updates. Card and consumer records go through TarjetaCreditoManager and
 * UsuarioConsumidorManager, while GPS permission, downloads and photo uploads are forwarded to
 * WebActivity.
 */
package mx.com.bravolia.sieventastrotimeapp;

import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import mx.com.bravolia.sieventastrotimeapp.fw.RecorridoCarreraE;
import mx.com.bravolia.sieventastrotimeapp.fw.TarjetaCreditoE;
import mx.com.bravolia.sieventastrotimeapp.fw.TarjetaCreditoManager;
import mx.com.bravolia.sieventastrotimeapp.fw.UsuarioConsumidorE;
import mx.com.bravolia.sieventastrotimeapp.fw.UsuarioConsumidorManager;
import mx.com.bravolia.sieventastrotimeapp.servicios.DownloadTask;

public class WebAppInterface {

    Context mContext;
    WebActivity WEB_ACTIVITY;
    JobScheduler JOB_SCHEDULER;
    /**
     * The race methods keep no fields of their own, so tracking state lives only in this object
     * between calls from the page.
     */
    GlobalClass VARIABLES_GLOBALES;

    private static final String TAG = WebAppInterface.class.getSimpleName();

    /**
     * Only stores the four references; the methods below dereference mContext, WEB_ACTIVITY and
     * VARIABLES_GLOBALES without checks, so these must be set before the page calls them.
     */
    WebAppInterface(Context c, JobScheduler js, WebActivity web_activity, GlobalClass variablesGlobales){
        mContext = c;
        JOB_SCHEDULER = js;
        WEB_ACTIVITY = web_activity;
        VARIABLES_GLOBALES = variablesGlobales;
    }

    /**Mostrar Toast desde la aplicacion android web-app*/
    @JavascriptInterface
    public void showToast(String mensaje){
        Toast.makeText(mContext, mensaje, Toast.LENGTH_SHORT).show();
    }
    /**Salir de la Aplicacion*/
    @JavascriptInterface
    public void SalirApp(){


        //Dejar de compartir la ubicacion
        VARIABLES_GLOBALES.setCompartirUbicacion(false);

        //Terminar carrera
        VARIABLES_GLOBALES.setCarreraEnProceso(false);
        // With both flags false, ObtenerVariablesRecorrido reports neither a running nor a
        // finished race.
        VARIABLES_GLOBALES.setCarreraTerminada(false);
        // Text ids are blanked to empty strings and numeric ids to 0, the same reset
        // CancelarRecorrido performs.
        VARIABLES_GLOBALES.setEventoId("");
        VARIABLES_GLOBALES.setConsumidorId("");
        VARIABLES_GLOBALES.setCorredorCarreraVirtualId(0);
        VARIABLES_GLOBALES.setActividadCarreraVirtualId(0);
        VARIABLES_GLOBALES.setConversionActividadCarreraVirtualId(0);
        VARIABLES_GLOBALES.setDistanciaCorrer(0);

        // Stops the location updates that IniciarRecorridoKilometros requested.
        WEB_ACTIVITY.RemoveLocationUpdatesButton();


        //Eliminar los datos locales
        TarjetaCreditoManager tarjetaCreditoManager = new TarjetaCreditoManager(mContext);
        // Logging out also wipes the stored cards and the stored consumer, which is the only
        // difference from CancelarRecorrido.
        tarjetaCreditoManager.EliminarTarjetasCreditos();

        UsuarioConsumidorManager usuarioConsumidorManager = new UsuarioConsumidorManager(mContext);
        usuarioConsumidorManager.EliminarUsuarioConsumidor();
    }
    /**Guardar UsuarioConsumidor desde la aplicacion android web-app*/
    @JavascriptInterface
    public void GuardarUsuarioConsumidor(String consumidorId, String nombreCompleto){
        UsuarioConsumidorManager usuarioConsumidorManager = new UsuarioConsumidorManager(mContext);
        // Stored locally so that ObtenerUsuarioConsumidor can return it on later calls.
        usuarioConsumidorManager.InsertarUsuarioConsumidor(consumidorId, nombreCompleto);
    }
    /**Obtenet UsuarioConsumidor desde la aplicacion android web-app*/
    @JavascriptInterface
    public String ObtenerUsuarioConsumidor(){
        UsuarioConsumidorManager usuarioConsumidorManager = new UsuarioConsumidorManager(mContext);
        UsuarioConsumidorE usuarioConsumidor = usuarioConsumidorManager.ObtenerUsuarioConsumidor();
        // Gson writes a null object as the text null, so if the manager finds no consumer the page
        // receives "null".
        return new Gson().toJson(usuarioConsumidor);
    }
    /**Eliminar UsuarioConsumidor desde la aplicacion android web-app*/
    @JavascriptInterface
    public void EliminarUsuarioConsumidor(){
        UsuarioConsumidorManager usuarioConsumidorManager = new UsuarioConsumidorManager(mContext);
        usuarioConsumidorManager.EliminarUsuarioConsumidor();
    }
    /**Obtenet las tarjetasCreditos desde la aplicacion android web-app*/
    @JavascriptInterface
    public String ObtenerTarjetasCreditos(){
        TarjetaCreditoManager tarjetaCreditoManager = new TarjetaCreditoManager(mContext);
        List<TarjetaCreditoE> tarjetasCreditos = tarjetaCreditoManager.ObtenerTarjetasCreditos();
        // Produces a JSON array whose keys are the TarjetaCreditoE field names, such as
        // TarjetaCreditoId and NumeroTarjeta; Gson leaves out fields that are null by default.
        return new Gson().toJson(tarjetasCreditos);
    }
    /**Obtener tarjeta Credito desde la aplicacion android web-app*/
    @JavascriptInterface
    public String ObtenerTarjetaCredito(String tarjetaCreditoId){
        TarjetaCreditoManager tarjetaCreditoManager = new TarjetaCreditoManager(mContext);
        TarjetaCreditoE tarjetaCredito = tarjetaCreditoManager.ObtenerTarjetaCreditoPorId(tarjetaCreditoId);
        // A single card object in the same key format, or the text null if the manager returns
        // null for that id.
        return new Gson().toJson(tarjetaCredito);
    }
    /**Guardar tarjeta Credito desde la aplicacion android web-app*/
    @JavascriptInterface
    public String GuardarTarjetaCredito(String tarjetaCreditoId, String nombre, String numeroTarjeta, String fechaExpiracion){
        TarjetaCreditoManager tarjetaCreditoManager = new TarjetaCreditoManager(mContext);
        tarjetaCreditoManager.InsertarTarjetaCredito(tarjetaCreditoId, nombre, numeroTarjeta, fechaExpiracion);
        // The manager returns nothing, so the JSON true only means the insert call finished
        // without throwing.
        return new Gson().toJson(true);
    }
    /**Eliminar tarjeta Credito desde la aplicacion android web-app*/
    @JavascriptInterface
    public String EliminarTarjetaCredito(String tarjetaCreditoId){
        TarjetaCreditoManager tarjetaCreditoManager = new TarjetaCreditoManager(mContext);
        tarjetaCreditoManager.EliminarTarjetaCreditoPorId(tarjetaCreditoId);
        // As with saving, true only signals that the delete call returned.
        return new Gson().toJson(true);
    }
    /**Eliminar tarjetas Credito desde la aplicacion android web-app*/
    @JavascriptInterface
    public void EliminarTarjetasCreditos(){
        TarjetaCreditoManager tarjetaCreditoManager = new TarjetaCreditoManager(mContext);
        tarjetaCreditoManager.EliminarTarjetasCreditos();
    }
    /**Iniciar recorrido kilometros desde la aplicacion android web-app*/
    @JavascriptInterface
    public void IniciarRecorridoKilometros(
        String eventoId,
        String consumidorId,
        int corredorCarreraVirtualId,
        int actividadCarreraVirtualId,
        int conversionActividadCarreraVirtualId,
        double distanciaCorrer
    ){
        // The start time taken here is what ObtenerVariablesRecorrido measures elapsed time
        // against while the race is not marked finished.
        Date fechaInicio = new Date(System.currentTimeMillis());
        VARIABLES_GLOBALES.setEventoId(eventoId);
        VARIABLES_GLOBALES.setConsumidorId(consumidorId);
        VARIABLES_GLOBALES.setCorredorCarreraVirtualId(corredorCarreraVirtualId);
        VARIABLES_GLOBALES.setActividadCarreraVirtualId(actividadCarreraVirtualId);
        VARIABLES_GLOBALES.setConversionActividadCarreraVirtualId(conversionActividadCarreraVirtualId);
        VARIABLES_GLOBALES.setDistanciaCorrer(distanciaCorrer);
        // Distance covered, the stored clock fields and the last coordinates are zeroed so a new
        // run starts from empty totals.
        VARIABLES_GLOBALES.setDistanciaRecorrida(0);
        VARIABLES_GLOBALES.setHoras(0);
        VARIABLES_GLOBALES.setMinutos(0);
        VARIABLES_GLOBALES.setSegundos(0);
        VARIABLES_GLOBALES.setFechaInicio(fechaInicio);
        VARIABLES_GLOBALES.setUltimaLatitud(0);
        VARIABLES_GLOBALES.setUltimaLongitud(0);
        VARIABLES_GLOBALES.setCarreraEnProceso(true);
        VARIABLES_GLOBALES.setCarreraTerminada(false);
        VARIABLES_GLOBALES.setTiempoCompartir(0);
        VARIABLES_GLOBALES.setCompartirUbicacion(true);
        // Location updates are requested only after every field above has been set.
        WEB_ACTIVITY.RequestLocationUpdatesButton();
    }
    /**Cancelar recorrido desde la aplicacion android web-app*/
    @JavascriptInterface
    public void CancelarRecorrido(){
        // The same race reset as SalirApp, but the stored cards and consumer are left untouched.
        VARIABLES_GLOBALES.setCompartirUbicacion(false);
        VARIABLES_GLOBALES.setCarreraEnProceso(false);
        VARIABLES_GLOBALES.setCarreraTerminada(false);
        VARIABLES_GLOBALES.setEventoId("");
        VARIABLES_GLOBALES.setConsumidorId("");
        VARIABLES_GLOBALES.setCorredorCarreraVirtualId(0);
        VARIABLES_GLOBALES.setActividadCarreraVirtualId(0);
        VARIABLES_GLOBALES.setConversionActividadCarreraVirtualId(0);
        VARIABLES_GLOBALES.setDistanciaCorrer(0);
        WEB_ACTIVITY.RemoveLocationUpdatesButton();
    }
    /**Obtener variables recorrido desde la aplicacion android web-app*/
    @JavascriptInterface
    public String ObtenerVariablesRecorrido(){

        String eventoId = VARIABLES_GLOBALES.getEventoId();
        String consumidorId = VARIABLES_GLOBALES.getConsumidorId();
        int corredorCarreraVirtualId = VARIABLES_GLOBALES.getCorredorCarreraVirtualId();
        int actividadCarreraVirtualId = VARIABLES_GLOBALES.getActividadCarreraVirtualId();
        int conversionActividadCarreraVirtualId = VARIABLES_GLOBALES.getConversionActividadCarreraVirtualId();
        double distanciaCorrida = VARIABLES_GLOBALES.getDistanciaRecorrida();
        boolean carreraEnProceso = VARIABLES_GLOBALES.isCarreraEnProceso();
        boolean carreraTerminada = VARIABLES_GLOBALES.isCarreraTerminada();
        long segundos = 0;
        long minutos = 0;
        long horas = 0;
        Date fechaInicio = VARIABLES_GLOBALES.getFechaInicio();
        Date fechaActual = new Date(System.currentTimeMillis());
        // Calulate difference in milliseconds
        if (carreraTerminada) {
            // A finished race reports the stored hours, minutes and seconds instead of live
            // elapsed time.
            segundos = VARIABLES_GLOBALES.getSegundos();
            minutos = VARIABLES_GLOBALES.getMinutos();
            horas = VARIABLES_GLOBALES.getHoras();
        }else{
            if(fechaInicio != null){
                // Elapsed milliseconds are split into h:m:s. For example, a diff of 3,725,000 ms
                // gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2, hours 1. Hours are not
                // wrapped, so a 25-hour span reports 25.
                long diff = fechaActual.getTime() - fechaInicio.getTime();
                segundos = (diff / 1000) % 60;
                minutos = (diff / 60000) % 60;
                horas = diff / 3600000;
            }else{
                // No start time has been recorded, so all three stay 0.
                segundos = 0;
                minutos = 0;
                horas = 0;
            }
        }

        // Truncates to two decimals instead of rounding: 5.678 becomes floor(567.8) / 100 = 5.67.
        distanciaCorrida = Math.floor(distanciaCorrida * 100) / 100;

        // Time parts and distance become strings by concatenation, so 5 minutes is "5" with no
        // leading zero. GPS permission and on-state are read live from WebActivity on each call.
        RecorridoCarreraE rc = new RecorridoCarreraE(
            eventoId,
            consumidorId,
            corredorCarreraVirtualId,
            actividadCarreraVirtualId,
            conversionActividadCarreraVirtualId,
            ""+horas,
            ""+minutos,
            ""+segundos,
            ""+distanciaCorrida,
            carreraEnProceso,
            carreraTerminada,
            WEB_ACTIVITY.TienePermisoGPS(),
            WEB_ACTIVITY.TieneActivoGPS()
        );
        // The JSON keys are the RecorridoCarreraE field names as written, for example Hora and
        // DistanciaRecorrida.
        return new Gson().toJson(rc);
    }
    /**Solicitar permiso GPS desde la aplicacion android web-app*/
    @JavascriptInterface
    public void SolicitarPermisoGPS(){
        WEB_ACTIVITY.SolicitarPermisoGPS();
    }
    /**Tiene permiso GPS desde la aplicacion android web-app*/
    @JavascriptInterface
    public boolean TienePermisoGPS(){
        // Gives the same check that ObtenerVariablesRecorrido embeds as TienePermisoGPS.
        return WEB_ACTIVITY.TienePermisoGPS();
    }
    /**Descargar archivo desde la aplicacion android web-app*/
    @JavascriptInterface
    public void DescargarArchivo(String url){
        WEB_ACTIVITY.DescargarArchivo(url);
    }
    /**Descargar imagen desde la aplicacion android web-app*/
    @JavascriptInterface
    public void DescargarArchivoImagen(final String urlDescarga, boolean mostrarDialogo){
        //Mostrar un dialogo, solicitando la descarga del archivo
        if(mostrarDialogo){
            // With mostrarDialogo set, the download waits for the user's choice; otherwise it is
            // handed off immediately.
            ContextThemeWrapper themedContext;
            // Wrapping the context in AppTheme gives the dialog the app's style.
            themedContext = new ContextThemeWrapper( mContext, R.style.AppTheme );

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( themedContext );
            // set title
            alertDialogBuilder.setTitle("Archivo  ");
            // set dialog message
            alertDialogBuilder
                .setMessage("Desea descargar el archivo")
                .setCancelable(false)
                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                    // "No" is wired as the positive button and does nothing except let the dialog
                    // dismiss itself.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("Si", new DialogInterface.OnClickListener() {
                    // Only the "Si" button, wired as the negative one, builds the DownloadTask;
                    // urlDescarga is final so this anonymous listener can use it.
                    public void onClick(DialogInterface dialog, int id) {
                        //Iniciar la descarga
                        new DownloadTask(mContext, urlDescarga);
                    }
                });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }else{
            //Iniciar la descarga
            new DownloadTask(mContext, urlDescarga);
        }

    }
    /**Tomar foto desde la aplicacion android web-app*/
    @JavascriptInterface
    public void TomarFotoSubirServidor(String htmlElement, String urlSubirServidor){
        WEB_ACTIVITY.TomarFotoSubirServidor(htmlElement, urlSubirServidor);
    }
    /**Seleccionar foto desde la aplicacion android web-app*/
    @JavascriptInterface
    public void SeleccionarFotoSubirServidor(String htmlElement, String urlSubirServidor){
        WEB_ACTIVITY.SeleccionarFotoSubirServidor(htmlElement, urlSubirServidor);
    }
    /**Obtener version de la aplicacion*/
    @JavascriptInterface
    public String ObtenerVersionApp(){
        // A fixed literal: the page sees a new value only when this string is edited.
        return "2.0";
    }



}
