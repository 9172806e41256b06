/*
 * Tests ServerClock, which keeps the peer server's time as the SERVER_TIME value reached through
 * the Session's Holder. Each test runs against a fresh in-memory H2 database named by
 * System.nanoTime, discarded when the Session closes, and builds its own ServerClock instances.
 * The tests check three things. Only a response with a Date header updates the stored time.
 * advanceServerTime moves it forward by clock.refresh seconds. checkServerTime throws for a date
 * older than the stored time by more than clock.tolerance milliseconds.
 */
package es.zensavia.transport.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zensavia.transport.Holder;
import es.zensavia.transport.Session;
import es.zensavia.transport.config.Settings;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerClockTest {

	/** Tue, 01 Dec 2026 10:00:00 GMT */
	private static final long PEER_TIME = 1796119200000L;

	private Object savedUrl;
	private Holder holder;

	@Before
	public void open() {
		savedUrl = Settings.getInstance().getProperty("db.url");
		// base de datos nueva en cada prueba: desaparece al cerrar la sesión
		Settings.getInstance().setProperty("db.url", "jdbc:h2:mem:server-clock-" + System.nanoTime());
		holder = Session.getInstance().getHolder();
	}

	@After
	public void close() {
		Session.getInstance().close();
		Settings.getInstance().setProperty("db.url", savedUrl);
	}

	/** Respuesta de un envío con las cabeceras HTTP indicadas. */
	private static BindingProvider response(Map<String, List<String>> headers) {
		final Map<String, Object> context = Collections.singletonMap(MessageContext.HTTP_RESPONSE_HEADERS, headers);
		// Every method of the proxy returns the context map, which fits getResponseContext; any
		// other BindingProvider method called on it would get an object of the wrong type.
		return (BindingProvider) Proxy.newProxyInstance(ServerClockTest.class.getClassLoader(),
				new Class<?>[]{BindingProvider.class}, (proxy, method, args) -> context);
	}

	@Test
	public void responsesSetThePeersTimeKeptInTheDatabase() {
		// instancias propias: la del programa no cambia
		final ServerClock clock = new ServerClock((byte) 0);
		// A response with only a Server header yields false. The next assertion expects
		// holder.updateLong on SERVER_TIME to return false too, which the test takes as no time
		// having been written.
		assertFalse(clock.updateFromResponse(
				response(Collections.singletonMap("Server", Collections.singletonList("peer")))));
		assertFalse(holder.updateLong(0, "SERVER_TIME"));

		assertTrue(clock.updateFromResponse(
				response(Collections.singletonMap("Date", Collections.singletonList("Tue, 01 Dec 2026 10:00:00 GMT")))));
		assertEquals(PEER_TIME, holder.getLong("SERVER_TIME"));
		// A second, new ServerClock reads the same time, so the value lives in the database rather
		// than in the instance.
		assertEquals(new Date(PEER_TIME), new ServerClock((byte) 0).getServerTime());
	}

	@Test
	public void advancesByTheRefreshInterval() {
		holder.insertLong(PEER_TIME, "SERVER_TIME");
		final ServerClock clock = new ServerClock((byte) 0);
		clock.advanceServerTime();
		// clock.refresh is in seconds, 300 if unset, so with the default the stored time must move
		// by 300000 ms.
		final long refresh = 1000L * Settings.getInstance().getInt("clock.refresh", 300);
		assertEquals(PEER_TIME + refresh, holder.getLong("SERVER_TIME"));
		assertEquals(new Date(PEER_TIME + refresh), clock.getServerTime());
	}

	@Test
	public void refusesDatesOlderThanTheTolerance() {
		holder.insertLong(PEER_TIME, "SERVER_TIME");
		final ServerClock clock = new ServerClock((byte) 0);
		// clock.tolerance is in milliseconds, one day by default.
		final long tolerance = Settings.getInstance().getLong("clock.tolerance", 86400000L);
		// A date one second inside the tolerance passes; the one below, one second beyond it, must
		// throw.
		clock.checkServerTime(new Date(PEER_TIME - tolerance + 1000));
		final Date old = new Date(PEER_TIME - tolerance - 1000);
		try {
			clock.checkServerTime(old);
			fail();
		} catch (IllegalStateException e) {
			// Both dates are formatted in the JVM's default time zone, so the expected message is
			// built the same way.
			final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			assertEquals("La fecha " + format.format(old) + " es anterior en más de la tolerancia permitida a la hora del servidor "
					+ format.format(new Date(PEER_TIME)), e.getMessage());
		}
	}
}
