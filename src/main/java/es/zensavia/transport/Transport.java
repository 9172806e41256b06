package es.zensavia.transport;

import es.zensavia.transport.clock.ServerClock;
import es.zensavia.transport.config.Settings;
import es.zensavia.transport.invoke.ConnectionSession;
import es.zensavia.transport.linkage.TransportJob2;
import es.zensavia.transport.service.ShutdownService;
import es.zensavia.transport.service.WebServer;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.quartz.DateBuilder;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.SchedulerListenerSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase principal del servicio: lee la configuración, pasa la comprobación de arranque, instala el cierre ordenado,
 * abre el puerto de control, arranca los servicios y programa los trabajos.
 */
public class Transport {

	private static final Logger logger = LoggerFactory.getLogger(Transport.class);

	/** Respuesta del Acceptor al abrir el puerto de control: "OK", o la excepción que lo impidió. */
	public static final BlockingQueue<Object> resultQueue = new LinkedBlockingQueue<>();

	/** Plazo de esa respuesta: un Acceptor que muere por una RuntimeException (SslServer) no deja nada en la cola. */
	private static final int CONTROL_PORT_WAIT_SECONDS = 30;

	/**
	 * Both are set only from main and startScheduler. getScheduler returns null until
	 * startScheduler has run, and control is null again after stopControlPort.
	 */
	private static Scheduler scheduler;
	private static ConnectionSession control;

	static final class ShutdownHook {
	}

	public static void main(String[] args) {
		try {
			logger.info("Starting {}", getBanner());
			final Settings settings = Settings.getInstance();
			// The check runs before the hook and the port exist, so a failure exits with status 1
			// without having opened anything.
			if (!TransportVerifier.verify()) {
				logger.error("Start-up self check failed: the settings version is missing or below the minimum,"
						+ " or the program's jar is missing or a SNAPSHOT build; not starting");
				System.exit(1);
			}
			logger.info("Start-up self check passed");

			// The hook is registered before the port opens, so any later System.exit(1) in the
			// catch below also runs it, since the JVM runs shutdown hooks on exit.
			final Thread hook = new ShutdownThread(new ShutdownHook());
			hook.setName("shutdown");
			Runtime.getRuntime().addShutdownHook(hook);

			// 8192 is the fallback this call is given for control.port.
			final int port = settings.getInt("control.port", 8192);
			control = new ConnectionSession(port);
			control.open();
			// poll returns null after 30 seconds with no answer. Null is neither a Throwable nor
			// "OK", so it ends in the "gave no answer" error.
			final Object answer = resultQueue.poll(CONTROL_PORT_WAIT_SECONDS, TimeUnit.SECONDS);
			// The Throwable test comes first so the Acceptor's exception is kept as the cause.
			if (answer instanceof Throwable) {
				throw new IllegalStateException("the control port " + port + " did not open", (Throwable) answer);
			}
			if (!"OK".equals(answer)) {
				throw new IllegalStateException("the control port " + port + " gave no answer");
			}
			logger.info("Control port {} open", port);

			// Services start only once the control port has answered "OK".
			ShutdownService.getInstance().start(List.of(new WebServer()));
			startScheduler(settings);
		} catch (Exception e) {
			// Any failure here, scheduler errors included, exits with status 1 and so runs the
			// shutdown hook.
			logger.error("Transport did not start: " + e.getMessage(), e);
			System.exit(1);
		}
	}

	/** Crea y arranca el planificador con los dos trabajos; la primera ejecución de cada uno, tras un intervalo. */
	static Scheduler startScheduler(Settings settings) throws SchedulerException {
		final Properties quartz = new Properties();
		quartz.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "transport");
		// Two threads for the two jobs, so a long transport run does not hold back the clock job.
		quartz.setProperty("org.quartz.threadPool.threadCount", "2");
		scheduler = new StdSchedulerFactory(quartz).getScheduler();
		scheduler.getListenerManager().addSchedulerListener(new SchedulerListenerSupport() {
			@Override
			public void schedulerShutdown() {
				logger.info("Scheduler stopped");
			}
		});
		// Defaults are 60 s for transport and 300 s for the clock.
		schedule(TransportJob2.class, settings.getInt("transport.interval", 60));
		schedule(ClockJob.class, settings.getInt("clock.refresh", 300));
		scheduler.start();
		return scheduler;
	}

	private static void schedule(Class<? extends Job> job, int seconds) throws SchedulerException {
		// The job is identified by its simple class name, so scheduling the same class twice fails
		// in Quartz. With 60 s the first run is 60 s after start, then every 60 s.
		scheduler.scheduleJob(JobBuilder.newJob(job).withIdentity(job.getSimpleName()).build(),
				TriggerBuilder.newTrigger().startAt(DateBuilder.futureDate(seconds, DateBuilder.IntervalUnit.SECOND))
						.withSchedule(SimpleScheduleBuilder.repeatSecondlyForever(seconds)).build());
		logger.info("Job {} scheduled every {} s", job.getSimpleName(), seconds);
	}

	/** Avanza la hora del servidor remoto en un intervalo de refresco (clock.refresh, en segundos). */
	@DisallowConcurrentExecution
	public static final class ClockJob implements Job {
		/**
		 * With DisallowConcurrentExecution, a run that overruns delays the next one instead of
		 * overlapping it.
		 */
		@Override
		public void execute(JobExecutionContext context) {
			ServerClock.getInstance().advanceServerTime();
		}
	}

	static Logger getLogger() {
		return logger;
	}

	static Scheduler getScheduler() {
		return scheduler;
	}

	/** Primer paso del cierre: deja de aceptar conexiones en el puerto de control; sin efecto si ya está parado. */
	static void stopControlPort() {
		// Nulling control makes a second call do nothing.
		if (control != null) {
			control.close();
			control = null;
		}
	}

	public static String getBanner() {
		// The version is read from the jar manifest, so it is null when run from a classes
		// directory.
		final String version = Transport.class.getPackage().getImplementationVersion();
		return "es.zensavia.transport " + (version != null ? version : "(no version: not started from its jar)");
	}
}
