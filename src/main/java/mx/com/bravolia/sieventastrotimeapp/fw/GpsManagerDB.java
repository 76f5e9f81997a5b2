/*
 * An SQLite helper for the local gpscarrera.db file, which has one table, GpsCarreras, of race
 * points: order, event and runner ids, coordinates as text, elapsed hours, minutes, seconds and
 * thousandths, and distance as text. The table is created on first open and is dropped and rebuilt
 * when VERSION_DB rises. agregarGpsCarrera appends one row and eliminarGpsCarrera empties the
 * table, and each opens and closes the database within the call.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GpsManagerDB extends SQLiteOpenHelper {
    private static final String NOMBRE_DB = "gpscarrera.db";
    /**
     * Raising this number makes onUpgrade drop the table, discarding every stored point.
     */
    private static final int VERSION_DB = 1;

    /**
     * Column order matters: the insert uses VALUES with no column list, so its ten values map to
     * these columns by position.
     */
    private static final String TABLA_GPS_CARRERAS = "CREATE TABLE GpsCarreras(" +
            "Orden  INTEGER, " +
            "EventoId TEXT ," +
            "CorredorCarreraVirtualId INTEGER, " +
            "Latitud TEXT, " +
            "Longitud TEXT, " +
            "Horas INTEGER, " +
            "Minutos INTEGER, " +
            "Segundos INTEGER, " +
            "Milesimas INTEGER, " +
            "Distancia TEXT" +
            ")";


    public GpsManagerDB(Context context) {
        super(context, NOMBRE_DB, null, VERSION_DB);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLA_GPS_CARRERAS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS GpsCarreras");
        db.execSQL(TABLA_GPS_CARRERAS);
    }

    public void agregarGpsCarrera(int orden, String eventoId, int corredorCarreraVirtualId, String latitud, String longitud, int horas, int minutos, int segundos, int milesimas, String distanciaRecorrida){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        if(sqLiteDatabase != null){
            // Ten placeholders in CREATE TABLE order, with orden first and distanciaRecorrida
            // last.
            sqLiteDatabase.execSQL(
                "INSERT INTO GpsCarreras VALUES(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                    orden,
                    eventoId,
                    corredorCarreraVirtualId,
                    latitud,
                    longitud,
                    horas,
                    minutos,
                    segundos,
                    milesimas,
                    distanciaRecorrida
                }
            );
            sqLiteDatabase.close();
        }
    }

    public void eliminarGpsCarrera(){
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if(sqLiteDatabase != null){
            // A null where clause deletes every row; the table itself remains.
            sqLiteDatabase.delete("GpsCarreras", null, null);
            sqLiteDatabase.close();
        }
    }

}
