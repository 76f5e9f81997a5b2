/*
 * Builds a multipart/form-data POST by hand. Text fields go first in insertion order, then one
 * file part streamed from disk, then the closing boundary. The two public methods differ only in
 * the fields they pass: five race-proof identifiers, or none for a plain image.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**Sube archivos al servidor como multipart/form-data; devuelve el codigo HTTP, 0 si no se pudo enviar*/
public class ArchivoManagerDB {
    private static final String TAG = ArchivoManagerDB.class.getSimpleName();

    public int SubirArchivoServidorComprobacionCarreraVirtual(
        String formData,
        String urlServer,
        String eventoId,
        String carreraVirtualId,
        String carreraVirtualConversionId,
        String corredorCarreraVirtualId,
        String consumidorId){

        // The LinkedHashMap keeps these five parts in exactly this order in the request body.
        Map<String, String> campos = new LinkedHashMap<String, String>();
        campos.put("eventoId", eventoId);
        campos.put("carreraVirtualId", carreraVirtualId);
        campos.put("carreraVirtualConversionId", carreraVirtualConversionId);
        campos.put("corredorCarreraVirtualId", corredorCarreraVirtualId);
        campos.put("consumidorId", consumidorId);
        return SubirArchivo(formData, urlServer, campos);
    }

    public int SubirArchivoServidorImagen(String formData, String urlServer){
        return SubirArchivo(formData, urlServer, new LinkedHashMap<String, String>());
    }

    private int SubirArchivo(String formData, String urlServer, Map<String, String> campos){
        // The boundary is a fixed prefix plus the current time in milliseconds; the body is split
        // on it, so it must not occur inside the file content.
        String limite = "BravoliaLimite" + System.currentTimeMillis();
        File archivo = new File(formData);
        try {
            // A missing or unreadable file throws here, before any connection is opened, and the
            // method returns 0.
            InputStream is = new FileInputStream(archivo);
            HttpURLConnection c = (HttpURLConnection) new URL(urlServer).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);

            StringBuilder inicio = new StringBuilder();
            // Each field part is a boundary line, a Content-Disposition with the name, a blank
            // line, the value and a CRLF.
            for (Map.Entry<String, String> campo : campos.entrySet()) {
                inicio.append("--").append(limite).append("\r\n")
                      .append("Content-Disposition: form-data; name=\"").append(campo.getKey()).append("\"\r\n\r\n")
                      .append(campo.getValue()).append("\r\n");
            }
            // The file part is named "archivo", carries the file's own name, and is sent as
            // generic binary whatever its extension.
            inicio.append("--").append(limite).append("\r\n")
                  .append("Content-Disposition: form-data; name=\"archivo\"; filename=\"").append(archivo.getName()).append("\"\r\n")
                  .append("Content-Type: application/octet-stream\r\n\r\n");

            OutputStream os = c.getOutputStream();
            os.write(inicio.toString().getBytes(StandardCharsets.UTF_8));
            byte[] buffer = new byte[1024];
            int len1;
            while ((len1 = is.read(buffer)) != -1) {
                os.write(buffer, 0, len1);
            }
            is.close();
            // The leading CRLF ends the file content, and the trailing "--" marks this as the last
            // boundary.
            os.write(("\r\n--" + limite + "--\r\n").getBytes(StandardCharsets.UTF_8));
            os.close();
            // Reading the response code completes the exchange; non-2xx codes are returned as they
            // are, and only an IOException gives 0.
            return c.getResponseCode();
        } catch (IOException e) {
            Log.e(TAG, "No se pudo subir el archivo " + e.getMessage());
            return 0;
        }
    }
}
