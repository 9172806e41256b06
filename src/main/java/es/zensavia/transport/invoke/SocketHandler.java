package es.zensavia.transport.invoke;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Atiende una conexión del puerto de control: lee una línea de petición y responde a través de la sesión.
 * PING: el banner; PID: el identificador del proceso; GET clave: el valor de la propiedad; SHUTDOWN: para el programa.
 */
class SocketHandler extends Thread {

	private static final Logger log = LoggerFactory.getLogger(SocketHandler.class);

	/** Tiempo máximo de espera de la petición (ms). */
	private static final int READ_TIMEOUT = 30000;

	private final Socket socket;
	private final ConnectionSession session;

	SocketHandler(Socket socket, ConnectionSession session) {
		this.socket = socket;
		this.session = session;
	}

	@Override
	public void run() {
		try {
			socket.setSoTimeout(READ_TIMEOUT);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			PrintStream out = new PrintStream(socket.getOutputStream(), false, StandardCharsets.UTF_8);
			String line = in.readLine();
			if (line == null) {
				return;
			}
			String[] tokens = StringUtils.split(line, " ");
			String word = tokens.length == 0 ? "" : tokens[0];
			log.info("Control request {} from {}", word, socket.getInetAddress());
			if ("PING".equals(word) && tokens.length == 1) {
				ConnectionSession.printBanner(out);
			} else if ("PID".equals(word) && tokens.length == 1) {
				ConnectionSession.printJvmName(out);
			} else if ("SHUTDOWN".equals(word) && tokens.length == 1) {
				session.shutdown(out, socket);
			} else if ("GET".equals(word) && tokens.length >= 2) {
				session.printResult(line, out);
				out.flush();
			} else {
				out.println("ERROR unknown request");
				out.flush();
			}
		} catch (SSLException e) {
			log.warn("Control connection from {} refused: {}", socket.getInetAddress(), e.getMessage());
		} catch (IOException | RuntimeException e) {
			log.error("Control request failed", e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				log.debug("Closing the control connection", e);
			}
		}
	}
}
