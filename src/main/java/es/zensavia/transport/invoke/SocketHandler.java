package es.zensavia.transport.invoke;

import java.net.Socket;

/**
 * Atiende una conexión del puerto de control.
 */
class SocketHandler extends Thread {

	private final Socket socket;
	private final ConnectionSession session;

	SocketHandler(Socket socket, ConnectionSession session) {
		this.socket = socket;
		this.session = session;
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 4");
	}
}
