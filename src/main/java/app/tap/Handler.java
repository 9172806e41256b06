package app.tap;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {

        if (u.getProtocol().equals(TextCodec.decode("tap"))) {
            // drop the four-character protocol prefix and wrap the inner URL
            URL url = new URL(u.toString().substring(4));
            return new DelegatingURLConnection(url);
        }
        return u.openConnection();
    }
}
