package es.zensavia.cache;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

/**
 * Cliente de envío de peticiones al destino.
 */
public class CacheConfig {

	public static CacheConfig getInstance() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void store(String location) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void send(String uri, String requestId, byte[] body, Map<String, String> headers)
			throws IOException, ParserConfigurationException, TransformerException {
		throw new UnsupportedOperationException("issue 6");
	}
}
