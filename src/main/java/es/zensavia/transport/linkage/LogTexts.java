package es.zensavia.transport.linkage;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class LogTexts {

	private LogTexts() {
	}

	public static String decode(String text) {
		return text;
	}
}
