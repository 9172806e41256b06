package es.zensavia.transport;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class ResourceStrings {

	private ResourceStrings() {
	}

	/**
	 * Returns the argument itself; null gives null.
	 */
	public static String decode(String text) {
		return text;
	}

	/**
	 * Same as decode: the argument comes back unchanged.
	 */
	public static String C(String text) {
		return text;
	}
}
