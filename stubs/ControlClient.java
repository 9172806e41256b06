// Stand-in for the operators' control client of the transport service's SSL control socket.
// Usage (from the repository root): java stubs/ControlClient.java [host] PORT REQUEST...
//   requests: PING (banner), PID (process id), GET <key> (property value), SHUTDOWN (stops the program)
// It authenticates with the control key store (stubs/control.p12.base64, PKCS12, password changeit; another file with
// -Dcontrol.key=FILE), the same key material the program embeds, sends one request line and prints the answer.

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class ControlClient {

	public static void main(String[] args) throws Exception {
		int first = args.length > 0 && args[0].matches("\\d+") ? 0 : 1;
		if (args.length < first + 2) {
			System.err.println("usage: java stubs/ControlClient.java [host] PORT REQUEST...");
			System.exit(2);
		}
		String host = first == 0 ? "localhost" : args[0];
		int port = Integer.parseInt(args[first]);
		String request = String.join(" ", Arrays.copyOfRange(args, first + 1, args.length));

		char[] password = "changeit".toCharArray();
		String key = System.getProperty("control.key", "stubs/control.p12.base64");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(Files.readAllBytes(Path.of(key)))), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(keyStore, password);
		TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
		trust.init(keyStore);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

		try (SSLSocket socket = (SSLSocket) ssl.getSocketFactory().createSocket(host, port)) {
			socket.setSoTimeout(30000);
			socket.getOutputStream().write((request + "\n").getBytes(StandardCharsets.UTF_8));
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null; ) {
				System.out.println(line);
			}
		}
	}
}
