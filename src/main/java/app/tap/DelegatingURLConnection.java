package app.tap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DelegatingURLConnection extends URLConnection {

    URLConnection delegate;

    public DelegatingURLConnection(URL url) throws IOException {
        super(url);
        delegate = url.openConnection();
    }

    @Override
    public void connect() throws IOException {
        delegate.connect();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new ByteSink(delegate.getInputStream());
    }
}
