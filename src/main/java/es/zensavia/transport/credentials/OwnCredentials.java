/*
 * Loads the service's own key entry from the PKCS12 key store named in the settings, and keeps it
 * as one shared instance. getInstance reads the keystore and alias settings on every call and
 * rebuilds the instance only when they differ from those it was built from. It is synchronized, so
 * checking the cached instance and replacing it happen under one lock. Callers then read the
 * chosen alias and its certificate from the instance.
 */
package es.zensavia.transport.credentials;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.config.Settings;

/**
 * Clave y certificado propios del servicio: la entrada de clave del almacén PKCS12 que indica
 * credentials.keystore (contraseña credentials.keystore.password; alias credentials.alias o, si está vacío,
 * la primera entrada de clave). Se vuelve a leer cuando cambian esos ajustes.
 */
public class OwnCredentials {

	private static final Logger log = LoggerFactory.getLogger(OwnCredentials.class);

	private static OwnCredentials instance;

	private final String source;
	private final String alias;
	private final X509Certificate certificate;

	private OwnCredentials(String source, String alias, X509Certificate certificate) {
		this.source = source;
		this.alias = alias;
		this.certificate = certificate;
	}

	public static synchronized OwnCredentials getInstance() {
		final Settings settings = Settings.getInstance();
		final String file = settings.getString("credentials.keystore", "").trim();
		final String wanted = settings.getString("credentials.alias", "").trim();
		if (file.isEmpty()) {
			throw new IllegalStateException("The own credentials are not configured: set credentials.keystore");
		}
		// The cache key joins the file and the wanted alias with '#', so an empty alias gives
		// "keys.p12#". Changing either setting forces a reload, but changing only the password
		// does not.
		final String source = file + '#' + wanted;
		if (instance == null || !instance.source.equals(source)) {
			final char[] password = settings.getString("credentials.keystore.password", "").toCharArray();
			try (InputStream in = new FileInputStream(file)) {
				final KeyStore store = KeyStore.getInstance("PKCS12");
				store.load(in, password);
				String alias = wanted;
				// When no alias is wanted, the first key entry in the store's enumeration is
				// taken, and later entries are ignored because alias is no longer empty. A
				// non-empty wanted alias is never changed here.
				for (String name : Collections.list(store.aliases())) {
					if (alias.isEmpty() && store.isKeyEntry(name)) {
						alias = name;
					}
				}
				// This IllegalStateException is not caught below, because only IO and security
				// failures are wrapped. On any failure the previous instance stays in place.
				if (alias.isEmpty() || !store.isKeyEntry(alias)) {
					throw new IllegalStateException("No key entry '" + wanted + "' in the key store " + file);
				}
				instance = new OwnCredentials(source, alias, (X509Certificate) store.getCertificate(alias));
				log.info("Own credentials {} loaded from {}", alias, file);
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException("Cannot read the key store " + file + ": " + e.getMessage(), e);
			}
		}
		return instance;
	}

	public String getAlias() {
		return alias;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}
}
