/*
 * STAND-IN for ru.centerinform.crypto.CryptoCredentials, an outside library that no registry serves.
 */
package ru.centerinform.crypto;

import java.security.cert.X509Certificate;

public class CryptoCredentials {

	public static CryptoCredentials getInstance() {
		throw new UnsupportedOperationException("issue 10");
	}

	public String getAlias() {
		throw new UnsupportedOperationException("issue 10");
	}

	public X509Certificate getCertificate() {
		throw new UnsupportedOperationException("issue 10");
	}
}
