/*
 * Downloads one file from a URL into the BravoliaFolder directory on external storage and saves it
 * under a name that does not clash. The two-argument constructor picks the name, starting from
 * "archivo.png", and then starts an AsyncTask. onPreExecute shows a blocking progress dialog.
 * doInBackground streams the HTTP GET body into the file. onPostExecute closes the progress dialog
 * and, on success, offers to open the image through a FileProvider content URI. The outputFile
 * field carries the result between the steps: null means failure.
 */
package mx.com.bravolia.sieventastrotimeapp.servicios;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mx.com.bravolia.sieventastrotimeapp.R;
import mx.com.bravolia.sieventastrotimeapp.utilerias.CheckForSDCard;

/**
 * The class extends FileProvider, so it also has the no-argument constructor a content provider
 * needs. That constructor leaves the context and URL unset and starts no download.
 */
public class DownloadTask extends FileProvider {

    private static final String TAG = "Download Task";
    private Context context;
    /**
     * GenerarNombreArchivo rewrites downloadFileName before the task starts. The background copy
     * and the "Abrir Archivo" button both read it later.
     */
    private String downloadUrl = "", downloadFileName = "";

    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task.
     */
    private ProgressDialog progressDialog;

    public DownloadTask(){

    }

    public DownloadTask(Context context, String downloadUrl) {
        this.context = context;

        this.downloadUrl = downloadUrl;

        // The name is fixed, so every download is saved as archivo.png or a numbered variant such
        // as archivo(2).png.
        downloadFileName = "archivo.png";
        // The name must be settled before execute(), because doInBackground reads downloadFileName
        // on the worker thread.
        GenerarNombreArchivo();
        Log.e(TAG, downloadFileName);
        new DownloadingTask().execute();
    }

    // Adds a "(n)" suffix to the file name until it does not clash with an existing file
    private void GenerarNombreArchivo(){
        String download_pathFileName = Environment.getExternalStorageDirectory() + "/BravoliaFolder/" + downloadFileName;
        // Takes the extension from the last dot, for example ".png". A name with no dot would make
        // lastIndexOf return -1 and substring throw.
        String extension = downloadFileName.substring(downloadFileName.lastIndexOf("."));
        // The regex removes the final extension only, so "archivo.png" becomes "archivo".
        String downloadFileName_Sin_extension = downloadFileName.replaceFirst("[.][^.]+$", "");
        int counter = 1;
        File download_pathFileName_file = new File(download_pathFileName);
        do{
            // A path that is free, or that is a directory, is taken as usable.
            if (!download_pathFileName_file.exists() || download_pathFileName_file.isDirectory())
                return;

            // Each try is built from the bare base name, so suffixes never stack. If archivo.png
            // and archivo(1).png both exist, the loop ends with archivo(2).png.
            downloadFileName = downloadFileName_Sin_extension + "(" + counter++ + ")" + extension;
            download_pathFileName = Environment.getExternalStorageDirectory() + "/BravoliaFolder/" + downloadFileName;
            download_pathFileName_file = new File(download_pathFileName);
        }while(download_pathFileName_file.exists() && !download_pathFileName_file.isDirectory());
    }

	 /*Show Progress bar while downloading*/

    private class DownloadingTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set only when an SD card is reported present.
         */
        File downloadFolder = null;
        /**
         * Non-null after doInBackground only when the whole stream was copied without an
         * exception. A non-OK HTTP status returns before this is set.
         */
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Descargando...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                progressDialog.dismiss();
                // A null outputFile means the download failed, and only a log entry is written.
                if (outputFile != null) {

                    // Wraps the context in AppTheme so the dialog uses the app's style.
                    ContextThemeWrapper themedContext = new ContextThemeWrapper( context, R.style.AppTheme );
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(themedContext);
                    alertDialog.setTitle("Archivo  ");
                    alertDialog.setMessage("Archivo descargado exitosamente en la carpeta BravoliaFolder");
                    alertDialog.setCancelable(false);

                    alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // The negative button opens the file; the positive button only closes the
                    // dialog.
                    alertDialog.setNegativeButton("Abrir Archivo",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    File file = new File(Environment.getExternalStorageDirectory() + "/BravoliaFolder/" + downloadFileName);
                                    // getUriForFile throws IllegalArgumentException unless this
                                    // authority belongs to a declared provider whose paths cover
                                    // BravoliaFolder.
                                    Uri path = FileProvider.getUriForFile(context, "mx.com.animor.demoventus.fileprovider", file);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The MIME type is fixed to match the fixed .png name.
                                    intent.setDataAndType(path, "image/png");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Without this grant the viewing app could not read the
                                    // content URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    try {
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // Reached when no installed app handles image/png.
                                        Toast.makeText(context, "No Existe aplicación para archivos de imagen",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                    alertDialog.show();

                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 3000);

                    Log.e(TAG, "Descarga Fallida");

                }
            } catch (Exception e) {
                e.printStackTrace();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);

                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());
            }

            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                URL url = new URL(downloadUrl);//Create Download URl
                HttpURLConnection c = (HttpURLConnection) url.openConnection();//Open Url Connection
                c.setRequestMethod("GET");//Set Request Method to "GET" since we are getting data
                c.connect();//connect the URL Connection

                //If Connection response is not OK then show Logs and stop
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                    return null;
                }


                //If SD Card is present then create a new folder
                if (new CheckForSDCard().isSDCardPresent()) {
                    downloadFolder = new File(Environment.getExternalStorageDirectory()
                            + "/BravoliaFolder");//Name of Folder

                } else {
                    // doInBackground runs on a worker thread, so the toast is posted to the main
                    // looper. On this path downloadFolder stays null, so the folder check below
                    // ends in the catch block with outputFile null.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                //If File is not present create directory
                if (!downloadFolder.exists()) {
                    // mkdir creates only the last directory level and needs external storage to
                    // exist.
                    downloadFolder.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                outputFile = new File(downloadFolder, downloadFileName);//Create Output file in Main File

		        /*
                 * Create New File if not present
		        */
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                // Opening the stream truncates any existing content of the file.
                FileOutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                InputStream is = c.getInputStream();//Get InputStream for connection

                // Copies in 1024-byte chunks. Only len1 bytes are written each time because the
                // last chunk can be partial, and read returns -1 at end of stream.
                byte[] buffer = new byte[1024];//Set buffer type
                int len1 = 0;//init length
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);//Write new file
                }

                //Close all connection after doing task
                fos.close();
                is.close();

            } catch (Exception e) {

                //Read exception if something went wrong
                e.printStackTrace();
                // Clearing the field is how onPostExecute learns the download failed.
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }

            return null;
        }
    }

}
