/*
 * Holds one consumer user's id, email and password as strings. It can be built empty and filled
 * through the setters, or built with all three values at once.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

public class UsuarioConsumidorE {

    /**
     * UsuarioConsumidorManagerDB.obtenerUsuarioConsumidor fills only the email and password, so
     * this stays null on objects read from that database.
     */
    private String UsuarioConsumidorId;
    private String Correo;
    private String Contrasena;

    public UsuarioConsumidorE() {
    }

    public UsuarioConsumidorE(String usuarioConsumidorId, String correo, String contrasena) {
        UsuarioConsumidorId = usuarioConsumidorId;
        Correo = correo;
        Contrasena = contrasena;
    }

    public String getUsuarioConsumidorId() {
        return UsuarioConsumidorId;
    }

    public void setUsuarioConsumidorId(String usuarioConsumidorId) {
        UsuarioConsumidorId = usuarioConsumidorId;
    }

    public String getCorreo() {
        return Correo;
    }

    public void setCorreo(String correo) {
        Correo = correo;
    }

    public String getContrasena() {
        return Contrasena;
    }

    public void setContrasena(String contrasena) {
        Contrasena = contrasena;
    }
}
