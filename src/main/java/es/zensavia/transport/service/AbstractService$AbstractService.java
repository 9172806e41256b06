package es.zensavia.transport.service;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class AbstractService$AbstractService {

    private AbstractService$AbstractService() {
    }

    public static String decode(String text) {
        return text;
    }
}
