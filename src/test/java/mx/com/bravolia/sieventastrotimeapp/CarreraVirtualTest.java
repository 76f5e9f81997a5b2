/*
 * Robolectric tests start a race through WebAppInterface and feed simulated GPS fixes along a
 * straight line north. They check the distance, the rows in the GpsCarreras table, the final flags
 * and time, and that both the location updates and the scheduled job stop. Other cases cover
 * cancelling, recreating the points table on a database upgrade, starting without permission, and
 * GPS_Service counting only while sharing is on. Each test opens a fresh activity and reads the
 * shared GlobalClass from it.
 */
package mx.com.bravolia.sieventastrotimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

import mx.com.bravolia.sieventastrotimeapp.fw.GpsManagerDB;
import mx.com.bravolia.sieventastrotimeapp.fw.RecorridoCarreraE;
import mx.com.bravolia.sieventastrotimeapp.servicios.GPS_Service;

@RunWith(RobolectricTestRunner.class)
public class CarreraVirtualTest {

    private WebActivity actividad;
    private WebAppInterface android;
    private GlobalClass global;
    private LocationManager locationManager;

    @Before
    public void abrir() {
        actividad = Arranque.abrirDesdeLanzador();
        android = Arranque.android(actividad);
        global = (GlobalClass) actividad.getApplication();
        locationManager = (LocationManager) actividad.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Both permissions the activity asks for are granted, so starting a race registers updates.
     */
    private void permitirGps() {
        shadowOf(actividad.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**A GPS fix that many metres north of the start*/
    private void fix(double metrosAlNorte) {
        // Spaces fixes one second apart, matching the 1000 ms minimum interval the activity
        // requests.
        SystemClock.sleep(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // About 111195 m make one degree of latitude, so 125 m adds roughly 0.001124 degrees with
        // longitude fixed, and computed distances come out close to the requested metres.
        location.setLatitude(19.4326 + metrosAlNorte / 111195.0);
        location.setLongitude(-99.1332);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix is delivered to registered listeners, and idling the main looper runs the
        // callback.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int puntosGuardados() {
        Cursor cursor = new GpsManagerDB(actividad).getReadableDatabase().rawQuery("SELECT Orden FROM GpsCarreras", null);
        int puntos = cursor.getCount();
        cursor.close();
        return puntos;
    }

    @Test
    public void raceAddsDistanceStoresPointsAndEndsByItself() {
        permitirGps();
        android.IniciarRecorridoKilometros("e-1", "c-1", 3, 4, 5, 0.2);
        // Starting with permission schedules exactly one periodic job.
        assertEquals(1, actividad.JOB_SCHEDULER.getAllPendingJobs().size());
        // 3723000 ms before now is 1 h 2 min 3 s, the time the last stored row is expected to
        // carry.
        global.setFechaInicio(new Date(System.currentTimeMillis() - 3723000));

        fix(0);
        // The first fix only seeds the position.
        assertEquals(0, global.getDistanciaRecorrida(), 0);
        fix(125);
        assertEquals(0.125, global.getDistanciaRecorrida(), 0.002);
        assertTrue(global.isCarreraEnProceso());
        fix(250);
        // This fourth fix comes after the finish, so it is neither added nor stored, leaving three
        // rows.
        fix(375);

        Cursor cursor = new GpsManagerDB(actividad).getReadableDatabase().rawQuery(
                "SELECT Orden, EventoId, CorredorCarreraVirtualId, Horas, Minutos, Segundos, Distancia FROM GpsCarreras ORDER BY Orden", null);
        assertEquals(3, cursor.getCount());
        cursor.moveToLast();
        assertEquals(3, cursor.getInt(0));
        assertEquals("e-1", cursor.getString(1));
        assertEquals(3, cursor.getInt(2));
        assertEquals(1, cursor.getInt(3));
        assertEquals(2, cursor.getInt(4));
        assertEquals(3, cursor.getInt(5));
        assertEquals(0.25, Double.parseDouble(cursor.getString(6)), 0.002);
        cursor.close();

        // Moving the start to two hours ago shows that the reported time is the one frozen at the
        // finish, still 1:02:03.
        global.setFechaInicio(new Date(System.currentTimeMillis() - 7200000));
        RecorridoCarreraE recorrido = new Gson().fromJson(android.ObtenerVariablesRecorrido(), RecorridoCarreraE.class);
        assertTrue(recorrido.isCarreraTerminada());
        assertFalse(recorrido.isCarreraEnProceso());
        assertFalse(global.getCompartirUbicacion());
        assertEquals("1", recorrido.getHora());
        assertEquals("2", recorrido.getMinuto());
        assertEquals("3", recorrido.getSegundos());
        assertEquals("0.24", recorrido.getDistanciaRecorrida());
        assertTrue(recorrido.isTienePermisoGPS());
        assertTrue(recorrido.isEstaEncendidoGPS());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertEquals(0, actividad.JOB_SCHEDULER.getAllPendingJobs().size());
    }

    @Test
    public void cancelledRaceStopsCounting() {
        permitirGps();
        android.IniciarRecorridoKilometros("e-1", "c-1", 3, 4, 5, 5.0);
        fix(0);
        fix(100);
        android.CancelarRecorrido();
        // This fix arrives after cancelling, so the distance stays at 0.1 km and only the first
        // two points are stored.
        fix(900);

        assertEquals(0.1, global.getDistanciaRecorrida(), 0.002);
        assertEquals(2, puntosGuardados());
        assertFalse(global.isCarreraEnProceso());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertEquals(0, actividad.JOB_SCHEDULER.getAllPendingJobs().size());
    }

    @Test
    public void raisingTheDatabaseVersionRecreatesThePointsTable() {
        permitirGps();
        android.IniciarRecorridoKilometros("e-1", "c-1", 3, 4, 5, 5.0);
        fix(0);
        GpsManagerDB gpsManagerDB = new GpsManagerDB(actividad);
        // An upgrade from version 1 to 2 drops the stored points, but the table still accepts new
        // ones afterwards.
        gpsManagerDB.onUpgrade(gpsManagerDB.getWritableDatabase(), 1, 2);

        assertEquals(0, puntosGuardados());
        fix(100);
        assertEquals(1, puntosGuardados());
    }

    @Test
    public void withoutPermissionThereAreNoUpdatesAndPermissionIsAsked() {
        android.IniciarRecorridoKilometros("e-1", "c-1", 3, 4, 5, 5.0);
        // Without permission no listener exists, so this fix is lost and the stored position stays
        // at 0.
        fix(0);

        assertFalse(android.TienePermisoGPS());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertEquals(0, global.getUltimaLatitud(), 0);
        assertEquals(0, actividad.JOB_SCHEDULER.getAllPendingJobs().size());
        String[] pedidos = shadowOf(actividad).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, pedidos[0]);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, pedidos[1]);
    }

    @Test
    public void gpsServiceCountsAndReadsTheLocationOnlyWhileSharing() throws Exception {
        permitirGps();
        // Simulated before the service starts, so a location at latitude 19.4326 is available for
        // the service to log.
        fix(0);
        GPS_Service servicio = Robolectric.setupService(GPS_Service.class);

        // With sharing off, onStartJob returns false and leaves the counter at 0.
        assertFalse(servicio.onStartJob(null));
        assertEquals(0, global.getTiempoCompartir());

        global.setCompartirUbicacion(true);
        assertTrue(servicio.onStartJob(null));
        assertEquals(1, global.getTiempoCompartir());
        // The job must report itself finished and must not ask to be rescheduled.
        Arranque.esperar(() -> shadowOf(servicio).getIsJobFinished());
        assertFalse(shadowOf(servicio).getIsRescheduleNeeded());
        assertNotNull(ShadowLog.getLogsForTag("GPS_Service").stream()
                .filter(log -> log.msg.contains("19.4326")).findFirst().orElse(null));
    }
}
