/*
 * End-to-end tests of TransportJob and TransportJob2 against an H2 in-memory database and a
 * loopback HttpServer acting as the destination. Each test changes settings through set, which
 * records a key's value before its first change so close can restore or clear it. A test inserts
 * queued_message and transport_record rows with SQL, runs one or more delivery cycles, and then
 * checks status and result columns, stored values and the lines the peer added to received.
 * Stopping the peer and starting it again on the same port simulates an outage followed by
 * recovery.
 */
package es.zensavia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.zensavia.cache.CacheConfig;
import es.zensavia.transport.config.Settings;
import es.zensavia.transport.linkage.TransportJob2;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class TransportJobTest {

	private static final String URL = "jdbc:h2:mem:transport-job-test;DB_CLOSE_DELAY=-1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Maps each changed settings key to its value before the test, null when the key was absent.
	 */
	private final Map<String, Object> saved = new HashMap<>();
	/** Lo que ha recibido el destino: "id cabecera-id cabecera-fecha cuerpo" por petición. */
	private final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private HttpServer peer;
	/** Cabecera Date de la última respuesta (la pone el servidor HTTP). */
	private volatile String peerDate;
	private Connection db;

	@Before
	public void open() throws Exception {
		set("db.url", URL);
		Session.getInstance();
		db = DriverManager.getConnection(URL, "sa", "");
		sql("DELETE FROM queued_message");
		sql("DELETE FROM transport_record");
		sql("DELETE FROM stored_value");
		startPeer(0);
		set("transport.mail-in.url", url("/mail-in"));
	}

	@After
	public void close() throws Exception {
		peer.stop(0);
		db.close();
		Session.getInstance().close();
		for (Map.Entry<String, Object> entry : saved.entrySet()) {
			if (entry.getValue() == null) {
				Settings.getInstance().clearProperty(entry.getKey());
			} else {
				Settings.getInstance().setProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	private void set(String key, Object value) {
		// putIfAbsent keeps only the first saved value, so setting the same key twice in one test
		// still restores the original.
		saved.putIfAbsent(key, Settings.getInstance().getProperty(key));
		Settings.getInstance().setProperty(key, value);
	}

	/** Destino de prueba: acusa recibo de cada petición SOAP repitiendo su identificador, y de cada formulario. */
	private void startPeer(int port) throws Exception {
		peer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		peer.createContext("/", exchange -> {
			final byte[] request = exchange.getRequestBody().readAllBytes();
			byte[] answer;
			// Form posts are recorded as their raw body and answered with a plain ACK; anything
			// else is parsed as an XML request.
			if (exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded")) {
				received.add(new String(request, StandardCharsets.UTF_8));
				answer = "ACK".getBytes(StandardCharsets.UTF_8);
			} else {
				String id;
				try {
					final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Namespace awareness is needed for getElementsByTagNameNS to match elements
					// in CacheConfig.NS.
					factory.setNamespaceAware(true);
					final Element element = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
							.getElementsByTagNameNS(CacheConfig.NS, "request").item(0);
					id = element.getAttribute("id");
					// Missing headers come out as the text null, which is why expected lines read
					// like "mailIn m1 null ".
					received.add(id + " " + exchange.getRequestHeaders().getFirst("X-Message-Id") + " "
							+ exchange.getRequestHeaders().getFirst("X-Message-Date") + " "
							+ element.getElementsByTagNameNS(CacheConfig.NS, "body").item(0).getTextContent());
				} catch (Exception e) {
					// On a parse failure the exception text becomes the echoed id, so an ack still
					// goes back but nothing is added to received.
					id = e.toString();
				}
				answer = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><t:ack xmlns:t=\""
						+ CacheConfig.NS + "\" id=\"" + id + "\">received</t:ack></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			}
			exchange.sendResponseHeaders(200, answer.length);
			// Read after sendResponseHeaders, once the response headers have gone out, so the
			// tests can compare SERVER_TIME with the Date the peer answered.
			peerDate = exchange.getResponseHeaders().getFirst("Date");
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		peer.start();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + peer.getAddress().getPort() + path;
	}

	private void sql(String sql) throws Exception {
		try (Statement st = db.createStatement()) {
			st.execute(sql);
		}
	}

	private long queued(String messageId, String content, String created) throws Exception {
		// created is spliced in as a SQL expression, such as CURRENT_TIMESTAMP or a DATEADD three
		// days back, and content is stored as UTF-8 bytes.
		return insert("INSERT INTO queued_message (message_id, content, created) VALUES ('" + messageId
				+ "', STRINGTOUTF8('" + content + "'), " + created + ")");
	}

	private long record(String requestId, String body, int status) throws Exception {
		// Every record targets this peer's /actions path, so the URL carries the peer's current
		// port.
		return insert("INSERT INTO transport_record (destination, request_id, body, status) VALUES ('" + url("/actions")
				+ "', '" + requestId + "', STRINGTOUTF8('" + body + "'), " + status + ")");
	}

	private long insert(String sql) throws Exception {
		try (Statement st = db.createStatement()) {
			st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			try (ResultSet rs = st.getGeneratedKeys()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private String column(String sql) throws Exception {
		try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			// Returns null when no row matches, so tests can check for a missing value.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private String statusOf(String table, long id) throws Exception {
		return column("SELECT status || ' ' || result FROM " + table + " WHERE id = " + id);
	}

	private int statusOfRecord(long id) throws Exception {
		return Integer.parseInt(column("SELECT status FROM transport_record WHERE id = " + id));
	}

	@Test
	public void deliversQueuedMessagesAndOutgoingRecords() throws Exception {
		set("transport.store.enabled", true);
		set("transport.store.dir", folder.getRoot().getPath());
		set("transport.tag.first", "FIRST-");
		final long message = queued("m1", "<order n=\"1\"/>", "CURRENT_TIMESTAMP");
		final long record = record("FIRST-7", "plain text", 0);

		new TransportJob().run();

		// Both rows end with status 1 and result OK.
		assertEquals("1 OK", statusOf("queued_message", message));
		assertEquals("1 OK", statusOf("transport_record", record));
		assertEquals("TRUE", column("SELECT notify FROM transport_record WHERE id = " + record));
		final String date = column("SELECT FORMATDATETIME(created, 'yyyy-MM-dd''T''HH:mm:ss') FROM transport_record");
		// The queued message reaches the peer before the record; the record's X-Message-Date
		// header matches its created time formatted to the second.
		assertEquals(Arrays.asList("mailIn m1 null ", "FIRST-7 null " + date + " cGxhaW4gdGV4dA=="), received);
		// Exactly one stored value named MARK_first is expected after the record tagged FIRST- is
		// sent.
		assertEquals("1", column("SELECT COUNT(*) FROM stored_value WHERE name = 'MARK_first'"));
		// SERVER_TIME must equal the peer's Date header parsed with the HTTP date pattern in the
		// US locale.
		assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(peerDate).getTime(),
				Session.getInstance().getHolder().getLong("SERVER_TIME"));
		// With the store enabled, one copy of the sent message is expected in a mailIn folder
		// under the store directory.
		final File[] copies = new File(folder.getRoot(), "mailIn").listFiles();
		assertEquals(1, copies.length);
		assertTrue(Files.readString(copies[0].toPath()).contains("<order n=\"1\"/>"));
	}

	@Test
	public void oldMethodPostsQueuedMessagesAsForms() throws Exception {
		set("transport.old-method.enabled", true);
		set("transport.mail-in.enabled", false);
		set("transport.old-method.url", url("/form"));
		final long message = insert("INSERT INTO queued_message (message_id, content, raw_content) VALUES ('m 1', STRINGTOUTF8('<a/>'), X'0102')");

		new TransportJob().run();

		// A form delivery ends in status 2, with the peer's ACK stored as the result.
		assertEquals("2 ACK", statusOf("queued_message", message));
		// The form carries body, id and raw fields in that order, URL-encoded, so the space in "m
		// 1" becomes a plus sign.
		assertEquals(Arrays.asList("body=%3Ca%2F%3E&id=m+1&raw=AQI%3D"), received);
	}

	@Test
	public void failedDeliveriesAreRetriedOnALaterRun() throws Exception {
		final long message = queued("m1", "<a/>", "CURRENT_TIMESTAMP");
		// The port is kept so startPeer can rebind the same address the records already point to.
		final int port = peer.getAddress().getPort();
		// Cada clase de registro: pendiente -> fallo de E/S -> enviado
		for (int[] kind : new int[][]{{0, 8, 1}, {1000, 1008, 1001}, {40, 48, 41}}) {
			final long record = record("r" + kind[0], "x", kind[0]);
			peer.stop(0);
			new TransportJob().run();
			assertEquals(kind[1], statusOfRecord(record));
			startPeer(port);
			new TransportJob().run();
			assertEquals(kind[2], statusOfRecord(record));
		}
		assertEquals("1 OK", statusOf("queued_message", message));
		// The queued message fails along with r0 while the peer is down and goes out on the next
		// run, ahead of r0.
		assertEquals(Arrays.asList("mailIn", "r0", "r1000", "r40"),
				received.stream().map(r -> r.split(" ")[0]).collect(Collectors.toList()));
	}

	@Test
	public void sessionRecordsGoFirstWithinTheLimitPerRun() throws Exception {
		set("transport.actions.max-per-run", 2);
		final long low = record("low", "x", 40);
		final long first = record("first", "x", 0);
		final long session = record("session", "x", 1000);
		final long second = record("second", "x", 0);

		new TransportJob().run();
		// The first run sends first and session (status 1000) and leaves second and low (status
		// 40) for the next run.
		assertEquals(Arrays.asList(1, 1001, 0, 40),
				Arrays.asList(statusOfRecord(first), statusOfRecord(session), statusOfRecord(second), statusOfRecord(low)));
		new TransportJob().run();
		assertEquals(Arrays.asList(1, 41), Arrays.asList(statusOfRecord(second), statusOfRecord(low)));
		// Sin límite, una sola consulta en orden de llegada
		set("transport.actions.max-per-run", 0);
		record("low2", "x", 40);
		record("third", "x", 0);
		new TransportJob().run();
		// The received order covers all three runs, with low2 and third sent by the unlimited run.
		assertEquals(Arrays.asList("first", "session", "second", "low", "low2", "third"),
				received.stream().map(r -> r.split(" ")[0]).collect(Collectors.toList()));
		// Notificaciones pedidas para 1 y 41; desactivadas, se retiran las de 41
		final String notified = "SELECT COUNT(*) FROM transport_record WHERE notify AND status = ";
		// Notifications are expected for first, second and third at status 1, for low and low2 at
		// 41, and for none at 1001.
		assertEquals(Arrays.asList("3", "2", "0"), Arrays.asList(column(notified + 1), column(notified + 41), column(notified + 1001)));
		set("transport.notifications.enabled", false);
		new TransportJob().run();
		// Turning notifications off withdraws those at status 41 and leaves the three at status 1.
		assertEquals(Arrays.asList("3", "0"), Arrays.asList(column(notified + 1), column(notified + 41)));
	}

	@Test
	public void badXmlAndOldMessagesEndInFinalStatuses() throws Exception {
		record("clock", "x", 0);
		new TransportJob().run(); // la respuesta pone en hora el reloj del destino
		// A malformed XML body is expected to end in status 9 without being sent, and a message
		// created three days ago in status 10 with a result starting "La fecha".
		final long broken = record("broken", "<order><unclosed></order>", 0);
		final long old = queued("old", "<a/>", "DATEADD(DAY, -3, CURRENT_TIMESTAMP)");

		new TransportJob().run();

		assertTrue(statusOf("transport_record", broken).startsWith("9 "));
		assertTrue(statusOf("queued_message", old).startsWith("10 La fecha "));
		// Only the clock record reached the peer.
		assertEquals(1, received.size());
	}

	/** Un registro enviado con notificación pedida y un mensaje encolado pendiente. */
	private long[] notificationAndQueuedMessage() throws Exception {
		// A record already sent (status 1) with notify set, so it qualifies for a notification.
		final long record = record("r-9", "x", 1);
		sql("UPDATE transport_record SET notify = TRUE WHERE id = " + record);
		return new long[] {record, queued("m9", "<a/>", "CURRENT_TIMESTAMP")};
	}

	@Test
	public void acceptedDocumentBatchEndsTheScheduledJob() throws Exception {
		set("transport.document-sender.enabled", true);
		final long[] ids = notificationAndQueuedMessage();

		// An accepted batch sends only the notification, clears notify and leaves the queued
		// message at status 0, showing the classic cycle did not run.
		new TransportJob2().execute(null);

		assertEquals(Arrays.asList("notification null null ci05"), received); // r-9 en base64
		assertEquals("FALSE", column("SELECT notify FROM transport_record WHERE id = " + ids[0]));
		assertEquals("0", column("SELECT status FROM queued_message WHERE id = " + ids[1]));

		// lote vacío: el ciclo clásico entrega el mensaje y no vuelve a pedir la notificación ya enviada
		new TransportJob2().execute(null);
		// The third run sends nothing new, so received still holds exactly two lines.
		new TransportJob2().execute(null);
		assertEquals(Arrays.asList("notification null null ci05", "mailIn m9 null "), received);
		assertEquals("FALSE", column("SELECT notify FROM transport_record WHERE id = " + ids[0]));
	}

	@Test
	public void scheduledJobFallsBackToTheClassicCycle() throws Exception {
		final long[] ids = notificationAndQueuedMessage();
		set("transport.document-sender.enabled", false);
		// With the document sender disabled, the classic cycle alone delivers m9.
		new TransportJob2().execute(null);
		assertEquals("1 OK", statusOf("queued_message", ids[1]));
		assertEquals(Arrays.asList("mailIn m9 null "), received);

		// lote no aceptado: el destino no responde, el ciclo clásico corre y deja el mensaje para reintentar
		set("transport.document-sender.enabled", true);
		// Resetting the status makes m9 pending again; with the peer stopped the batch is not
		// accepted, notify stays set and the classic delivery leaves m9 in status 8.
		sql("UPDATE queued_message SET status = 0");
		peer.stop(0);
		new TransportJob2().execute(null);
		assertEquals("TRUE", column("SELECT notify FROM transport_record WHERE id = " + ids[0]));
		assertTrue(statusOf("queued_message", ids[1]).startsWith("8 "));
	}
}
