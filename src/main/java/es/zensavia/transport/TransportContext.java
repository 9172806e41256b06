package es.zensavia.transport;

import es.zensavia.transport.config.Settings;

/**
 * Etiquetas del identificador de petición que identifican el tipo de mensaje: prefijos de
 * transport.tag.first y transport.tag.second (uno vacío no reconoce nada).
 */
public class TransportContext {

	private static final TransportContext instance = new TransportContext();

	public static TransportContext getInstance() {
		return instance;
	}

	public boolean isFirstType(String requestId) {
		return hasTag(requestId, "transport.tag.first");
	}

	public boolean isSecondType(String requestId) {
		return hasTag(requestId, "transport.tag.second");
	}

	private static boolean hasTag(String requestId, String key) {
		final String tag = Settings.getInstance().getString(key, "");
		return requestId != null && !tag.isEmpty() && requestId.startsWith(tag);
	}
}
