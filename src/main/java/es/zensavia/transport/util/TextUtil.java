package es.zensavia.transport.util;

import java.io.IOException;

/**
 * Utilidades de texto.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/** Quita los espacios de los extremos; null queda en null. */
	public static String normalize(String text) throws IOException {
		return text == null ? null : text.trim();
	}
}
