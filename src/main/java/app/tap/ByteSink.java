package app.tap;

import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Records the bytes read through a tap: URL. Every chunk that passes is appended to the file named by the
 * system property tap.dump (default tap.out in the working folder).
 */
public class ByteSink extends FilterInputStream {

    private final String dump = System.getProperty("tap.dump", "tap.out");

    public ByteSink(InputStream in) {
        super(in);
        // reads of this stream go through the tee, which hands each chunk to update()
        this.in = new TeeInputStream(in, this);
    }

    public void update(byte[] b, int off, int len) {
        try (OutputStream out = new FileOutputStream(dump, true)) {
            out.write(b, off, len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
