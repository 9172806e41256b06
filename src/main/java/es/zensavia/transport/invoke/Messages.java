package es.zensavia.transport.invoke;

/**
 * Decodificador de textos del build ofuscado: los textos ya están en claro, se devuelven tal cual.
 */
public final class Messages {

	private Messages() {
	}

	public static String get(String text) {
		return text;
	}
}
