/*
 * Checks CertificateStore against the certificates shipped with the program and against throwaway
 * ones. It covers aliases grouped by location, IllegalArgumentException for an unknown location,
 * and reading back the own certificate's alias and common name. validityStatus is checked on the
 * current certificate and on one-day certificates from the JDK's keytool that have already expired
 * or are not yet valid. It also checks that OwnCredentials.getInstance refuses to build when
 * credentials.keystore is empty, naming that key in its message.
 */
package es.zensavia.transport.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import es.zensavia.transport.config.Settings;
import es.zensavia.transport.credentials.OwnCredentials;

public class CertificateStoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aliasesListedByLocation() {
		Map<String, Object> expected = new HashMap<>();
		expected.put("own", Collections.singletonList("transport"));
		expected.put("crypto", Collections.singletonList("crypto"));
		assertEquals(expected, new HashMap<>(CertificateStore.listAliases()));
		// RFC1779 formatting gives the comma-and-space separated subject compared here.
		assertEquals("CN=Crypto Stand-in, O=Zensavia, C=ES",
				CertificateStore.getCertificates("crypto").get("crypto").getSubjectX500Principal().getName("RFC1779"));
		try {
			CertificateStore.getCertificates("token");
			throw new AssertionError("unknown location accepted");
		} catch (IllegalArgumentException e) {
			assertEquals("No certificates for location 'token'", e.getMessage());
		}
	}

	@Test
	public void commonNameOfTheOwnCertificate() {
		assertEquals("transport", CertificateStore.currentAlias());
		assertEquals("Zensavia Transport", CertificateStore.currentCommonName());
	}

	@Test
	public void validityWords() throws Exception {
		assertEquals("VALID", CertificateStore.validityStatus(CertificateStore.currentCertificate()));
		// A start of -10d with one day of validity ended nine days ago. A start of +10d only
		// begins ten days from now.
		assertEquals("EXPIRED", CertificateStore.validityStatus(certificate("-10d")));
		assertEquals("NOT_YET_VALID", CertificateStore.validityStatus(certificate("+10d")));
	}

	@Test
	public void ownCredentialsRefusedWhenNotConfigured() {
		final Settings settings = Settings.getInstance();
		final Object file = settings.getProperty("credentials.keystore");
		// An empty path must count as unconfigured. The old value is put back in finally, so later
		// tests see the shipped setting.
		settings.setProperty("credentials.keystore", "");
		try {
			OwnCredentials.getInstance();
			throw new AssertionError("unconfigured credentials accepted");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("credentials.keystore"));
		} finally {
			settings.setProperty("credentials.keystore", file);
		}
	}

	/** A one-day self-signed certificate starting at the given keytool -startdate. */
	private X509Certificate certificate(String start) throws Exception {
		// The file name carries the sign of the start date, so the expired and future certificates
		// land in separate stores (k-.p12 and k+.p12) in the same folder.
		final File store = new File(folder.getRoot(), "k" + start.charAt(0) + ".p12");
		// Runs the keytool of the JVM that runs the tests, merging its error stream into a log
		// file so its output never has to be read by this process.
		final Process keytool = new ProcessBuilder(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-keystore", store.getPath(),
				"-storetype", "PKCS12", "-storepass", "changeit", "-alias", "k", "-keyalg", "EC", "-dname", "CN=k",
				"-startdate", start, "-validity", "1")).redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "log")).start();
		// The timed waitFor returns false instead of hanging if keytool stalls. A nonzero exit
		// means the store was not written.
		assertTrue("keytool did not finish", keytool.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, keytool.exitValue());
		final KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, "changeit".toCharArray());
		}
		return (X509Certificate) keys.getCertificate("k");
	}
}
