package es.zensavia.transport;

/**
 * Marca el tipo de mensaje enviado: guarda la hora del último envío de cada tipo (MARK_&lt;tipo&gt;).
 */
public class TransportEntry {

	private final Session session;

	TransportEntry(Session session) {
		this.session = session;
	}

	public boolean mark(String label) {
		return session.getHolder().insertLong(System.currentTimeMillis(), "MARK_" + label);
	}
}
