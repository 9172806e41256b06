/*
 * Stand-in for the remote peer that receives the messages (the real one is another organisation's service).
 * Start: java stubs/Peer.java PORT   (listens on 127.0.0.1:PORT; Ctrl-C stops it)
 * - SOAP 1.1 requests (CacheConfig): prints the request id, headers and body, and answers
 *   <t:ack xmlns:t="urn:es:zensavia:transport" id="REQUEST ID">; a request it cannot read gets a SOAP fault.
 * - Form posts of the old direct method (application/x-www-form-urlencoded: body, id, raw): prints the fields and
 *   answers "ACK <id>".
 * Every answer carries a Date header (the peer's clock).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class Peer {

	static final String NS = "urn:es:zensavia:transport";

	public static void main(String[] args) throws IOException {
		final int port = Integer.parseInt(args.length > 0 ? args[0] : "8090");
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", Peer::handle);
		server.start();
		System.out.println("Peer listening on http://127.0.0.1:" + port + "/ (Ctrl-C stops it)");
	}

	static void handle(HttpExchange exchange) throws IOException {
		final String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		final String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		System.out.println("--- " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " (" + type + ")");
		int code = 200;
		String answer;
		String answerType = "text/xml; charset=utf-8";
		if (type.startsWith("application/x-www-form-urlencoded")) {
			final Map<String, String> form = new LinkedHashMap<>();
			for (String pair : text.split("&")) {
				final int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			form.forEach((name, value) -> System.out.println(name + ": " + value));
			answer = "ACK " + form.get("id");
			answerType = "text/plain; charset=utf-8";
		} else {
			System.out.println("X-Message-Date: " + exchange.getRequestHeaders().getFirst("X-Message-Date")
					+ ", X-Message-Id: " + exchange.getRequestHeaders().getFirst("X-Message-Id"));
			System.out.println(text);
			try {
				final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				final Element request = (Element) factory.newDocumentBuilder()
						.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)))
						.getElementsByTagNameNS(NS, "request").item(0);
				final String id = request.getAttribute("id");
				System.out.println("request id: " + id);
				answer = envelope("<t:ack xmlns:t=\"" + NS + "\" id=\"" + escape(id) + "\">received</t:ack>");
			} catch (Exception e) {
				System.out.println("unreadable request: " + e);
				code = 500;
				answer = envelope("<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + escape(e.toString())
						+ "</faultstring></soapenv:Fault>");
			}
		}
		final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answerType);
		exchange.sendResponseHeaders(code, bytes.length); // adds the Date header
		exchange.getResponseBody().write(bytes);
		exchange.close();
		System.out.println("answered " + code + " (Date: " + exchange.getResponseHeaders().getFirst("Date") + "): " + answer);
	}

	static String envelope(String content) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + content
				+ "</soapenv:Body></soapenv:Envelope>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
