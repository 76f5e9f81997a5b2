/*
 * Exercises the WebAppInterface methods that keep data on the device, calling them directly as
 * page JavaScript would and reading their JSON answers back with Gson. Each test gets a fresh
 * activity and interface from Arranque in the @Before method. It then saves cards or a consumer
 * user, reads them back, deletes them and checks the empty answers: "[]" for an empty card list
 * and the string "null" for a missing card or user. One test also checks that SalirApp ends a
 * started race and leaves no pending jobs.
 */
package mx.com.bravolia.sieventastrotimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mx.com.bravolia.sieventastrotimeapp.fw.TarjetaCreditoE;

@RunWith(RobolectricTestRunner.class)
public class DatosDispositivoTest {

    private final Gson gson = new Gson();
    private WebActivity actividad;
    private WebAppInterface android;

    @Before
    public void abrir() {
        actividad = Arranque.abrirDesdeLanzador();
        android = Arranque.android(actividad);
    }

    /**
     * Parses the interface's current card list on every call, so calling it again after a delete
     * sees the new contents.
     */
    private TarjetaCreditoE[] tarjetas() {
        return gson.fromJson(android.ObtenerTarjetasCreditos(), TarjetaCreditoE[].class);
    }

    @Test
    public void cardsAreSavedListedReadAndDeleted() {
        android.GuardarTarjetaCredito("7", "Ana", "4111111111111111", "12/29");
        android.GuardarTarjetaCredito("8", "Luis", "5500000000000004", "01/30");

        TarjetaCreditoE[] guardadas = tarjetas();
        // The list keeps save order, so Ana, who was saved first, is at index 0.
        assertEquals(2, guardadas.length);
        assertEquals("Ana", guardadas[0].getNombre());
        assertEquals("4111111111111111", guardadas[0].getNumeroTarjeta());
        assertEquals("12/29", guardadas[0].getFechaExpiracion());
        TarjetaCreditoE luis = gson.fromJson(android.ObtenerTarjetaCredito(guardadas[1].getTarjetaCreditoId()), TarjetaCreditoE.class);
        assertEquals("Luis", luis.getNombre());
        assertEquals("5500000000000004", luis.getNumeroTarjeta());
        // An unknown id answers with the four-character string "null", not a Java null.
        assertEquals("null", android.ObtenerTarjetaCredito("99"));

        android.EliminarTarjetaCredito(guardadas[0].getTarjetaCreditoId());
        assertEquals(1, tarjetas().length);
        assertEquals("Luis", tarjetas()[0].getNombre());

        android.EliminarTarjetasCreditos();
        assertEquals("[]", android.ObtenerTarjetasCreditos());
    }

    @Test
    public void oneUserAtATimeIsSavedReadAndDeleted() {
        android.GuardarUsuarioConsumidor("c-1", "Ana Ruiz");
        android.GuardarUsuarioConsumidor("c-2", "Luis Soto");

        JsonObject usuario = gson.fromJson(android.ObtenerUsuarioConsumidor(), JsonObject.class);
        // Only one user is kept: the second save replaces c-1, and its two values come back under
        // Correo and Contrasena.
        assertEquals("c-2", usuario.get("Correo").getAsString());
        assertEquals("Luis Soto", usuario.get("Contrasena").getAsString());

        android.EliminarUsuarioConsumidor();
        assertEquals("null", android.ObtenerUsuarioConsumidor());
    }

    @Test
    public void salirAppClearsTheStoresAndTheRace() {
        // Fine location is granted before IniciarRecorridoKilometros is called, so the race is
        // started with the permission in place.
        shadowOf(actividad.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.GuardarUsuarioConsumidor("c-1", "Ana Ruiz");
        android.GuardarTarjetaCredito("7", "Ana", "4111111111111111", "12/29");
        android.IniciarRecorridoKilometros("e-1", "c-1", 3, 4, 5, 5.0);

        android.SalirApp();

        assertEquals("[]", android.ObtenerTarjetasCreditos());
        assertEquals("null", android.ObtenerUsuarioConsumidor());
        assertFalse(actividad.VARIABLES_GLOBALES.isCarreraEnProceso());
        assertEquals(0, actividad.JOB_SCHEDULER.getAllPendingJobs().size());
    }

    @Test
    public void showToastShowsTheText() {
        android.showToast("Hola");
        assertEquals("Hola", ShadowToast.getTextOfLatestToast());
    }
}
