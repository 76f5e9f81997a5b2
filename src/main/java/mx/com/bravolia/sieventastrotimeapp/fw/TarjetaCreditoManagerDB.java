/*
 * Stores saved credit cards in a local SQLite table named TarjetasCreditos, one row per card, and
 * turns rows into TarjetaCreditoE objects. SQLiteOpenHelper runs onCreate on first open and runs
 * onUpgrade when VERSION_DB is raised above the stored version. Each public method gets its own
 * database handle from the helper. The insert and delete methods close that handle when they
 * finish.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TarjetaCreditoManagerDB extends SQLiteOpenHelper {
    private static final String NOMBRE_DB = "bravolia2.db";
    private static final int VERSION_DB = 1;
    /**
     * TarjetaCreditoId is an INTEGER PRIMARY KEY, so SQLite makes it the rowid alias and assigns
     * it when an insert leaves it out.
     */
    private static final String TABLA_TARJETAS_CREDITOS = "CREATE TABLE TarjetasCreditos(" +
            "TarjetaCreditoId INTEGER PRIMARY KEY," +
            "Nombre TEXT," +
            "NumeroTarjeta TEXT," +
            "FechaExpiracion TEXT," +
            "CodigoSeguridad TEXT)";

    public TarjetaCreditoManagerDB(Context context){
        super(context, NOMBRE_DB, null, VERSION_DB);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLA_TARJETAS_CREDITOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and rebuilds it empty, so every saved card is lost on a
        // version change.
        db.execSQL("DROP TABLE IF EXISTS TarjetasCreditos");
        db.execSQL(TABLA_TARJETAS_CREDITOS);
    }

    public void agregarTarjetaCredito(String nombre, String numeroTarjeta, String fechaExpiracion, String codigoSeguridad){
        SQLiteDatabase db = getWritableDatabase();

        if (db != null) {
            // The id column is left out so SQLite assigns it, and the four values are bound as
            // parameters rather than spliced into the SQL text.
            db.execSQL("INSERT INTO TarjetasCreditos(Nombre,NumeroTarjeta,FechaExpiracion,CodigoSeguridad) " +
                    "VALUES(?,?,?,?)",
                    new Object[]{nombre, numeroTarjeta, fechaExpiracion, codigoSeguridad});
            db.close();
        }
    }

    public List<TarjetaCreditoE> obtenerTarjetasCreditos() {
        SQLiteDatabase db = getReadableDatabase();
        List<TarjetaCreditoE> tarjetasCreditos = new ArrayList<TarjetaCreditoE>();

        if (db != null) {
            /*ESTRUCTURA
             *TarjetaCreditoId INTEGER PRIMARY KEY,
             *Nombre TEXT,
             *NumeroTarjeta TEXT,
             *FechaExpiracion TEXT,
             *CodigoSeguridad TEXT
             */
            Cursor cursor = db.rawQuery("SELECT TarjetaCreditoId,Nombre,NumeroTarjeta,FechaExpiracion,CodigoSeguridad" +
                    " FROM TarjetasCreditos", null  );

            // On an empty table moveToFirst returns false, so the method returns an empty list and
            // never null.
            if (cursor.moveToFirst()) {
                do {
                    TarjetaCreditoE tarjeta = new TarjetaCreditoE();
                    // The integer id is read back as text, so a row with id 3 yields "3".
                    tarjeta.setTarjetaCreditoId(cursor.getString(0));
                    tarjeta.setNombre(cursor.getString(1));
                    tarjeta.setNumeroTarjeta(cursor.getString(2));
                    tarjeta.setFechaExpiracion(cursor.getString(3));
                    tarjeta.setCodigoSeguridad(cursor.getString(4));
                    tarjetasCreditos.add(tarjeta);
                } while (cursor.moveToNext());
            }
        }

        return tarjetasCreditos;
    }

    public TarjetaCreditoE obtenerTarjetaCreditoPorId(String id) {
        SQLiteDatabase db = getReadableDatabase();
        String[] id_tarjeta = new String[1];
        id_tarjeta[0] = id;
        String[] columnas = new String[5];
        columnas[0] = "TarjetaCreditoId";
        columnas[1] = "Nombre";
        columnas[2] = "NumeroTarjeta";
        columnas[3] = "FechaExpiracion";
        columnas[4] = "CodigoSeguridad";

        TarjetaCreditoE tarjeta = null;

        if (db != null) {
            // SQLite column names are case-insensitive, so "tarjetaCreditoId" matches the column.
            // The column's integer affinity converts the bound text, so "3" matches row 3.
            Cursor cursor = db.query("TarjetasCreditos", columnas, "tarjetaCreditoId=?", id_tarjeta
                    , null, null, null);

            // Only the first matching row is read, and the method returns null when no row
            // matches.
            if (cursor.moveToFirst()) {
                tarjeta = new TarjetaCreditoE();
                tarjeta.setTarjetaCreditoId(cursor.getString(0));
                tarjeta.setNombre(cursor.getString(1));
                tarjeta.setNumeroTarjeta(cursor.getString(2));
                tarjeta.setFechaExpiracion(cursor.getString(3));
                tarjeta.setCodigoSeguridad(cursor.getString(4));
            }
        }

        return tarjeta;
    }

    public void eliminarTarjetaCreditoPorId(String id){
        SQLiteDatabase db = getReadableDatabase();
        String[] id_tarjeta = new String[1];
        id_tarjeta[0] = id;

        if (db != null) {
            // An id with no matching row deletes nothing and raises no error.
            db.delete("TarjetasCreditos","tarjetaCreditoId=?", id_tarjeta);
            db.close();
        }
    }

    public void eliminarTarjetasCreditos(){
        SQLiteDatabase db = getReadableDatabase();

        if (db != null) {
            // A null where clause deletes every row in the table.
            db.delete("TarjetasCreditos",null,null);
            db.close();
        }
    }
}
