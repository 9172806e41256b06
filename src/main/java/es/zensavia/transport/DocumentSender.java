package es.zensavia.transport;

import es.zensavia.cache.CacheConfig;
import es.zensavia.transport.model.TransportRecord;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Envío por lotes de las notificaciones pedidas para los registros enviados: a cada destino se le envía la
 * petición "notification" con el identificador de la petición notificada.
 */
public class DocumentSender {

	private static final Logger log = LoggerFactory.getLogger(DocumentSender.class);

	private final Session session;

	DocumentSender(Session session) {
		this.session = session;
	}

	/**
	 * Envía el lote de notificaciones de los registros con estado en la lista.
	 *
	 * @return 0 si se ha enviado el lote entero, el número de notificaciones no aceptadas si alguna ha fallado,
	 *         o -1 si no había nada que enviar
	 */
	public int process(Integer... statuses) {
		final Config config = session.getConfig();
		final List<Long> ids = config.findNotifications(statuses);
		if (ids.isEmpty()) {
			return -1;
		}
		int failed = 0;
		for (Long id : ids) {
			final TransportRecord record = config.get(id);
			try {
				CacheConfig.getInstance().send(record.getDestination(), "notification",
						record.getRequestId().getBytes(StandardCharsets.UTF_8), new HashMap<String, String>());
				config.clearNotification(record);
			} catch (IOException | ParserConfigurationException | TransformerException e) {
				log.error("Notification of {} not accepted", record, e);
				failed++;
			}
		}
		log.info("Notification batch: {} sent, {} not accepted", ids.size() - failed, failed);
		return failed;
	}
}
