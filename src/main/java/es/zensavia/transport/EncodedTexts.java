package es.zensavia.transport;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class EncodedTexts {

	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private EncodedTexts() {
	}

	/**
	 * Returns the argument itself; null gives null.
	 */
	public static String decode(String text) {
		return text;
	}
}
