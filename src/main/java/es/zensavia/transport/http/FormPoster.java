/*
 * Posts a URL-encoded form to a URL set beforehand and returns the response body as UTF-8 text.
 * setUrl must be called before post. The connect and read timeouts both come from
 * transport.timeout, which defaults to 30000 ms.
 */
package es.zensavia.transport.http;

import es.zensavia.transport.config.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Envío directo por formulario HTTP (método antiguo): POST application/x-www-form-urlencoded con los campos
 * body, id y raw a la URL indicada; devuelve el texto de la respuesta.
 */
public class FormPoster {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Throws IOException if no URL is set, on a non-2xx status, or on an I/O failure. The
	 * connection is disconnected in every case.
	 */
	public String post(String body, String id, String encodedRaw) throws IOException {
		if (url == null) {
			throw new IOException("No URL for the form post");
		}
		final StringBuilder form = new StringBuilder();
		field(form, "body", body);
		field(form, "id", id);
		field(form, "raw", encodedRaw);
		final int timeout = Settings.getInstance().getInt("transport.timeout", 30000);
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			final int code = connection.getResponseCode();
			// Integer division accepts 200 to 299: 204 passes, while 302 or 404 fails.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + " from " + url);
			}
			try (InputStream in = connection.getInputStream()) {
				return IOUtils.toString(in, StandardCharsets.UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Null values are left out, and '&' goes only before a field that is not the first. For
	 * example, body null, id "a b" and raw "x" give "id=a+b&raw=x".
	 */
	private static void field(StringBuilder form, String name, String value) {
		if (value != null) {
			form.append(form.length() == 0 ? "" : "&").append(name).append('=')
					.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
	}
}
