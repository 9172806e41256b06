/*
 * Starts WebServer through ShutdownService on a free port with the shipped settings and checks it
 * from an HTTP client. Both the control app and the root app demand Basic authentication. The CORS
 * header is granted to the first configured origin and not to an unlisted one. Each request
 * reaches the daily request log. A second test checks that start refuses a missing
 * webserver.basedir and, in development mode, a missing webserver.devhost. The four settings the
 * tests touch are saved before each test. After it they are cleared and restored where they had a
 * value.
 */
package es.zensavia.transport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zensavia.transport.config.Settings;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * WebServer with the shipped settings (apps and request log under stubs/) on a free local port.
 */
public class WebServerTest {

    /**
     * The settings the tests overwrite or clear, each of which restore puts back.
     */
    private static final String[] KEYS = {"webserver.port", "webserver.basedir", "webserver.devmode", "webserver.devhost"};

    /**
     * Saved values by index into KEYS; an entry is null for a key that had no value.
     */
    private final Object[] saved = new Object[KEYS.length];
    /**
     * The 2 second connect timeout keeps each failed connection attempt short, so get can retry
     * until its deadline.
     */
    private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(2)).build();

    @Before
    public void save() {
        for (int i = 0; i < KEYS.length; i++) {
            saved[i] = Settings.getInstance().getProperty(KEYS[i]);
        }
    }

    @After
    public void restore() {
        for (int i = 0; i < KEYS.length; i++) {
            // Cleared first so a key that had no value before the test ends with none, instead of
            // keeping what the test set.
            Settings.getInstance().clearProperty(KEYS[i]);
            if (saved[i] != null) {
                Settings.getInstance().setProperty(KEYS[i], saved[i]);
            }
        }
    }

    @Test
    public void servesBothAppsBehindBasicAuthWithCorsAndRequestLog() throws Exception {
        final int port;
        // Port 0 lets the OS choose a free port; this socket is closed before WebServer binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Settings.getInstance().setProperty("webserver.port", port);
        final Settings settings = Settings.getInstance();
        // The Basic scheme sends user:password from the settings, Base64-encoded.
        final String basic = "Basic " + Base64.getEncoder().encodeToString((settings.getString("webserver.auth.user") + ":"
            + settings.getString("webserver.auth.password")).getBytes(StandardCharsets.UTF_8));
        // webserver.cors.origins is space-separated, and only its first entry is used here.
        final String origin = settings.getString("webserver.cors.origins").split(" ")[0];
        // A unique query string lets the test find its own line in a request log that other runs
        // also write.
        final String probe = "probe=" + System.nanoTime();

        ShutdownService.getInstance().start(List.of(new WebServer()));
        try {
            final String base = "http://localhost:" + port;
            // Only this first request waits, up to 10 seconds, for the server to accept
            // connections; the later ones pass 0 because the server is up by then.
            assertEquals(401, get(base + "/control/", null, null, 10000).statusCode());
            assertEquals(401, get(base + "/", null, null, 0).statusCode());

            final HttpResponse<String> control = get(base + "/control/?" + probe, basic, origin, 0);
            assertEquals(200, control.statusCode());
            assertTrue(control.body().contains("Transport control"));
            assertEquals(origin, control.headers().firstValue("Access-Control-Allow-Origin").orElse(null));

            // An origin outside the list gets no Access-Control-Allow-Origin header, while the
            // request itself still succeeds.
            final HttpResponse<String> web = get(base + "/", basic, "http://other.invalid", 0);
            assertEquals(200, web.statusCode());
            assertNull(web.headers().firstValue("Access-Control-Allow-Origin").orElse(null));

            // The log file is named after today's date in the JVM's default time zone, in the form
            // yyyy_MM_dd.request.log.
            final Path log = Paths.get("stubs/logs", new java.text.SimpleDateFormat("yyyy_MM_dd").format(new java.util.Date()) + ".request.log");
            final long deadline = System.currentTimeMillis() + 5000;
            // The log line may be written after the response arrives, so the file is polled every
            // 50 ms for up to five seconds.
            while (!(Files.exists(log) && new String(Files.readAllBytes(log), StandardCharsets.UTF_8).contains(probe))) {
                if (System.currentTimeMillis() > deadline) {
                    fail("no request log line in " + log);
                }
                Thread.sleep(50);
            }
        } finally {
            // Stops the web server even when an assertion fails, so the port is freed for later
            // tests.
            ShutdownService.getInstance().stop();
        }
    }

    @Test
    public void refusesMissingBaseFolderAndDevHost() throws Exception {
        // clearProperty leaves the base folder absent rather than empty.
        Settings.getInstance().clearProperty("webserver.basedir");
        try {
            new WebServer().start();
            fail("started without webserver.basedir");
        } catch (IllegalArgumentException expected) {
        }
        Settings.getInstance().setProperty("webserver.devmode", "true");
        Settings.getInstance().clearProperty("webserver.devhost");
        try {
            new WebServer().start();
            fail("started in development mode without webserver.devhost");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** GET with optional credentials and Origin; waits up to waitMillis for the server to accept connections. */
    private HttpResponse<String> get(String url, String authorization, String origin, long waitMillis) throws Exception {
        // Each attempt gives up after five seconds waiting for the response.
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(5));
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        if (origin != null) {
            request.header("Origin", origin);
        }
        // With waitMillis 0 the deadline is already past, so a refused connection is rethrown at
        // once.
        final long deadline = System.currentTimeMillis() + waitMillis;
        while (true) {
            try {
                return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
