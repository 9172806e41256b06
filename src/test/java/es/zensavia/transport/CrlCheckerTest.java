/*
 * Tests CrlChecker.checkRevocation against a throwaway EC certificate authority and a loopback
 * HTTP server that serves its CRLs. Each test builds a certificate with one CRL distribution point
 * per URL it passes. Every served request increments fetches, and tests compare the count before
 * and after a check to learn how many distribution points were actually fetched. The expected
 * outcomes are: IllegalStateException with a fixed message for a revoked serial,
 * GeneralSecurityException for a CRL with a bad signature, ConnectException for an unreachable
 * URL, and only a warning when the certificate has no distribution point.
 */
package es.zensavia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A local CA, trusted through javax.net.ssl.trustStore, whose CRLs are served on a loopback port: ca.crl lists
 * serial 3, empty.crl lists nothing, forged.crl lists nothing and is signed with another key.
 */
public class CrlCheckerTest {

	private static final X500Name CA = new X500Name("CN=Test CA");
	/**
	 * Serial 3 is the only entry in ca.crl; tests use serial 2 for a certificate that the same CRL
	 * does not list.
	 */
	private static final BigInteger REVOKED = BigInteger.valueOf(3);
	/**
	 * Static and shared by every test in the class, so tests only compare deltas, never absolute
	 * counts.
	 */
	private static final AtomicInteger fetches = new AtomicInteger();
	private static KeyPair caKeys;
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startCa() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(256);
		// forged.crl: the CA's name, signed with a key of its own
		caKeys = generator.generateKeyPair();
		byte[] forged = crl(null);
		// From here on every signer() call, and so the CA certificate, ca.crl, empty.crl and every
		// test certificate, uses this second key pair, leaving forged.crl as the only thing signed
		// with the first one.
		caKeys = generator.generateKeyPair();
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		// A self-signed CA certificate with serial 1, valid for one day (86400000 ms), whose
		// public key is the one CRL signatures must verify against.
		trusted.setCertificateEntry("ca", new JcaX509CertificateConverter().getCertificate(
				new JcaX509v3CertificateBuilder(CA, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
						CA, caKeys.getPublic()).build(signer())));
		File store = File.createTempFile("trusted", ".p12");
		store.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(store)) {
			trusted.store(out, "changeit".toCharArray());
		}
		// stopCa clears both properties so the temporary trust store does not leak into later test
		// classes.
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		// Port 0 lets the system pick a free port, and base is built afterwards from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serve("/ca.crl", crl(REVOKED));
		serve("/empty.crl", crl(null));
		serve("/forged.crl", forged);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopCa() {
		server.stop(0);
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
	}

	@Test
	public void revokedCertificateIsRefused() throws Exception {
		assertRefused(certificate(REVOKED, base + "/ca.crl"));
	}

	@Test
	public void certificateNotListedPasses() throws Exception {
		int before = fetches.get();
		CrlChecker.checkRevocation(certificate(BigInteger.valueOf(2), base + "/ca.crl"));
		// Exactly one fetch is expected, for the single distribution point, and no exception
		// because serial 2 is not listed.
		assertEquals(before + 1, fetches.get());
	}

	@Test(expected = GeneralSecurityException.class)
	public void crlNotSignedByTheIssuerIsRefused() throws Exception {
		// forged.crl lists no serials, so only the failed signature check can make this throw.
		CrlChecker.checkRevocation(certificate(REVOKED, base + "/forged.crl"));
	}

	@Test
	public void everyHttpDistributionPointIsCheckedAndLdapIsSkipped() throws Exception {
		int before = fetches.get();
		// The LDAP point comes first and empty.crl passes before ca.crl refuses; a delta of 2
		// shows the LDAP point was skipped without a fetch and a clean CRL did not end the walk.
		assertRefused(certificate(REVOKED, "ldap://127.0.0.1/cn=Test%20CA", base + "/empty.crl", base + "/ca.crl"));
		assertEquals(before + 2, fetches.get());
	}

	@Test
	public void certificateWithoutDistributionPointWarnsAndPasses() throws Exception {
		List<LoggingEvent> events = new ArrayList<>();
		// Collects log4j events sent to CrlChecker's logger; it is removed in finally so later
		// tests do not keep feeding it.
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				events.add(event);
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger logger = Logger.getLogger(CrlChecker.class);
		logger.addAppender(appender);
		int before = fetches.get();
		try {
			// No URLs means no distribution point extension, so even the revoked serial is
			// expected to pass.
			CrlChecker.checkRevocation(certificate(REVOKED));
		} finally {
			logger.removeAppender(appender);
		}
		// An unchanged count shows no CRL was fetched for a certificate without distribution
		// points.
		assertEquals(before, fetches.get());
		assertTrue(events.stream().anyMatch(e -> e.getLevel() == Level.WARN));
	}

	@Test(expected = ConnectException.class)
	public void unreachableCrlIsAnIOException() throws Exception {
		int port;
		// Binding an ephemeral port and closing it at once yields a port with no listener, so the
		// CRL request is expected to be refused with ConnectException.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		CrlChecker.checkRevocation(certificate(BigInteger.valueOf(2), "http://127.0.0.1:" + port + "/ca.crl"));
	}

	private static void assertRefused(X509Certificate cert) throws Exception {
		try {
			CrlChecker.checkRevocation(cert);
			fail("a revoked certificate passed");
		} catch (IllegalStateException e) {
			// The test expects this exact message, so a change in CrlChecker's text breaks the
			// revocation tests.
			assertEquals("El certificado está revocado", e.getMessage());
		}
	}

	private static void serve(String path, byte[] body) {
		server.createContext(path, exchange -> {
			// The count is taken before the response is written, so a fetch counts even if sending
			// the body fails.
			fetches.incrementAndGet();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	private static ContentSigner signer() throws Exception {
		return new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate());
	}

	/**
	 * A null argument gives a CRL with no entries; either way the next update is set one day after
	 * issue.
	 */
	private static byte[] crl(BigInteger revoked) throws Exception {
		Date now = new Date();
		X509v2CRLBuilder builder = new X509v2CRLBuilder(CA, now);
		builder.setNextUpdate(new Date(now.getTime() + 86400000L));
		if (revoked != null) {
			builder.addCRLEntry(revoked, now, CRLReason.keyCompromise);
		}
		return builder.build(signer()).getEncoded();
	}

	/** A certificate issued by the test CA with one distribution point per URL. */
	private static X509Certificate certificate(BigInteger serial, String... crlUrls) throws Exception {
		Date now = new Date();
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(CA, serial, now,
				new Date(now.getTime() + 86400000L), new X500Name("CN=Holder " + serial), caKeys.getPublic());
		// With no URLs the extension is left out altogether, not added empty, which is the case
		// the warning test covers.
		if (crlUrls.length > 0) {
			DistributionPoint[] points = new DistributionPoint[crlUrls.length];
			for (int i = 0; i < crlUrls.length; i++) {
				GeneralNames names = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, crlUrls[i]));
				points[i] = new DistributionPoint(new DistributionPointName(names), null, null);
			}
			// The extension is marked non-critical.
			builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(points));
		}
		return new JcaX509CertificateConverter().getCertificate(builder.build(signer()));
	}
}
