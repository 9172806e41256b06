package es.zensavia.transport;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Estado de la cola de mensajes tras un ciclo sin errores.
 */
public final class QueueState {

	private static final Logger log = LoggerFactory.getLogger(QueueState.class);

	private QueueState() {
	}

	/** Anota el ciclo terminado con la fecha del mensaje pendiente más antiguo (null: ninguno). */
	public static void markProcessed(Date date) {
		// Only logs and stores nothing. A null date is written as "null" in the message.
		log.info("Queue processed; oldest pending message: {}", date);
	}
}
