/*
 * Keeps the consumer's email and password in the UsuariosConsumidores table of a separate database
 * file, bravolia.db. Every method opens the database itself and closes it before returning. An
 * upgrade drops and recreates the table, discarding the stored user.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsuarioConsumidorManagerDB extends SQLiteOpenHelper {

    private static final String NOMBRE_DB = "bravolia.db";
    private static final int VERSION_DB = 1;
    /**
     * CORREO is the primary key, so a second insert with the same email raises a constraint error.
     */
    private static final String TABLA_USUARIOS_CONSUMIDORES = "CREATE TABLE UsuariosConsumidores(" +
            "CORREO TEXT PRIMARY KEY," +
            "CONTRASENA TEXT)";

    public UsuarioConsumidorManagerDB(Context context){
        super(context, NOMBRE_DB, null, VERSION_DB);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLA_USUARIOS_CONSUMIDORES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS UsuariosConsumidores");
        db.execSQL(TABLA_USUARIOS_CONSUMIDORES);
    }

    public void agregarUsuarioConsumidor(String correo, String contrasena){
        SQLiteDatabase db = getWritableDatabase();

        if (db != null) {
            // The VALUES list is matched by position, so it depends on the column order CORREO,
            // CONTRASENA in the CREATE statement.
            db.execSQL("INSERT INTO UsuariosConsumidores VALUES(?,?)",
                    new Object[]{correo, contrasena});
            db.close();
        }
    }

    public UsuarioConsumidorE obtenerUsuarioConsumidor() {
        SQLiteDatabase db = getReadableDatabase();
        String[] columnas = new String[2];
        columnas[0] = "CORREO";
        columnas[1] = "CONTRASENA";
        UsuarioConsumidorE userConsumidor = null;

        if (db != null) {
            Cursor cursor = db.query("UsuariosConsumidores", columnas, null
                    , null, null, null, null);

            // Only the first row is read; an empty table gives null.
            if (cursor.moveToFirst()) {
                userConsumidor = new UsuarioConsumidorE();
                userConsumidor.setCorreo(cursor.getString(0));
                userConsumidor.setContrasena(cursor.getString(1));
            }
            // The cursor is closed before the database so its rows are released first.
            cursor.close();
            db.close();
        }
        return userConsumidor;
    }

    public void eliminarUsuarioConsumidor(){
        SQLiteDatabase db = getReadableDatabase();

        if (db != null) {
            // A null where clause removes every stored user.
            db.delete("UsuariosConsumidores",null,null);
            db.close();
        }
    }
}
