/*
 * Tests TransportVerifier.verify against jars built on the fly. Each jar has no entries and a
 * manifest carrying only a Manifest-Version and an Implementation-Version, and it is made the sole
 * java.class.path entry. verify must accept a release version with the shipped settings. It must
 * refuse a snapshot jar, a transport.settings.version below the minimum or absent, and a class
 * path that yields no program jar. Both the class path and the settings version are process-wide,
 * so they are saved before each test and restored after it.
 */
package es.zensavia.transport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.zensavia.transport.config.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start-up self check on the shipped settings. Under surefire no program jar is on java.class.path, so the
 * check is pointed at a jar written here, the way `java -jar target/transport-1.0.jar` points it at the build's.
 */
public class TransportVerifierTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String classPath;
	private Object version;

	@Before
	public void keep() {
		classPath = System.getProperty("java.class.path");
		version = Settings.getInstance().getProperty("transport.settings.version");
	}

	@After
	public void restore() {
		System.setProperty("java.class.path", classPath);
		Settings.getInstance().setProperty("transport.settings.version", version);
	}

	/**
	 * Writes transport-<version>.jar in the test's temporary folder. The stream is closed at once
	 * because only the manifest is written, with no entries.
	 */
	private void runFrom(String implementationVersion) throws Exception {
		final Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, implementationVersion);
		final File jar = new File(folder.getRoot(), "transport-" + implementationVersion + ".jar");
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		// Replacing java.class.path makes this jar the only entry verify sees.
		System.setProperty("java.class.path", jar.getPath());
	}

	@Test
	public void passesOnTheShippedSettingsAndAReleaseJar() throws Exception {
		runFrom("1.0");
		assertTrue(TransportVerifier.verify());
	}

	@Test
	public void refusesASnapshotJar() throws Exception {
		runFrom("1.0-SNAPSHOT");
		assertFalse(TransportVerifier.verify());
	}

	@Test
	public void refusesASettingsVersionBelowTheMinimum() throws Exception {
		runFrom("1.0");
		Settings.getInstance().setProperty("transport.settings.version", "build-119");
		assertFalse(TransportVerifier.verify());
	}

	@Test
	public void refusesAMissingSettingsVersion() throws Exception {
		runFrom("1.0");
		// Clearing the key tests the absent case, which differs from setting it to an empty value.
		Settings.getInstance().clearProperty("transport.settings.version");
		assertFalse(TransportVerifier.verify());
	}

	@Test
	public void refusesWhenNoProgramJarIsFound() throws Exception {
		// An existing jar with no manifest under another name gives verify no program jar to read.
		System.setProperty("java.class.path", folder.newFile("other.jar").getPath());
		assertFalse(TransportVerifier.verify());
		// several entries: their joined path is no folder to list
		runFrom("1.0");
		// A good release jar joined to the folder by the platform separator must still be refused.
		System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + folder.getRoot());
		assertFalse(TransportVerifier.verify());
	}
}
