/*
 * A data holder that ObtenerVariablesRecorrido fills and Gson turns into JSON for the web page.
 * Gson reads the private fields directly, so the JSON keys are these exact capitalised field
 * names. The id fields are included even though they have no getters.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

public class RecorridoCarreraE {
    /**
     * The time parts are strings built from longs by concatenation, for example "2" rather than
     * "02".
     */
    private String Hora;
    private String Minuto;
    private String Segundos;
    /**
     * Already truncated to two decimals before being stored as text.
     */
    private String DistanciaRecorrida;
    private boolean CarreraEnProceso;
    private boolean CarreraTerminada;
    /**
     * A snapshot taken from WebActivity when the object is built; it does not change afterwards.
     */
    private boolean TienePermisoGPS;
    private boolean EstaEncendidoGPS;
    private String EventoId;
    private String ConsumidorId;
    private int CorredorCarreraVirtualId;
    private int ActividadCarreraVirtualId;
    private int ConversionActividadCarreraVirtualId;

    /**
     * Leaves the strings null and the flags false.
     */
    public RecorridoCarreraE() {
    }
    /**
     * The argument order differs from the field order: ids come first, then hora, minuto, segundos
     * and distance, then the four flags, and the caller in WebAppInterface follows this order.
     */
    public RecorridoCarreraE(String eventoId, String consumidorId, int corredorCarreraVirtualId, int actividadCarreraVirtualId, int conversionActividadCarreraVirtualId, String hora, String minuto, String segundos, String distanciaRecorrida, boolean carreraEnProceso, boolean carreraTerminada, boolean tienePermisoGPS, boolean estaEncendidoGPS) {
        Hora = hora;
        Minuto = minuto;
        Segundos = segundos;
        DistanciaRecorrida = distanciaRecorrida;
        CarreraEnProceso = carreraEnProceso;
        CarreraTerminada = carreraTerminada;
        TienePermisoGPS = tienePermisoGPS;
        EstaEncendidoGPS = estaEncendidoGPS;
        EventoId = eventoId;
        ConsumidorId = consumidorId;
        CorredorCarreraVirtualId = corredorCarreraVirtualId;
        ActividadCarreraVirtualId = actividadCarreraVirtualId;
        ConversionActividadCarreraVirtualId = conversionActividadCarreraVirtualId;
    }
    public boolean isEstaEncendidoGPS() {
        return EstaEncendidoGPS;
    }
    public void setEstaEncendidoGPS(boolean estaEncendidoGPS) {
        EstaEncendidoGPS = estaEncendidoGPS;
    }
    public boolean isTienePermisoGPS() {
        return TienePermisoGPS;
    }
    public void setTienePermisoGPS(boolean tienePermisoGPS) {
        TienePermisoGPS = tienePermisoGPS;
    }
    public boolean isCarreraEnProceso() {
        return CarreraEnProceso;
    }
    public void setCarreraEnProceso(boolean carreraEnProceso) {
        CarreraEnProceso = carreraEnProceso;
    }
    public boolean isCarreraTerminada() {
        return CarreraTerminada;
    }
    public void setCarreraTerminada(boolean carreraTerminada) {
        CarreraTerminada = carreraTerminada;
    }
    public String getHora() {
        return Hora;
    }
    public void setHora(String hora) {
        Hora = hora;
    }
    public String getMinuto() {
        return Minuto;
    }
    public void setMinuto(String minuto) {
        Minuto = minuto;
    }
    public String getSegundos() {
        return Segundos;
    }
    public void setSegundos(String segundos) {
        Segundos = segundos;
    }
    public String getDistanciaRecorrida() {
        return DistanciaRecorrida;
    }
    public void setDistanciaRecorrida(String distanciaRecorrida) {
        DistanciaRecorrida = distanciaRecorrida;
    }
}
