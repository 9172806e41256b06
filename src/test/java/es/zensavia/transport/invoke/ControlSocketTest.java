/*
 * Exercises the SSL control socket opened by ConnectionSession over real loopback connections.
 * Setup loads the client key store shared with the control client. It builds one TLS context that
 * presents that key and one that only trusts the server. It then opens the socket once on a free
 * port and waits for Transport.resultQueue to report OK. Each test sends one request line and
 * reads lines until the server closes. The tests cover the PING, PID and GET answers, an error
 * line for unknown requests, refusal of a client without a certificate, and SHUTDOWN. SHUTDOWN is
 * tried in a child JVM because it ends the process.
 */
package es.zensavia.transport.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zensavia.transport.Transport;
import es.zensavia.transport.config.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SSL control socket through real connections on a loopback port, with the key material the control client ships.
 */
public class ControlSocketTest {

	/**
	 * Port of the socket opened once for the whole class; every test except the SHUTDOWN one talks
	 * to it.
	 */
	private static int port;
	private static SSLContext withKey;
	private static SSLContext withoutKey;

	@BeforeClass
	public static void open() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		// The store is kept as Base64 text, so it is MIME-decoded, which allows line breaks,
		// before PKCS12 loading.
		keyStore.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(Files.readAllBytes(Path.of("stubs/control.p12.base64")))), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(keyStore, password);
		TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
		// The same store serves as the trust store, so the client accepts the server only if the
		// server's certificate chains to an entry in it.
		trust.init(keyStore);
		withKey = SSLContext.getInstance("TLS");
		withKey.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		withoutKey = SSLContext.getInstance("TLS");
		// Without key managers this context can still connect but presents no client certificate.
		withoutKey.init(null, trust.getTrustManagers(), null);

		// Cleared so the OK polled below comes from this open and not from an earlier result left
		// in the shared queue.
		Transport.resultQueue.clear();
		port = freePort();
		new ConnectionSession(port).open();
		// poll returns null after 20 seconds if nothing arrives, which fails the comparison.
		assertEquals("OK", Transport.resultQueue.poll(20, TimeUnit.SECONDS));
	}

	private static int freePort() throws IOException {
		// Port 0 lets the OS pick a free port, which is released when the probe closes.
		try (ServerSocket probe = new ServerSocket(0)) {
			return probe.getLocalPort();
		}
	}

	/**
	 * Reads until end of stream, so the server must close the connection after answering. The 10
	 * second read timeout turns a server that stays open into an IOException.
	 */
	private static List<String> ask(SSLContext ssl, int port, String request) throws IOException {
		try (SSLSocket socket = (SSLSocket) ssl.getSocketFactory().createSocket("127.0.0.1", port)) {
			socket.setSoTimeout(10000);
			socket.getOutputStream().write((request + "\n").getBytes(StandardCharsets.UTF_8));
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			List<String> lines = new ArrayList<>();
			for (String line; (line = in.readLine()) != null; ) {
				lines.add(line);
			}
			return lines;
		}
	}

	@Test
	public void pingAnswersTheBanner() throws Exception {
		assertEquals(List.of(Transport.getBanner()), ask(withKey, port, "PING"));
	}

	@Test
	public void pidAnswersTheProcessId() throws Exception {
		assertEquals(List.of(String.valueOf(ProcessHandle.current().pid())), ask(withKey, port, "PID"));
	}

	@Test
	public void getAnswersTheSettingsValueElseTheSystemProperty() throws Exception {
		assertEquals(List.of(Settings.getInstance().getString("control.port")), ask(withKey, port, "GET control.port"));
		// java.version is not a settings key, so the answer comes from the system property.
		assertEquals(List.of(System.getProperty("java.version")), ask(withKey, port, "GET java.version"));
	}

	@Test
	public void unknownWordOrMissingKeyGetsAnErrorLine() throws Exception {
		assertEquals(List.of("ERROR unknown request"), ask(withKey, port, "STATUS"));
		// GET with no key is answered the same way as an unknown word.
		assertEquals(List.of("ERROR unknown request"), ask(withKey, port, "GET"));
	}

	@Test
	public void clientWithoutCertificateIsRefused() throws Exception {
		try {
			// With a client certificate required, the handshake fails and the failure surfaces as
			// an IOException on the write or the read.
			List<String> answer = ask(withoutKey, port, "PID");
			fail("answered " + answer);
		} catch (IOException expected) {
			// the server ends the handshake: certificate required
		}
	}

	/**
	 * SHUTDOWN exits the JVM, so it runs against a child JVM that opens the control socket (see main).
	 */
	@Test
	public void shutdownAnswersByeAndEndsTheProcessThroughItsHook() throws Exception {
		int childPort = freePort();
		File output = File.createTempFile("control-child", ".log");
		output.deleteOnExit();
		// Starts the same java binary on this class's main with the test class path. Both output
		// streams go to a temp file, which is polled for the ready line.
		Process child = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), ControlSocketTest.class.getName(), String.valueOf(childPort))
				.redirectErrorStream(true).redirectOutput(output).start();
		try {
			long deadline = System.currentTimeMillis() + 30000;
			// Polls every 100 ms, failing if the child dies or 30 seconds pass before it reports
			// the socket open.
			while (!Files.readString(output.toPath()).contains("control socket OK")) {
				assertTrue("child did not open the control socket: " + Files.readString(output.toPath()),
						child.isAlive() && System.currentTimeMillis() < deadline);
				Thread.sleep(100);
			}
			assertEquals(List.of("BYE"), ask(withKey, childPort, "SHUTDOWN"));
			assertTrue("child still running", child.waitFor(20, TimeUnit.SECONDS));
			// Exit code 0 plus the hook's line show that SHUTDOWN ended the child through a normal
			// exit that runs shutdown hooks, not through a kill.
			assertEquals(0, child.exitValue());
			assertTrue(Files.readString(output.toPath()).contains("shutdown hook ran"));
		} finally {
			// Kills the child if an assertion failed while it was alive; a process that already
			// exited is not affected.
			child.destroyForcibly();
		}
	}

	/** The child JVM of the SHUTDOWN test: the control socket on the given port, and a shutdown hook that says it ran. */
	public static void main(String[] args) throws Exception {
		// Registered before the socket opens, so its printed line shows that the exit SHUTDOWN
		// caused ran the hooks.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("shutdown hook ran")));
		new ConnectionSession(Integer.parseInt(args[0])).open();
		// Prints the ready line the parent waits for, "control socket OK" when the open succeeded;
		// "null" appears if nothing arrived within 20 seconds.
		System.out.println("control socket " + Transport.resultQueue.poll(20, TimeUnit.SECONDS));
		// Keeps main from returning for a minute, so the child is still running when SHUTDOWN
		// arrives.
		Thread.sleep(60000);
	}
}
