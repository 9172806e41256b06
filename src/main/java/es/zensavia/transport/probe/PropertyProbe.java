package es.zensavia.transport.probe;

/**
 * Valores de propiedades para los clientes del puerto de control.
 */
public class PropertyProbe {

	public static boolean isAvailable() {
		throw new UnsupportedOperationException("issue 4");
	}

	public String readProperty(String key) {
		throw new UnsupportedOperationException("issue 4");
	}
}
