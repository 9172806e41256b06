package es.zensavia.transport.util;

/**
 * Pausa entre envíos.
 */
public final class Pauser {

	private Pauser() {
	}

	/** Espera los milisegundos indicados; una interrupción acaba la espera. */
	public static void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
