/*
 * Keeps a Context and hands each GPS point to a new GpsManagerDB, which stores it as one row of
 * the local GpsCarreras table.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

import android.content.Context;

public class GpsManager {
    private Context CONTEXT;

    public GpsManager(Context contexto){
        CONTEXT = contexto;
    }


    public void agregarGpsCarrera(int orden, String eventoId, int corredorCarreraVirtualId, String latitud, String longitud, int horas, int minutos, int segundos, int milesimas, String distanciaRecorrida){
        GpsManagerDB gpsManagerDB = new GpsManagerDB(CONTEXT);
        gpsManagerDB.agregarGpsCarrera(orden, eventoId, corredorCarreraVirtualId, latitud, longitud, horas, minutos, segundos, milesimas, distanciaRecorrida);
    }

}
