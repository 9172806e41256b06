/*
 * Holds one outgoing transport record: database key, destination, request id, body, creation date
 * and status code, all fixed in the constructor. The body array is returned as the same reference
 * it was given.
 */
package es.zensavia.transport.model;

import java.util.Date;

/**
 * Mensaje saliente: cuerpo, destino, identificador de petición y estado.
 */
public class TransportRecord {

	private final long key;
	private final String destination;
	private final String requestId;
	private final byte[] body;
	private final Date date;
	private final int status;

	public TransportRecord(long key, String destination, String requestId, byte[] body, Date date, int status) {
		this.key = key;
		this.destination = destination;
		this.requestId = requestId;
		this.body = body;
		this.date = date;
		this.status = status;
	}

	public long getKey() {
		return key;
	}

	public String getDestination() {
		return destination;
	}

	public String getRequestId() {
		return requestId;
	}

	public byte[] getBody() {
		return body;
	}

	public Date getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		// Body and date are left out. Key 5, id r1, destination dest and status 2 give
		// "TransportRecord[5, r1 -> dest, status 2]".
		return "TransportRecord[" + key + ", " + requestId + " -> " + destination + ", status " + status + "]";
	}
}
