package es.zensavia.transport;

/**
 * Etiquetas del identificador de petición que identifican el tipo de mensaje.
 */
public class TransportContext {

	public static TransportContext getInstance() {
		throw new UnsupportedOperationException("issue 6");
	}

	public boolean isFirstType(String requestId) {
		throw new UnsupportedOperationException("issue 6");
	}

	public boolean isSecondType(String requestId) {
		throw new UnsupportedOperationException("issue 6");
	}
}
