/*
 * STAND-IN for ru.centerinform.crypto.CryptoCredentials, an outside library that no registry serves.
 * It reads the first key entry of the PKCS12 key store named by the settings crypto.keystore and
 * crypto.keystore.password (stubs/crypto.p12 as shipped) instead of the crypto provider's token.
 */
package ru.centerinform.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;

import es.zensavia.transport.config.Settings;

public class CryptoCredentials {

	private static CryptoCredentials instance;

	private final String alias;
	private final X509Certificate certificate;

	private CryptoCredentials(String alias, X509Certificate certificate) {
		this.alias = alias;
		this.certificate = certificate;
	}

	public static synchronized CryptoCredentials getInstance() {
		if (instance == null) {
			final Settings settings = Settings.getInstance();
			final String file = settings.getString("crypto.keystore", "").trim();
			if (file.isEmpty()) {
				throw new IllegalStateException("The crypto credentials are not configured: set crypto.keystore");
			}
			try (InputStream in = new FileInputStream(file)) {
				final KeyStore store = KeyStore.getInstance("PKCS12");
				store.load(in, settings.getString("crypto.keystore.password", "").toCharArray());
				for (String alias : Collections.list(store.aliases())) {
					if (store.isKeyEntry(alias)) {
						instance = new CryptoCredentials(alias, (X509Certificate) store.getCertificate(alias));
						return instance;
					}
				}
				throw new IllegalStateException("No key entry in the key store " + file);
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException("Cannot read the key store " + file + ": " + e.getMessage(), e);
			}
		}
		return instance;
	}

	static synchronized void drop() {
		instance = null;
	}

	public String getAlias() {
		return alias;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}
}
