package es.zensavia.transport.session;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sesiones con los destinos: la hora en que se supo activa la sesión de cada destino.
 */
public class SessionHolder {

	private static final Logger log = LoggerFactory.getLogger(SessionHolder.class);
	private static final SessionHolder instance = new SessionHolder();

	private final Map<String, Date> sessions = new ConcurrentHashMap<>();

	public static SessionHolder getInstance() {
		return instance;
	}

	public void update(String destination) {
		final Date now = new Date();
		sessions.put(destination, now);
		log.info("Session with {} up at {}", destination, now);
	}
}
