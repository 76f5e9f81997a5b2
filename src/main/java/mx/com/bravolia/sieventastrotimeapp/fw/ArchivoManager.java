/*
 * A thin facade that forwards upload requests to ArchivoManagerDB. It creates a new instance on
 * each call and returns that instance's int result unchanged; it holds no state and needs no
 * Context.
 */
package mx.com.bravolia.sieventastrotimeapp.fw;

public class ArchivoManager {
    /**
     * Every argument is passed through in the same order, and all identifiers arrive here as
     * strings.
     */
    public int SubirArchivoServidorComprobacionCarreraVirtual(
        String formData,
        String urlServer,
        String eventoId,
        String carreraVirtualId,
        String carreraVirtualConversionId,
        String corredorCarreraVirtualId,
        String consumidorId){

        ArchivoManagerDB archivoManagerDB = new ArchivoManagerDB();
        return archivoManagerDB.SubirArchivoServidorComprobacionCarreraVirtual(
            formData,
            urlServer,
            eventoId,
            carreraVirtualId,
            carreraVirtualConversionId,
            corredorCarreraVirtualId,
            consumidorId
        );

    }
    public int SubirArchivoServidorImagen(String formData, String urlServer){
        ArchivoManagerDB archivoManagerDB = new ArchivoManagerDB();
        return archivoManagerDB.SubirArchivoServidorImagen(formData, urlServer);
    }
}
