package app.tap;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String decode(String text) {
        return text;
    }
}
