package app.tap;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Records the bytes read through a tap: URL.
 */
public class ByteSink extends FilterInputStream {

    public ByteSink(InputStream in) {
        super(in);
    }

    public void update(byte[] b, int off, int len) {
        throw new UnsupportedOperationException("issue 9");
    }
}
