package es.zensavia.transport;

import es.zensavia.transport.model.TransportRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mensajes salientes (registros de transporte).
 */
public class Config {

	private final Session session;

	Config(Session session) {
		this.session = session;
	}

	public List<Long> findIds(Integer... statuses) {
		return session.findIds("transport_record", 0, statuses);
	}

	public List<Long> findIds(int limit, Integer... statuses) {
		return session.findIds("transport_record", limit, statuses);
	}

	/** Pide la notificación de los registros con estado en la lista que aún no la tuvieron; devuelve cuántos. */
	public int requestNotifications(Integer... statuses) {
		return setNotify(true, null, statuses);
	}

	/** Retira la petición de notificación de los registros con estado en la lista; devuelve cuántos. */
	public int clearNotifications(Integer... statuses) {
		return setNotify(false, true, statuses);
	}

	/** Ids de los registros con estado en la lista que esperan notificación. */
	public List<Long> findNotifications(Integer... statuses) {
		final String in = String.join(",", Collections.nCopies(statuses.length, "?"));
		final List<Long> ids = new ArrayList<>();
		session.query("SELECT id FROM transport_record WHERE notify AND status IN (" + in + ") ORDER BY id", rs -> {
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
			return null;
		}, (Object[]) statuses);
		return ids;
	}

	/** Da por hecha la notificación del registro. */
	public boolean clearNotification(TransportRecord record) {
		return session.execute("UPDATE transport_record SET notify = FALSE WHERE id = ?", record.getKey()) == 1;
	}

	/** notify: NULL sin pedir, TRUE pedida, FALSE enviada o retirada. */
	private int setNotify(boolean notify, Boolean from, Integer... statuses) {
		final Object[] params = new Object[statuses.length + 2];
		params[0] = notify;
		params[1] = from;
		System.arraycopy(statuses, 0, params, 2, statuses.length);
		final String in = String.join(",", Collections.nCopies(statuses.length, "?"));
		return session.execute("UPDATE transport_record SET notify = ? WHERE notify IS NOT DISTINCT FROM ? AND status IN (" + in + ")",
				params);
	}

	public TransportRecord get(Long id) {
		return session.query("SELECT id, destination, request_id, body, created, status FROM transport_record WHERE id = ?",
				rs -> rs.next() ? new TransportRecord(rs.getLong(1), rs.getString(2), rs.getString(3), rs.getBytes(4),
						rs.getTimestamp(5), rs.getInt(6)) : null, id);
	}

	public boolean update(TransportRecord record, int status, byte[] result) {
		return record != null && session.execute("UPDATE transport_record SET status = ?, result = ? WHERE id = ?",
				status, Session.text(result), record.getKey()) == 1;
	}
}
