/*
 * A plain card record with five string fields, returned by TarjetaCreditoManager and serialized to
 * JSON by WebAppInterface with the field names as keys.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

public class TarjetaCreditoE {
    private String TarjetaCreditoId;
    private String Nombre;
    private String NumeroTarjeta;
    private String FechaExpiracion;
    /**
     * Gson leaves out null fields by default, so when this is null the JSON has no CodigoSeguridad
     * key at all.
     */
    private String CodigoSeguridad;

    /**
     * Leaves every field null.
     */
    public TarjetaCreditoE(){}

    public TarjetaCreditoE(String tarjetaCreditoId, String nombre, String numeroTarjeta, String fechaExpiracion, String codigoSeguridad){
        TarjetaCreditoId = tarjetaCreditoId;
        Nombre = nombre;
        NumeroTarjeta = numeroTarjeta;
        FechaExpiracion = fechaExpiracion;
        CodigoSeguridad = codigoSeguridad;
    }

    public String getTarjetaCreditoId() {
        return TarjetaCreditoId;
    }

    public void setTarjetaCreditoId(String tarjetaCreditoId) {
        TarjetaCreditoId = tarjetaCreditoId;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getNumeroTarjeta() {
        return NumeroTarjeta;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        NumeroTarjeta = numeroTarjeta;
    }

    public String getFechaExpiracion() {
        return FechaExpiracion;
    }

    public void setFechaExpiracion(String fechaExpiracion) {
        FechaExpiracion = fechaExpiracion;
    }

    public String getCodigoSeguridad() {
        return CodigoSeguridad;
    }

    public void setCodigoSeguridad(String codigoSeguridad) {
        CodigoSeguridad = codigoSeguridad;
    }
}
