/*
 * Keeps the state of a virtual race and of location sharing in the Application object. Any
 * component that casts getApplication() to this class reads and writes the same values.
 * WebActivity's location callback adds distance, stores the last position and, when the target is
 * reached, freezes the elapsed time and flips the race flags. Nothing here is persisted or
 * synchronized, so values last only as long as the process. They start as false, zero, empty
 * strings and a null start date.
 */
package mx.com.bravolia.sieventastrotimeapp;

import android.app.Application;

import java.util.Date;

/**Estado de la carrera virtual y del compartir la ubicacion, comun a WebAppInterface, WebActivity y GPS_Service*/
public class GlobalClass extends Application {

    /**
     * WebActivity clears this when the race finishes; the tests expect GPS_Service to count and
     * read the location only while it is true.
     */
    private boolean CompartirUbicacion;
    /**
     * Only aumentarTiempoCompartir increments this, and the tests expect one increment for each
     * GPS_Service run made while sharing.
     */
    private int TiempoCompartir;
    /**
     * RegistrarUbicacion returns early unless this is true, so clearing it stops all accumulation
     * even if fixes keep arriving.
     */
    private boolean CarreraEnProceso;
    private boolean CarreraTerminada;
    private String EventoId = "";
    private String ConsumidorId = "";
    private int CorredorCarreraVirtualId;
    private int ActividadCarreraVirtualId;
    private int ConversionActividadCarreraVirtualId;
    /**
     * Target distance in kilometres, compared with DistanciaRecorrida after every stored fix.
     */
    private double DistanciaCorrer;
    /**
     * Kilometres, because each fix adds the step's metres divided by 1000.
     */
    private double DistanciaRecorrida;
    /**
     * Hours, minutes and seconds of the finished race, written once when the target is reached and
     * not recomputed from FechaInicio afterwards.
     */
    private long Horas;
    private long Minutos;
    private long Segundos;
    /**
     * Must be set before a fix arrives while the race is in progress, because the elapsed time of
     * every point is measured from it.
     */
    private Date FechaInicio;
    /**
     * While both coordinates are still 0, the next fix only seeds the position and adds no
     * distance.
     */
    private double UltimaLatitud;
    private double UltimaLongitud;

    public boolean getCompartirUbicacion() {
        return CompartirUbicacion;
    }
    public void setCompartirUbicacion(boolean compartirUbicacion) {
        CompartirUbicacion = compartirUbicacion;
    }
    public int getTiempoCompartir() {
        return TiempoCompartir;
    }
    public void setTiempoCompartir(int tiempoCompartir) {
        TiempoCompartir = tiempoCompartir;
    }
    /**Una ejecucion mas de GPS_Service con la ubicacion compartida*/
    public void aumentarTiempoCompartir() {
        TiempoCompartir++;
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
    public String getEventoId() {
        return EventoId;
    }
    public void setEventoId(String eventoId) {
        EventoId = eventoId;
    }
    public String getConsumidorId() {
        return ConsumidorId;
    }
    public void setConsumidorId(String consumidorId) {
        ConsumidorId = consumidorId;
    }
    public int getCorredorCarreraVirtualId() {
        return CorredorCarreraVirtualId;
    }
    public void setCorredorCarreraVirtualId(int corredorCarreraVirtualId) {
        CorredorCarreraVirtualId = corredorCarreraVirtualId;
    }
    public int getActividadCarreraVirtualId() {
        return ActividadCarreraVirtualId;
    }
    public void setActividadCarreraVirtualId(int actividadCarreraVirtualId) {
        ActividadCarreraVirtualId = actividadCarreraVirtualId;
    }
    public int getConversionActividadCarreraVirtualId() {
        return ConversionActividadCarreraVirtualId;
    }
    public void setConversionActividadCarreraVirtualId(int conversionActividadCarreraVirtualId) {
        ConversionActividadCarreraVirtualId = conversionActividadCarreraVirtualId;
    }
    public double getDistanciaCorrer() {
        return DistanciaCorrer;
    }
    public void setDistanciaCorrer(double distanciaCorrer) {
        DistanciaCorrer = distanciaCorrer;
    }
    public double getDistanciaRecorrida() {
        return DistanciaRecorrida;
    }
    public void setDistanciaRecorrida(double distanciaRecorrida) {
        DistanciaRecorrida = distanciaRecorrida;
    }
    public long getHoras() {
        return Horas;
    }
    public void setHoras(long horas) {
        Horas = horas;
    }
    public long getMinutos() {
        return Minutos;
    }
    public void setMinutos(long minutos) {
        Minutos = minutos;
    }
    public long getSegundos() {
        return Segundos;
    }
    public void setSegundos(long segundos) {
        Segundos = segundos;
    }
    public Date getFechaInicio() {
        return FechaInicio;
    }
    public void setFechaInicio(Date fechaInicio) {
        FechaInicio = fechaInicio;
    }
    public double getUltimaLatitud() {
        return UltimaLatitud;
    }
    public void setUltimaLatitud(double ultimaLatitud) {
        UltimaLatitud = ultimaLatitud;
    }
    public double getUltimaLongitud() {
        return UltimaLongitud;
    }
    public void setUltimaLongitud(double ultimaLongitud) {
        UltimaLongitud = ultimaLongitud;
    }
}
