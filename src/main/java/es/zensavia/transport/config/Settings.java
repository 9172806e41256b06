package es.zensavia.transport.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Configuración del programa: el fichero de propiedades que indica la propiedad de sistema
 * "transport.settings" (por defecto transport.properties en la carpeta de trabajo).
 */
public class Settings extends PropertiesConfiguration {

	private static Settings instance;
	private static Properties errorTexts;

	private Settings(String file) throws ConfigurationException {
		setDelimiterParsingDisabled(true);
		setFileName(file);
		load();
	}

	public static synchronized Settings getInstance() {
		if (instance == null) {
			final String file = System.getProperty("transport.settings", "transport.properties");
			try {
				instance = new Settings(file);
			} catch (ConfigurationException e) {
				throw new IllegalStateException("Cannot read the settings file " + file, e);
			}
		}
		return instance;
	}

	/**
	 * Textos para el usuario por mensaje o clase de excepción (error-texts.properties).
	 */
	public static synchronized Properties getErrorTexts() {
		if (errorTexts == null) {
			final Properties texts = new Properties();
			try (InputStream in = Settings.class.getResourceAsStream("/error-texts.properties")) {
				if (in != null) {
					texts.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			errorTexts = texts;
		}
		return errorTexts;
	}
}
