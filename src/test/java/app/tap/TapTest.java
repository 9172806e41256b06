/*
 * Tests a "tap" URL handler and a TeeInflater that copy each byte read into the file named by the
 * tap.dump system property. Each test gets 20000 seeded random bytes and a fresh temp folder, with
 * tap.dump pointing at a file "dump" inside it. Reads go either through a URL built with Handler
 * or through an InflaterInputStream fed by TeeInflater, and the dump is then compared with what
 * was read. tearDown restores whatever tap.dump held before and removes the dump, the data file
 * and the folder.
 */
package app.tap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TapTest {

    private Path folder;
    private Path dump;
    private String previous;
    private final byte[] data = new byte[20000];

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same 20000 bytes on every run, so a failure can be reproduced.
        new Random(9).nextBytes(data);
        folder = Files.createTempDirectory("tap");
        dump = folder.resolve("dump");
        // System.setProperty returns the previous value, or null when there was none, which
        // tearDown uses to decide between restoring and clearing.
        previous = System.setProperty("tap.dump", dump.toString());
    }

    @After
    public void tearDown() throws Exception {
        if (previous == null) {
            System.clearProperty("tap.dump");
        } else {
            System.setProperty("tap.dump", previous);
        }
        // The folder comes last because Files.deleteIfExists fails on a directory that still has
        // entries.
        for (Path p : new Path[] {dump, folder.resolve("data"), folder}) {
            Files.deleteIfExists(p);
        }
    }

    @Test
    public void tapUrlReadsTheInnerUrlAndRecordsEveryByte() throws Exception {
        Path file = Files.write(folder.resolve("data"), data);
        // The inner file URI follows the "tap:" prefix, and passing the Handler directly means no
        // protocol handler has to be registered for the scheme.
        try (InputStream in = new URL(null, "tap:" + file.toUri(), new Handler()).openStream()) {
            assertArrayEquals(data, in.readAllBytes());
        }
        assertArrayEquals(data, Files.readAllBytes(dump));
    }

    @Test
    public void teeInflaterRecordsEveryCompressedByte() throws Exception {
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
            out.write(data);
        }
        Path file = Files.write(folder.resolve("data"), zlib.toByteArray());
        // The same raw stream feeds the inflater and the ByteSink, and the check below expects the
        // dump to hold the compressed bytes, not the 20000 inflated ones.
        try (InputStream raw = file.toUri().toURL().openStream();
                InputStream in = new InflaterInputStream(raw, new TeeInflater(new ByteSink(raw)))) {
            assertArrayEquals(data, in.readAllBytes());
        }
        assertArrayEquals(zlib.toByteArray(), Files.readAllBytes(dump));
    }

    @Test
    public void unwritableDumpFailsTheRead() throws Exception {
        // With tap.dump naming the folder itself, the dump cannot be opened as a file, so the very
        // first read is expected to throw UncheckedIOException.
        System.setProperty("tap.dump", folder.toString());
        Path file = Files.write(folder.resolve("data"), data);
        try (InputStream in = new URL(null, "tap:" + file.toUri(), new Handler()).openStream()) {
            in.read();
            fail("a byte passed unrecorded");
        } catch (UncheckedIOException expected) {
            // the folder cannot be opened as a file
        }
    }
}
