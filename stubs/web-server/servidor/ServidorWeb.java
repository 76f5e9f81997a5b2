// Stand-in for the web app's server, which cannot be had here. GET serves the files of a folder
// (index.html for a folder); POST stores each uploaded multipart file in that folder, prints each
// form field it got as name=value, and answers 200.
// Start: java stubs/web-server/servidor/ServidorWeb.java <port> <folder>
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ServidorWeb {

    public static void main(String[] args) throws IOException {
        iniciar(Integer.parseInt(args[0]), new File(args[1]), System.out);
    }

    public static HttpServer iniciar(int puerto, File carpeta, PrintStream campos) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
        servidor.createContext("/", intercambio -> {
            try {
                if ("POST".equals(intercambio.getRequestMethod())) {
                    recibir(intercambio, carpeta, campos);
                } else {
                    servir(intercambio, carpeta);
                }
            } finally {
                intercambio.close();
            }
        });
        servidor.start();
        return servidor;
    }

    private static void servir(HttpExchange intercambio, File carpeta) throws IOException {
        File archivo = new File(carpeta, intercambio.getRequestURI().getPath());
        if (archivo.isDirectory()) {
            archivo = new File(archivo, "index.html");
        }
        if (!archivo.isFile()) {
            intercambio.sendResponseHeaders(404, -1);
            return;
        }
        byte[] contenido = Files.readAllBytes(archivo.toPath());
        intercambio.sendResponseHeaders(200, contenido.length);
        intercambio.getResponseBody().write(contenido);
    }

    // Each part of the body: headers, a blank line, then its content up to the CRLF before the next boundary.
    private static void recibir(HttpExchange intercambio, File carpeta, PrintStream campos) throws IOException {
        String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
        String limite = "--" + tipo.substring(tipo.indexOf("boundary=") + "boundary=".length());
        String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String parte : cuerpo.split(limite)) {
            int finCabeceras = parte.indexOf("\r\n\r\n");
            if (finCabeceras < 0) {
                continue;
            }
            String cabeceras = parte.substring(0, finCabeceras);
            byte[] contenido = parte.substring(finCabeceras + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String archivo = valor(cabeceras, "filename");
            if (archivo != null) {
                Files.write(new File(carpeta, new File(archivo).getName()).toPath(), contenido);
            } else {
                campos.println(valor(cabeceras, "name") + "=" + new String(contenido, StandardCharsets.UTF_8));
            }
        }
        intercambio.sendResponseHeaders(200, -1);
    }

    private static String valor(String cabeceras, String nombre) {
        int inicio = cabeceras.indexOf(" " + nombre + "=\"");
        if (inicio < 0) {
            return null;
        }
        inicio += nombre.length() + 3;
        return cabeceras.substring(inicio, cabeceras.indexOf('"', inicio));
    }
}
