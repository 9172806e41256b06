package es.zensavia.transport.service;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class AbstractService$WebServer {

    private AbstractService$WebServer() {
    }

    public static String decode(String text) {
        return text;
    }
}
