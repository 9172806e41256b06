package es.zensavia.transport;

/**
 * Marca el tipo de mensaje enviado.
 */
public class TransportEntry {

	private final Session session;

	TransportEntry(Session session) {
		this.session = session;
	}

	public boolean mark(String label) {
		throw new UnsupportedOperationException("issue 6");
	}
}
