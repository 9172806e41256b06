package es.zensavia.transport.http;

import java.io.IOException;

/**
 * Envío directo por formulario HTTP (método antiguo).
 */
public class FormPoster {

	public void setUrl(String url) {
		throw new UnsupportedOperationException("issue 6");
	}

	public String post(String body, String id, String encodedRaw) throws IOException {
		throw new UnsupportedOperationException("issue 6");
	}
}
