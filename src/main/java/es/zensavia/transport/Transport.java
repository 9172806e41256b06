package es.zensavia.transport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.quartz.Scheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Clase principal del servicio.
 */
public class Transport {

	private static final Logger logger = LoggerFactory.getLogger(Transport.class);

	public static final BlockingQueue<Object> resultQueue = new LinkedBlockingQueue<>();

	private static Scheduler scheduler;

	static final class ShutdownHook {
	}

	public static void main(String[] args) {
		throw new UnsupportedOperationException("issue 3");
	}

	static Logger getLogger() {
		return logger;
	}

	static Scheduler getScheduler() {
		return scheduler;
	}

	static void stopControlPort() {
		throw new UnsupportedOperationException("issue 3");
	}

	public static String getBanner() {
		throw new UnsupportedOperationException("issue 3");
	}
}
