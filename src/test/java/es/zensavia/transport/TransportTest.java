/*
 * Tests that Transport schedules its two Quartz jobs at intervals taken from Settings. It also
 * tests that a ShutdownThread running Transport.ShutdownHook stops the registered services in
 * reverse start order, shuts the scheduler down and replaces the Session, even when one service's
 * stop throws. Before each test db.url points at an in-memory H2 database. Afterwards the saved
 * value is put back and any scheduler Transport holds is shut down, so the next test starts fresh.
 */
package es.zensavia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import es.zensavia.transport.config.Settings;
import es.zensavia.transport.service.AbstractService;
import es.zensavia.transport.service.ShutdownService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;

/**
 * The scheduled jobs and the shutdown sequence (ShutdownThread, the hook Transport installs).
 */
public class TransportTest {

	/**
	 * Value of db.url before the test, handed back unchanged by restore.
	 */
	private Object dbUrl;

	@Before
	public void memoryDatabase() {
		dbUrl = Settings.getInstance().getProperty("db.url");
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database's content until the JVM ends,
		// instead of dropping it when its last connection closes.
		Settings.getInstance().setProperty("db.url", "jdbc:h2:mem:transport-test;DB_CLOSE_DELAY=-1");
	}

	@After
	public void restore() throws Exception {
		// Guarded because Transport.getScheduler may return null in a test that started no
		// scheduler.
		if (Transport.getScheduler() != null) {
			Transport.getScheduler().shutdown();
		}
		Settings.getInstance().setProperty("db.url", dbUrl);
	}

	private static long interval(Scheduler scheduler, String job) throws Exception {
		// Repeat interval, in milliseconds, of the first trigger of the named job in the default
		// group. The cast requires a SimpleTrigger, and get(0) throws if the job has no trigger.
		return ((SimpleTrigger) scheduler.getTriggersOfJob(JobKey.jobKey(job)).get(0)).getRepeatInterval();
	}

	@Test
	public void schedulesBothJobsAtTheirSettingsIntervals() throws Exception {
		final Scheduler scheduler = Transport.startScheduler(Settings.getInstance());
		assertTrue(scheduler.isStarted());
		// Settings give intervals in seconds and Quartz keeps milliseconds, so a
		// transport.interval of 60 must read back as 60000.
		assertEquals(1000L * Settings.getInstance().getInt("transport.interval", 0), interval(scheduler, "TransportJob2"));
		assertEquals(1000L * Settings.getInstance().getInt("clock.refresh", 0), interval(scheduler, "ClockJob"));
	}

	/** A service that records its stop and may fail it. */
	private static final class Recorded extends AbstractService {
		/**
		 * List that every Recorded instance of one test appends to, so its contents give the order
		 * in which the stops happened.
		 */
		private final List<String> stops;
		private final boolean enabled;
		private final boolean fails;

		Recorded(String name, int priority, boolean enabled, boolean fails, List<String> stops) {
			super(name, priority);
			this.enabled = enabled;
			this.fails = fails;
			this.stops = stops;
		}

		@Override
		public boolean isEnabled() {
			return enabled;
		}

		@Override
		public void stop() {
			// The name is recorded before the failure, so a failing service still appears in the
			// stop order.
			stops.add(getName());
			if (fails) {
				throw new IllegalStateException("stop failed");
			}
		}
	}

	@Test
	public void shutdownRunsEveryStepThoughOneFails() throws Exception {
		final List<String> stops = Collections.synchronizedList(new ArrayList<>());
		// The assertion below expects late before early and no entry for the disabled "off", so
		// the shutdown must skip disabled services and stop the rest in reverse of their start
		// order.
		ShutdownService.getInstance().start(Arrays.asList(new Recorded("late", 200, true, true, stops),
				new Recorded("off", 50, false, false, stops), new Recorded("early", 100, true, false, stops)));
		final Scheduler scheduler = Transport.startScheduler(Settings.getInstance());
		final Session session = Session.getInstance();

		// run() is called directly on the test thread rather than by the JVM at exit, so the test
		// can inspect what the sequence left behind.
		new ShutdownThread(new Transport.ShutdownHook()).run();

		// reverse start order; the failing stop does not keep the next service nor the later steps from running
		assertEquals(Arrays.asList("late", "early"), stops);
		assertTrue(scheduler.isShutdown());
		// Session.getInstance after the shutdown must give a new object, which shows the old
		// Session was dropped. The new one is closed so it does not carry into other tests.
		final Session next = Session.getInstance();
		assertNotSame(session, next);
		next.close();
	}
}
