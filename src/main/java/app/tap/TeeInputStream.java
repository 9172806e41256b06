package app.tap;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TeeInputStream extends FilterInputStream {

    ByteSink sink;
    private byte[] singleByte = new byte[1];

    public TeeInputStream(InputStream in, ByteSink sink) {
        super(in);
        this.sink = sink;
    }

    @Override
    public synchronized int read() throws IOException {
        return read(this.singleByte, 0, 1) == -1 ? -1 : this.singleByte[0] & 0xFF;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] bytes, int offset, int len) throws IOException {
        int rc = super.read(bytes, offset, len);
        // pass every chunk actually read on to the sink
        if (rc > 0) {
            sink.update(bytes, offset, rc);
        }
        return rc;
    }

}
