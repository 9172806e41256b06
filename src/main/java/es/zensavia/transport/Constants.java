package es.zensavia.transport;

import es.zensavia.transport.config.Settings;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Constantes del transporte: dónde se guarda la copia de cada petición.
 */
public class Constants {

	private static final Constants instance = new Constants();
	private final AtomicInteger count = new AtomicInteger();

	public static Constants getInstance() {
		return instance;
	}

	/**
	 * Fichero nuevo para la copia de una petición, en la carpeta de su identificador dentro de la carpeta de
	 * guardado (transport.store.dir).
	 */
	public String storeSystemFor(String requestId) {
		final String folder = Settings.getInstance().getString("transport.store.dir", "store");
		final String name = String.valueOf(requestId).replaceAll("[^A-Za-z0-9._-]", "_");
		return new File(new File(folder, name), System.currentTimeMillis() + "-" + count.incrementAndGet() + ".xml")
				.getPath();
	}
}
