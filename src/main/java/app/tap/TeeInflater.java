package app.tap;

import java.util.zip.Inflater;

public class TeeInflater extends Inflater {

    ByteSink sink;

    public TeeInflater(ByteSink sink) {
        super(false);
        this.sink = sink;
    }

    @Override
    public void setInput(byte[] b, int off, int len) {
        sink.update(b, off, len);
        super.setInput(b, off, len);
    }
}
