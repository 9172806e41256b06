/*
 * Holds one queued message row: its database key, message id, content, raw content and creation
 * date, all set once in the constructor. The byte arrays are kept and returned as the same
 * references passed in.
 */
package es.zensavia.transport.model;

import java.util.Date;

/**
 * Mensaje encolado (mail-in) pendiente de entregar.
 */
public class QueuedMessage {

	private final long key;
	private final String id;
	private final byte[] content;
	private final byte[] rawContent;
	private final Date date;

	public QueuedMessage(long key, String id, byte[] content, byte[] rawContent, Date date) {
		this.key = key;
		this.id = id;
		this.content = content;
		this.rawContent = rawContent;
		this.date = date;
	}

	public long getKey() {
		return key;
	}

	public String getId() {
		return id;
	}

	public byte[] getContent() {
		return content;
	}

	public byte[] getRawContent() {
		return rawContent;
	}

	public Date getDate() {
		return date;
	}

	@Override
	public String toString() {
		// Both byte arrays are left out, giving for example "QueuedMessage[7, abc, <date>]".
		return "QueuedMessage[" + key + ", " + id + ", " + date + "]";
	}
}
