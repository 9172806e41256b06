package es.zensavia.transport;

/**
 * Envío por lotes de documentos.
 */
public class DocumentSender {

	private final Session session;

	DocumentSender(Session session) {
		this.session = session;
	}

	public int process(Integer... statuses) {
		throw new UnsupportedOperationException("issue 8");
	}
}
