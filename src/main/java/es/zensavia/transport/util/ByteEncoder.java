package es.zensavia.transport.util;

import org.apache.commons.codec.binary.Base64;

/**
 * Codificación de contenidos binarios para el envío por formulario.
 */
public final class ByteEncoder {

	private ByteEncoder() {
	}

	public static String encode(byte[] bytes) {
		return bytes == null ? null : Base64.encodeBase64String(bytes);
	}
}
