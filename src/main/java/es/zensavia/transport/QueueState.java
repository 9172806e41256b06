package es.zensavia.transport;

import java.util.Date;

/**
 * Estado de la cola de mensajes tras un ciclo sin errores.
 */
public final class QueueState {

	private QueueState() {
	}

	public static void markProcessed(Date date) {
		throw new UnsupportedOperationException("issue 6");
	}
}
