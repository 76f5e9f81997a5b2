/*
 * Returns true only when external storage is mounted with read and write access, not when it is
 * read-only.
 */
package mx.com.bravolia.sieventastrotimeapp.utilerias;

import android.os.Environment;

public class CheckForSDCard {
    /**Hay almacenamiento externo montado*/
    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
