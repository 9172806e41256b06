package es.zensavia.transport.session;

/**
 * Sesiones con los destinos.
 */
public class SessionHolder {

	public static SessionHolder getInstance() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void update(String destination) {
		throw new UnsupportedOperationException("issue 6");
	}
}
