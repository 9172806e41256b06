package es.zensavia.cache;

import es.zensavia.transport.clock.ServerClock;
import es.zensavia.transport.config.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.SOAPBinding;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.xml.ws.developer.JAXWSProperties;

/**
 * Cliente de envío de peticiones al destino: un sobre SOAP 1.1 con el identificador de la petición, sus
 * cabeceras y su cuerpo (como XML si empieza por '&lt;', si no en base64), enviado con un Dispatch de JAX-WS.
 * El destino acusa recibo con un elemento ack que repite el identificador.
 */
public class CacheConfig {

	private static final Logger log = LoggerFactory.getLogger(CacheConfig.class);
	/** Espacio de nombres de las peticiones y de los acuses de recibo. */
	public static final String NS = "urn:es:zensavia:transport";
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final QName SERVICE = new QName(NS, "TransportService");
	private static final QName PORT = new QName(NS, "TransportPort");
	private static final CacheConfig instance = new CacheConfig();

	private final ThreadLocal<String> storeLocation = new ThreadLocal<>();

	public static CacheConfig getInstance() {
		return instance;
	}

	/** Guarda una copia de la próxima petición que envíe este hilo en el fichero indicado. */
	public void store(String location) {
		storeLocation.set(location);
	}

	/**
	 * Envía la petición y espera su acuse. Un fallo de transporte o una respuesta sin acuse es una IOException
	 * (se reintenta); no poder construir la petición, ParserConfigurationException o TransformerException.
	 */
	public void send(String uri, String requestId, byte[] body, Map<String, String> headers)
			throws IOException, ParserConfigurationException, TransformerException {
		final Document request = build(requestId, body, headers);
		final String location = storeLocation.get();
		if (location != null) {
			storeLocation.remove();
			keep(request, new File(location));
		}
		final Service service = Service.create(SERVICE);
		service.addPort(PORT, SOAPBinding.SOAP11HTTP_BINDING, uri);
		final Dispatch<Source> dispatch = service.createDispatch(PORT, Source.class, Service.Mode.MESSAGE);
		final Map<String, List<String>> httpHeaders = new HashMap<>();
		headers.forEach((name, value) -> httpHeaders.put(name, Collections.singletonList(value)));
		final Map<String, Object> context = dispatch.getRequestContext();
		context.put(MessageContext.HTTP_REQUEST_HEADERS, httpHeaders);
		final int timeout = Settings.getInstance().getInt("transport.timeout", 30000);
		context.put(JAXWSProperties.CONNECT_TIMEOUT, timeout);
		context.put(JAXWSProperties.REQUEST_TIMEOUT, timeout);
		final Source response;
		try {
			response = dispatch.invoke(new DOMSource(request));
		} catch (WebServiceException e) {
			throw transportFailure(e);
		}
		ServerClock.getInstance().updateFromResponse(dispatch);
		final DOMResult answer = new DOMResult();
		newTransformer().transform(response, answer);
		final NodeList acks = ((Document) answer.getNode()).getElementsByTagNameNS(NS, "ack");
		if (acks.getLength() == 0 || !requestId.equals(((Element) acks.item(0)).getAttribute("id"))) {
			throw new IOException("The peer at " + uri + " did not acknowledge request " + requestId);
		}
		log.debug("Request {} acknowledged by {}: {}", requestId, uri, acks.item(0).getTextContent());
	}

	private static Document build(String requestId, byte[] body, Map<String, String> headers)
			throws ParserConfigurationException, TransformerException {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		final Document doc = factory.newDocumentBuilder().newDocument();
		final Element envelope = (Element) doc.appendChild(doc.createElementNS(SOAP_NS, "soapenv:Envelope"));
		envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:soapenv", SOAP_NS);
		envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:t", NS);
		final Element request = (Element) envelope.appendChild(doc.createElementNS(SOAP_NS, "soapenv:Body"))
				.appendChild(doc.createElementNS(NS, "t:request"));
		request.setAttribute("id", requestId);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			final Element element = (Element) request.appendChild(doc.createElementNS(NS, "t:header"));
			element.setAttribute("name", header.getKey());
			element.setTextContent(header.getValue());
		}
		final Element content = (Element) request.appendChild(doc.createElementNS(NS, "t:body"));
		if (isXml(body)) {
			content.setAttribute("encoding", "xml");
			newTransformer().transform(new StreamSource(new ByteArrayInputStream(body)), new DOMResult(content));
		} else {
			content.setAttribute("encoding", "base64");
			content.setTextContent(body == null ? "" : Base64.getEncoder().encodeToString(body));
		}
		return doc;
	}

	/** Un cuerpo que empieza por '&lt;' (tras espacios) es XML y tiene que estar bien formado. */
	private static boolean isXml(byte[] body) {
		if (body != null) {
			for (byte b : body) {
				if (b == '<') {
					return true;
				}
				if (!Character.isWhitespace(b)) {
					return false;
				}
			}
		}
		return false;
	}

	private static Transformer newTransformer() throws TransformerException {
		final TransformerFactory factory = TransformerFactory.newInstance();
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		return factory.newTransformer();
	}

	private static void keep(Document request, File file) throws IOException, TransformerException {
		final File folder = file.getAbsoluteFile().getParentFile();
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create the folder " + folder);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			newTransformer().transform(new DOMSource(request), new StreamResult(out));
		}
		log.info("Request stored at {}", file);
	}

	/** El fallo de un envío como IOException, con la causa de E/S que lo produjo si la hay. */
	private static IOException transportFailure(WebServiceException e) {
		for (Throwable cause = e; cause != null; cause = cause.getCause()) {
			if (cause instanceof IOException) {
				return new IOException(cause.toString(), cause);
			}
		}
		return new IOException(e.toString(), e);
	}
}
