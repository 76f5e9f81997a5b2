/*
 * Gives the rest of the app one entry point for the stored consumer login. Each call builds a new
 * UsuarioConsumidorManagerDB from the saved context. Inserting clears any existing row first, so
 * at most one user is kept.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

import android.content.Context;

public class UsuarioConsumidorManager {
    private Context CONTEXT;

    public UsuarioConsumidorManager(Context context){
        CONTEXT = context;
    }

    public void InsertarUsuarioConsumidor(String correo, String contrasena){
        UsuarioConsumidorManagerDB db = new UsuarioConsumidorManagerDB(CONTEXT);
        //solamente un usuario se puede guardar a la vez
        if (db.obtenerUsuarioConsumidor() != null)
            db.eliminarUsuarioConsumidor();

        // CORREO is the primary key, so clearing the table first also stops a second save of the
        // same email from failing as a duplicate.
        db.agregarUsuarioConsumidor(correo, contrasena);
    }

    public UsuarioConsumidorE ObtenerUsuarioConsumidor(){
        UsuarioConsumidorManagerDB db = new UsuarioConsumidorManagerDB(CONTEXT);
        return db.obtenerUsuarioConsumidor();
    }

    public void EliminarUsuarioConsumidor(){
        UsuarioConsumidorManagerDB db = new UsuarioConsumidorManagerDB(CONTEXT);
        db.eliminarUsuarioConsumidor();
    }
}
