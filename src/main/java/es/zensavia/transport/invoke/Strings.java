package es.zensavia.transport.invoke;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class Strings {

	private Strings() {
	}

	public static String decode(String text) {
		return text;
	}
}
