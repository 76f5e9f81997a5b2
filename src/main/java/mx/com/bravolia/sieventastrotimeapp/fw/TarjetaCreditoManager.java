/*
 * Sits between WebAppInterface and TarjetaCreditoManagerDB. Each method builds a new
 * TarjetaCreditoManagerDB from the stored Context and delegates one card operation to it,
 * returning the result unchanged; nothing is cached here.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

import android.content.Context;

import java.util.List;

public class TarjetaCreditoManager {
    /**
     * The only state kept; it is used every time a method creates its database helper, so it must
     * stay valid for the manager's lifetime.
     */
    private Context CONTEXT;

    public TarjetaCreditoManager(Context contexto){
        CONTEXT = contexto;
    }

    public List<TarjetaCreditoE> ObtenerTarjetasCreditos(){
        TarjetaCreditoManagerDB tarjetaCreditoManagerDB = new TarjetaCreditoManagerDB(CONTEXT);
        return tarjetaCreditoManagerDB.obtenerTarjetasCreditos();
    }

    public void InsertarTarjetaCredito(String tarjetaCreditoId, String nombre, String numeroTarjeta, String fechaExpiracion){
        TarjetaCreditoManagerDB tarjetaCreditoManagerDB = new TarjetaCreditoManagerDB(CONTEXT);
        tarjetaCreditoManagerDB.agregarTarjetaCredito(nombre, numeroTarjeta, fechaExpiracion, null);
    }
    public TarjetaCreditoE ObtenerTarjetaCreditoPorId(String tarjetaCreditoId){
        TarjetaCreditoManagerDB tarjetaCreditoManagerDB = new TarjetaCreditoManagerDB(CONTEXT);
        return tarjetaCreditoManagerDB.obtenerTarjetaCreditoPorId(tarjetaCreditoId);
    }
    public void EliminarTarjetaCreditoPorId(String tarjetaCreditoId){
        TarjetaCreditoManagerDB tarjetaCreditoManagerDB = new TarjetaCreditoManagerDB(CONTEXT);
        tarjetaCreditoManagerDB.eliminarTarjetaCreditoPorId(tarjetaCreditoId);
    }

    /**
     * Removes all stored cards. WebAppInterface calls this both from SalirApp on logout and from
     * its own EliminarTarjetasCreditos.
     */
    public void EliminarTarjetasCreditos(){
        TarjetaCreditoManagerDB tarjetaCreditoManagerDB = new TarjetaCreditoManagerDB(CONTEXT);
        tarjetaCreditoManagerDB.eliminarTarjetasCreditos();
    }

}
