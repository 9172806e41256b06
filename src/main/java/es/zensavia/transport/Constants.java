package es.zensavia.transport;

/**
 * Constantes del transporte.
 */
public class Constants {

	public static Constants getInstance() {
		throw new UnsupportedOperationException("issue 6");
	}

	public String storeSystemFor(String requestId) {
		throw new UnsupportedOperationException("issue 6");
	}
}
