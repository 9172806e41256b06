package es.zensavia.transport.credentials;

import java.security.cert.X509Certificate;

/**
 * Clave y certificado propios del servicio.
 */
public class OwnCredentials {

	public static OwnCredentials getInstance() {
		throw new UnsupportedOperationException("issue 10");
	}

	public String getAlias() {
		throw new UnsupportedOperationException("issue 10");
	}

	public X509Certificate getCertificate() {
		throw new UnsupportedOperationException("issue 10");
	}
}
