package es.zensavia.transport.probe;

import es.zensavia.transport.config.Settings;

/**
 * Valores de propiedades para los clientes del puerto de control: el valor de la configuración del programa
 * y, si no está, la propiedad de sistema de la JVM.
 */
public class PropertyProbe {

	public PropertyProbe() {
	}

	/**
	 * Hay valores que leer cuando la configuración del programa se ha podido cargar.
	 */
	public static boolean isAvailable() {
		try {
			Settings.getInstance();
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/**
	 * Valor de la clave, o null si ni la configuración ni la JVM la tienen.
	 */
	public String readProperty(String key) {
		String value = Settings.getInstance().getString(key);
		return value != null ? value : System.getProperty(key);
	}
}
