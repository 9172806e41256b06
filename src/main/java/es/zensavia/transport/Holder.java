package es.zensavia.transport;

import es.zensavia.transport.model.QueuedMessage;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Mensajes encolados (mail-in) y almacén clave/valor que se conserva entre arranques.
 */
public class Holder {

	private final Session session;

	Holder(Session session) {
		this.session = session;
	}

	public List<Long> findIds(Integer... statuses) {
		return session.findIds("queued_message", 0, statuses);
	}

	public QueuedMessage get(long id) {
		return session.query("SELECT id, message_id, content, raw_content, created FROM queued_message WHERE id = ?",
				rs -> rs.next() ? new QueuedMessage(rs.getLong(1), rs.getString(2), rs.getBytes(3), rs.getBytes(4),
						rs.getTimestamp(5)) : null, id);
	}

	public boolean update(QueuedMessage message, int status, byte[] result) {
		return message != null && session.execute("UPDATE queued_message SET status = ?, result = ? WHERE id = ?",
				status, Session.text(result), message.getKey()) == 1;
	}

	/** Fecha del mensaje más antiguo con estado en la lista, o null si no hay ninguno. */
	public Date findDate(Integer... statuses) {
		final String in = String.join(",", Collections.nCopies(statuses.length, "?"));
		return session.query("SELECT MIN(created) FROM queued_message WHERE status IN (" + in + ")",
				rs -> rs.next() ? rs.getTimestamp(1) : null, (Object[]) statuses);
	}

	/** Valor guardado con la clave, o 0 si no existe. */
	public long getLong(String key) {
		return session.query("SELECT val FROM stored_value WHERE name = ?", rs -> rs.next() ? rs.getLong(1) : 0L, key);
	}

	/** Cambia el valor de una clave que ya existe. */
	public boolean updateLong(long value, String key) {
		return session.execute("UPDATE stored_value SET val = ? WHERE name = ?", value, key) > 0;
	}

	public boolean insertLong(long value, String key) {
		return session.execute("MERGE INTO stored_value (name, val) KEY (name) VALUES (?, ?)", key, value) > 0;
	}

	public boolean addLong(String key, long delta) {
		return session.execute("UPDATE stored_value SET val = val + ? WHERE name = ?", delta, key) > 0;
	}
}
