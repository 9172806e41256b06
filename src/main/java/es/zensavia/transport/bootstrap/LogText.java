package es.zensavia.transport.bootstrap;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class LogText {

	private LogText() {
	}

	/**
	 * Returns the same reference it was given, null included.
	 */
	public static String decode(String text) {
		return text;
	}
}
