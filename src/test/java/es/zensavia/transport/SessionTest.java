/*
 * Tests the Holder and Config data access that Session hands out, against an H2 in-memory database
 * named through db.url. Before each test it points db.url at that database, obtains Session, opens
 * its own JDBC connection and empties the queued_message, transport_record and stored_value
 * tables. Rows are inserted with plain SQL, read back through Holder or Config, and checked again
 * with SQL on the test connection. After each test both the test connection and the Session are
 * closed.
 */
package es.zensavia.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.zensavia.transport.config.Settings;
import es.zensavia.transport.model.QueuedMessage;
import es.zensavia.transport.model.TransportRecord;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SessionTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive when connections close, so the test
	 * connection, the Session and a reopened Session all see the same rows.
	 */
	private static final String URL = "jdbc:h2:mem:session-test;DB_CLOSE_DELAY=-1";

	private Connection db;

	@Before
	public void open() throws Exception {
		// db.url has to be set before the first Session.getInstance() call in the test.
		Settings.getInstance().setProperty("db.url", URL);
		Session.getInstance();
		db = DriverManager.getConnection(URL, "sa", "");
		try (Statement st = db.createStatement()) {
			st.execute("DELETE FROM queued_message");
			st.execute("DELETE FROM transport_record");
			st.execute("DELETE FROM stored_value");
		}
	}

	@After
	public void close() throws Exception {
		db.close();
		Session.getInstance().close();
	}

	private long insert(String sql) throws Exception {
		try (Statement st = db.createStatement()) {
			// RETURN_GENERATED_KEYS lets the helper return the id the database assigned to the new
			// row.
			st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			try (ResultSet rs = st.getGeneratedKeys()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private String column(String sql) throws Exception {
		try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		}
	}

	@Test
	public void queuedMessagesRoundTrip() throws Exception {
		final long pending = insert("INSERT INTO queued_message (message_id, content, status) VALUES ('m1', STRINGTOUTF8('<a/>'), 0)");
		final long retry = insert("INSERT INTO queued_message (message_id, status) VALUES ('m2', 8)");
		insert("INSERT INTO queued_message (message_id, status) VALUES ('m3', 1)");
		final Holder holder = Session.getInstance().getHolder();

		// The expected list holds the ids of m1 (status 0) and m2 (status 8) in insertion order
		// and leaves out m3, whose status is 1.
		assertEquals(Arrays.asList(pending, retry), holder.findIds(8, 0));
		final QueuedMessage message = holder.get(pending);
		assertEquals("m1", message.getId());
		assertArrayEquals("<a/>".getBytes(StandardCharsets.UTF_8), message.getContent());
		// update is expected to return true and store both the new status and the result bytes,
		// which the SQL concatenation reads back as "1 OK".
		assertTrue(holder.update(message, 1, "OK".getBytes(StandardCharsets.UTF_8)));
		assertEquals("1 OK", column("SELECT status || ' ' || result FROM queued_message WHERE id = " + pending));
		// A null message is expected to return false, and get(-1) returns null because no row has
		// that id.
		assertFalse(holder.update(null, 10, new byte[0]));
		assertNull(holder.get(-1));
	}

	@Test
	public void storedValuesOutliveTheSession() {
		Holder holder = Session.getInstance().getHolder();
		// An absent value reads as 0, updateLong returns false because there is no row to update
		// yet, insertLong creates it with 5, and addLong brings it to 15.
		assertEquals(0, holder.getLong("SERVER_TIME"));
		assertFalse(holder.updateLong(5, "SERVER_TIME"));
		assertTrue(holder.insertLong(5, "SERVER_TIME"));
		assertTrue(holder.addLong("SERVER_TIME", 10));
		// Closing and reopening the Session shows the stored value lives in the database, not in
		// the Holder.
		Session.getInstance().close();

		holder = Session.getInstance().getHolder();
		assertEquals(15, holder.getLong("SERVER_TIME"));
	}

	@Test
	public void transportRecordsByStatusLimitAndNotification() throws Exception {
		final long first = insert("INSERT INTO transport_record (destination, request_id, status) VALUES ('http://a', 'r1', 0)");
		final long second = insert("INSERT INTO transport_record (destination, request_id, status) VALUES ('http://a', 'r2', 1000)");
		insert("INSERT INTO transport_record (destination, request_id, status) VALUES ('http://a', 'r3', 41)");
		final Config config = Session.getInstance().getConfig();

		// Two rows match statuses 0 and 1000; with 1 as the first argument only the lower id,
		// first, comes back.
		final List<Long> limited = config.findIds(1, new Integer[]{0, 1000});
		assertEquals(Arrays.asList(first), limited);
		// The returned list must accept addAll; adding r3 (status 41) from the second query brings
		// the size to 2.
		limited.addAll(config.findIds(new Integer[]{40, 41}));
		assertEquals(2, limited.size());

		final TransportRecord record = config.get(second);
		assertEquals("r2", record.getRequestId());
		assertEquals(1000, record.getStatus());
		assertTrue(config.update(record, 1001, "OK".getBytes(StandardCharsets.UTF_8)));
		assertEquals(1001, config.get(second).getStatus());

		// Only r3 has status 41, so the first call is expected to mark one row and the second to
		// find nothing left to mark; clearNotifications then clears that one row.
		assertEquals(1, config.requestNotifications(1, 41));
		assertEquals(0, config.requestNotifications(1, 41));
		assertEquals(1, config.clearNotifications(41));
	}
}
