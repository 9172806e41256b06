/*
 * Starts an embedded Jetty server that serves two web applications, one under "/control" and one
 * at the root, from folders beneath a configured base directory, with optional basic
 * authentication and cross-origin filtering, and logs every request through a daily NCSA request
 * log. start() reads the shared Settings singleton, builds each WebAppContext, chains both through
 * a ContextHandlerCollection wrapped in a RequestLogHandler, then starts the server and blocks in
 * join() until stop() halts it from another thread. Many library calls go through private static
 * helpers that link a method handle on first use via bootstrapCallSite. Each helper caches the
 * result, or the linkage error, in its own fixed slot of CallSiteLinker.cells, so later calls
 * reuse it.
 */
package es.zensavia.transport.service;

import es.zensavia.transport.config.Settings;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.URL;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.servlet.DispatcherType;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlets.CrossOriginFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web server holder
 */
public class WebServer extends AbstractService {

    private static final Logger logger = LoggerFactory.getLogger(WebServer.class);
    /**
     * authEnabled is what isEnabled reports. The other two flags decide whether configureAuth runs
     * for the "/control" app and for the root app.
     */
    private static boolean authEnabled = true;
    private static boolean authEnabledForSecondApp = true;
    private static boolean authEnabledForFirstApp = true;

    /**
     * Assigned only in start(). stop() calls stop on it inside a try, so a failure there,
     * including the case where start has not yet run, is logged rather than thrown.
     */
    private org.eclipse.jetty.server.Server server;

    public WebServer() {
        super(Codec.decode("WebServer"), 100);
    }

    /**
     * Reports the static authEnabled flag only, so whether the service counts as enabled has
     * nothing to do with whether the server is running.
     */
    @Override
    public final boolean isEnabled() {
        return authEnabled;
    }

    /**
     * Runs on the caller's thread and does not return until the server stops, because join() waits
     * for it. Every handler must be wired before server.start(), which is why configuration,
     * handler chaining and logging setup all come first.
     */
    @Override
    public final void start() throws Exception {
        logger.info(Codec.decode(""));

        final Settings settings = Settings.getInstance();
        // Dev mode defaults to off. When it is on, a dev host must also be set, otherwise an
        // IllegalArgumentException is thrown before any server object exists.
        final boolean devmode = settings.getBoolean(Codec.decode("webserver.devmode"), false);
        final String devhost;
        if (devmode && (devhost = settings.getString(Codec.decode("webserver.devhost"))) == null) {
            throw new IllegalArgumentException(Codec.decode(""));
        }
        final String basedir;
        // The base directory is mandatory. It roots both application paths and the request log
        // file, so start fails fast when it is missing.
        if ((basedir = settings.getString(Codec.decode("webserver.basedir"))) == null) {
            throw new IllegalArgumentException(Codec.decode(""));
        }
        // The port falls back to 8080 when the setting is absent.
        final int port = settings.getInt(Codec.decode("webserver.port"), 8080);
        final String allowedCORSOrigins;
        // StringUtils.split breaks the origins setting on whitespace and the pieces are joined
        // into one string, so "a  b" becomes two entries. An unset value makes split return null
        // and join return null, which keeps the CORS filters below from being added.
        final String[] arr = StringUtils.split(settings.getString(Codec.decode("webserver.cors.origins")));
        allowedCORSOrigins = StringUtils.join(arr, Codec.decode(","));
        // The server is only constructed here. It binds and serves when start() is called at the
        // end of this method.
        this.server = new org.eclipse.jetty.server.Server(port);

        // The collection holds both application contexts, and requests are matched to a context by
        // its context path.
        final org.eclipse.jetty.server.handler.ContextHandlerCollection contexts = new org.eclipse.jetty.server.handler.ContextHandlerCollection();

        // The base directory is read again here. The value is used both to resolve the two
        // application folders and as the prefix of the request log filename.
        final String ctrlAppPathname = settings.getString(Codec.decode("webserver.basedir"));
        // When this flag is true, the app directory settings checked below may replace the
        // computed locations.
        final boolean isExplodedFormat = readFlag(Codec.decode("webserver.exploded"));
        // The control app's location is resolved from the base directory plus two child names.
        // normalize() removes redundant "." and ".." segments before the path is turned into a
        // URI.
        final Path ctrlAppPath = resolvePath(ctrlAppPathname, Codec.decode("webapps"), Codec.decode("control")).normalize();
        // The normalized path goes through URI and URL to a string, which becomes the default WAR
        // location for the control app.
        URL ctrlAppUrl = toUrl(ctrlAppPath.toUri());
        String war = toExternalForm(ctrlAppUrl);
        // Only logs the path and whether it exists. A missing folder is not rejected here and only
        // shows up in this debug line or later when Jetty deploys.
        logger.debug(Codec.decode(""), ctrlAppPath.toString(), boxBoolean(exists(ctrlAppPath)));
        // The configured directory overrides the computed location only when the exploded flag is
        // set and the key is present. Either condition alone leaves the computed location in
        // place.
        if (isExplodedFormat && settings.containsKey(Codec.decode("webserver.control.dir"))) {
            war = settings.getString(Codec.decode("webserver.control.dir"));
        }

        final org.eclipse.jetty.webapp.WebAppContext ctrlAppContext = new org.eclipse.jetty.webapp.WebAppContext();
        // These two init parameters are set the same way on the root app below, so both contexts
        // serve static files with the same settings.
        ctrlAppContext.setInitParameter(Codec.decode("org.eclipse.jetty.servlet.Default.dirAllowed"), Codec.decode("false"));
        ctrlAppContext.setInitParameter(Codec.decode("org.eclipse.jetty.servlet.Default.useFileMappedBuffer"), Codec.decode("false"));
        ctrlAppContext.setContextPath(Codec.decode("/control"));
        ctrlAppContext.setWar(war);
        // Security is attached before start, so the constraint applies from the first request.
        // When configureAuth finds no credentials, the context stays unauthenticated.
        if (authEnabledForFirstApp) {
            configureAuth(ctrlAppContext);
        }
        // Each context gets its own FilterHolder and CrossOriginFilter instance. The filter is
        // mapped to every path and to every DispatcherType in the set returned by allOf, so
        // forwarded, included and error dispatches pass through it too.
        if (StringUtils.isNotBlank(allowedCORSOrigins)) {
            final FilterHolder filterHolder = new FilterHolder(new CrossOriginFilter());
            filterHolder.setInitParameter(Codec.decode("allowedOrigins"), allowedCORSOrigins);
            filterHolder.setInitParameter(Codec.decode("allowedMethods"), Codec.decode("GET,POST,PUT,DELETE,OPTIONS,HEAD"));
            ctrlAppContext.addFilter(filterHolder, Codec.decode("/*"), allOf(DispatcherType.class));
        }
        // The control context is added before the root context.
        contexts.addHandler(ctrlAppContext);

        final org.eclipse.jetty.webapp.WebAppContext webAppContext = new org.eclipse.jetty.webapp.WebAppContext();
        webAppContext.setInitParameter(Codec.decode("org.eclipse.jetty.servlet.Default.dirAllowed"), Codec.decode("false"));
        webAppContext.setInitParameter(Codec.decode("org.eclipse.jetty.servlet.Default.useFileMappedBuffer"), Codec.decode("false"));
        webAppContext.setContextPath(Codec.decode("/"));
        // The root app resolves from the same base directory as the control app but with a
        // different child name. It uses the separate "OfSecond" helpers, each with its own cache
        // slot.
        final Path webAppPath = resolvePathOfSecond(ctrlAppPathname, Codec.decode("webapps"), Codec.decode("web")).normalize();
        URL webAppUrl = toUrlOfSecond(webAppPath.toUri());
        String webAppWar = toExternalFormOfSecond(webAppUrl);
        logger.debug(Codec.decode(""), webAppPath.toString(), boxBooleanOfSecond(existsOfSecond(webAppPath)));
        // This is the same override rule as the control app, using its own directory key.
        if (isExplodedFormat && settings.containsKey(Codec.decode("webserver.web.dir"))) {
            webAppWar = settings.getString(Codec.decode("webserver.web.dir"));
        }

        // Auth is configured here before setWar, the reverse of the control app's order. Both are
        // plain setters applied before the server starts, so the order has no effect.
        if (authEnabledForSecondApp) {
            configureAuth(webAppContext);
        }
        webAppContext.setWar(webAppWar);
        if (StringUtils.isNotBlank(allowedCORSOrigins)) {
            final FilterHolder filterHolder = new FilterHolder(new CrossOriginFilter());
            filterHolder.setInitParameter(Codec.decode("allowedOrigins"), allowedCORSOrigins);
            filterHolder.setInitParameter(Codec.decode("allowedMethods"), Codec.decode("GET,POST,PUT,DELETE,OPTIONS,HEAD"));
            webAppContext.addFilter(filterHolder, Codec.decode("/*"), allOfOfSecond(DispatcherType.class));
        }
        contexts.addHandler(webAppContext);

        // The request log writes one file per day under the base directory's logs folder. Jetty
        // substitutes the date, formatted with the pattern set next, into the filename.
        final org.eclipse.jetty.server.NCSARequestLog requestLog = new org.eclipse.jetty.server.NCSARequestLog();
        // appendOfSecond first puts the base directory into an empty StringBuilder, append then
        // adds the log-file suffix, and toStringValue produces the final filename.
        requestLog.setFilename(toStringValue(append(appendOfSecond(new StringBuilder(), ctrlAppPathname), Codec.decode("/logs/yyyy_mm_dd.request.log"))));
        requestLog.setFilenameDateFormat(Codec.decode("yyyy_MM_dd"));
        // Rotated log files are kept for one day. Appending means a restart on the same day
        // continues the current file instead of truncating it.
        requestLog.setRetainDays(1);
        requestLog.setAppend(true);
        requestLog.setExtended(true);
        // Timestamps in the log use the JVM's default time zone ID, fetched through
        // getDefaultTimeZone and getTimeZoneId.
        requestLog.setLogTimeZone(getTimeZoneId(getDefaultTimeZone()));
        requestLog.setLogLatency(true);
        requestLog.setLogServer(true);
        // The log handler wraps the whole context collection, so requests to either application
        // are logged.
        final org.eclipse.jetty.server.handler.RequestLogHandler requestLogHandler = new org.eclipse.jetty.server.handler.RequestLogHandler();
        requestLogHandler.setRequestLog(requestLog);
        requestLogHandler.setHandler(contexts);

        this.server.setHandler(requestLogHandler);
        // Jetty registers a JVM shutdown hook, so the server stops cleanly on process exit even if
        // stop() is never called.
        this.server.setStopAtShutdown(true);

        logger.info(Codec.decode(""));
        this.server.start();
        // The dump is built before the debug call whatever the log level, because it is passed as
        // an already computed string.
        logger.debug(this.server.dump());
        // Blocks until the server stops. stop() from another thread or the shutdown hook is what
        // lets start() return.
        this.server.join();
    }

    /**
     * Reads two credential settings from Settings. The second one, read from the password key, is
     * kept in the variable named role. If either is null or empty, the context is left without a
     * security handler and only a log line is written. Otherwise a BASIC constraint on every path
     * requires authentication and the role named in the constraint. Checking the credentials is
     * done by OptLoginService, built from the two values.
     */
    private static void configureAuth(final org.eclipse.jetty.webapp.WebAppContext webAppContext) {
        final Settings settings = Settings.getInstance();
        final String user = settings.getString(Codec.decode("webserver.auth.user"));
        final String role = settings.getString(Codec.decode("webserver.auth.password"));
        // StringUtils.isEmpty treats null and "" alike, so an unset key and a blank value both
        // skip authentication.
        if (StringUtils.isEmpty(user) || StringUtils.isEmpty(role)) {
            logger.info(Codec.decode(""));
            return;
        }

        logger.info(Codec.decode(""));
        final org.eclipse.jetty.security.ConstraintSecurityHandler security = new org.eclipse.jetty.security.ConstraintSecurityHandler();
        final org.eclipse.jetty.util.security.Constraint constraint = new org.eclipse.jetty.util.security.Constraint();
        constraint.setName(Codec.decode("BASIC"));
        constraint.setAuthenticate(true);
        // Authenticated users must also hold this role. Which roles a login carries is decided by
        // OptLoginService, so the two must agree for logins to succeed.
        constraint.setRoles(new String[]{Codec.decode("user")});
        final org.eclipse.jetty.security.ConstraintMapping mapping = new org.eclipse.jetty.security.ConstraintMapping();
        mapping.setPathSpec(Codec.decode("/*"));
        mapping.setConstraint(constraint);
        security.setConstraintMappings(singletonList(mapping));
        security.setAuthenticator(new org.eclipse.jetty.security.authentication.BasicAuthenticator());
        security.setLoginService(new OptLoginService(user, role));
        webAppContext.setSecurityHandler(security);
    }

    @Override
    public final void stop() {
        super.stop();
        try {
            logger.info(Codec.decode(""));
            // Any exception from stopping Jetty is logged at info level and swallowed, so callers
            // of stop() never see it.
            this.server.stop();
        } catch (final Exception ex) {
            logger.info(Codec.decode(""), ex);
        }
    }

    /**
     * Slot 0 of CallSiteLinker.cells caches this helper's call site. On the first call the site is
     * linked through bootstrapHandle, with the label string serving as the key for the encoded
     * target. Every later call reuses the cached site. invokeExact requires the target type to be
     * exactly (Object)boolean, which is what objectToBooleanSignature supplies and
     * CallSiteLinker.site verifies.
     */
    private static boolean readFlag(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(0);
        if (cell == null) {
            try {
                // Two threads may both reach this point. keep keeps whichever result is stored
                // first and returns it, so both callers end up using the same call site.
                cell = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Boolean.getBoolean",
                    objectToBooleanSignature(),
                    "\uf439\u440f\uf4eb\u447f\uf4f7\u447f\uf4af\u4472\uc559\ue45e\uc55f\ue41e\uc57a\ue45f\uc557\ue45c\u3929\uf761\u3922\uf70a\u392b\uf765\u3938\uf742\u6c13\ub3ec\u6c10\ub3e6\u6c1d\ub3ed\u6c54\ub3cf\u5bb0\ucf62\u5bac\ucf62\u5bf5\ucf6f\u5bbb\ucf6d\u36d0\u5562\u36e4\u5539\u36c5\u5524\u36d9\u552a\u8e60\u4fb9\u8e01"), null);
            } catch (LinkageError error) {
                // BootstrapMethodError is a LinkageError, so any failure raised inside
                // CallSiteLinker.site is cached here too. The slot then rethrows that same error
                // on every later call instead of retrying the link.
                cell = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            // CallSiteLinker.pass rethrows whatever the target throws unchanged, including checked
            // exceptions, without wrapping it.
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 1 caches a handle to bootstrapCallSite, so every other helper shares one reflective
     * lookup. If the lookup fails, the stored LinkageError is rethrown by get() on every call.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        CallSiteLinker cell = CallSiteLinker.cells.get(1);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(WebServer.class, "bootstrapCallSite",
                    bootstrapSignature()), null);
            } catch (ReflectiveOperationException error) {
                // findStatic reports failures as ReflectiveOperationException. failure converts it
                // into the matching LinkageError so it can be stored in the slot.
                cell = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) cell.get();
    }

    /**
     * Bootstrap for the call sites: decodes the target owner, name and descriptor from the
     * encoded argument, using the call site name as key.
     */
    private static java.lang.Object bootstrapCallSite(final java.lang.Object lookup, final java.lang.Object name,
        final java.lang.Object type, final java.lang.Object encoded) {
        // The layout of the decoded data is described by the comment inside this method. Any
        // Exception thrown while decoding, looking up or adapting becomes a BootstrapMethodError
        // without a cause. Errors raised along the way propagate as they are.
        MethodHandle handle;
        try {
            int upper1 = 0;
            int lower1 = 0;
            int upper2 = 0;
            int lower2 = 0;
            // The four seeds are the first eight characters of the call site name, packed two per
            // int. The name must therefore be at least eight characters long, or the array access
            // fails and surfaces as a BootstrapMethodError.
            int[] seeds = new int[4];
            char[] key;
            try {
                // Names normally arrive as String, so this cast throws ClassCastException and the
                // catch falls back to toCharArray. That gives a fresh array, which keeps the
                // in-place edits below away from the caller's string.
                key = (char[]) name;
            } catch (Exception e) {
                key = ((String) name).toCharArray();
            }
            // The higher-indexed character takes the upper 16 bits. For example, key characters
            // 0x41 and 0x42 give seeds[0] = 0x00420041.
            seeds[0] = key[1] << 16 | key[0];
            seeds[1] = key[3] << 16 | key[2];
            seeds[2] = key[5] << 16 | key[4];
            seeds[3] = key[7] << 16 | key[6];
            char[] data;
            try {
                data = (char[]) encoded;
            } catch (Exception e) {
                data = ((String) encoded).toCharArray();
            }
            // The four accumulators start at zero on every bootstrap call, so the same name and
            // input always produce the same key stream. Because each character is XORed with it,
            // applying the routine twice restores the input.
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // the key stream is remixed every 8 chars
                if (i % 8 == 0) {
                    // Each remix runs 48 rounds that cycle through the four seeds. The int
                    // arithmetic wraps silently on overflow. For a 20-character input, remixes
                    // happen before indexes 0, 8 and 16.
                    for (int round = 0; round <= 47; round++) {
                        lower1 += upper1 + (upper1 << 6 ^ upper1 >> 8) + (seeds[round % 4] + round);
                        upper1 += lower1 + (lower1 << 6 ^ lower1 >> 8) + (seeds[round % 4] + round);
                        lower2 += upper2 + (upper2 << 6 ^ upper2 >> 8) + (seeds[round % 4] + round);
                        upper2 += lower2 + (lower2 << 6 ^ lower2 >> 8) + (seeds[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    case 0:
                        // The cast to char keeps the low 16 bits. After ">> 16" those are the
                        // upper half of the accumulator, while the unshifted cases use the lower
                        // half.
                        data[i] = (char) (upper1 >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (lower1 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) (upper2 >> 16 ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char) (lower2 ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char) (upper1 >> 16 ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char) (lower1 ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char) (upper2 >> 16 ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char) (lower2 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // layout: [kind, owner length, owner..., name length, name..., descriptor...]
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle found;
            switch (data[0]) {
                // 0xB8 is the invokestatic opcode
                case '\u00b8':
                    // Continuing the example, the name length sits at index 7, the name starts at
                    // 8, and the descriptor runs from 8 plus the name length to the end of the
                    // array. Descriptor types resolve through WebServer's class loader.
                    found = ((MethodHandles.Lookup) lookup)
                        .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), WebServer.class.getClassLoader()));
                    break;
                default:
                    // Every kind other than the static one is looked up as a virtual method, so
                    // the receiver becomes the handle's first parameter.
                    found = ((MethodHandles.Lookup) lookup)
                        .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), WebServer.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the type the caller requested, for example casting
            // an Object argument to the owner's type. If no conversion exists, it throws and ends
            // in BootstrapMethodError.
            handle = found.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Slot 6 caches this helper's call site. The LinkOption varargs arrive as an array and are
     * passed on as one array argument, matching objectAndLinkOptionsToBooleanSignature.
     */
    private static boolean exists(final java.lang.Object obj0, final java.nio.file.LinkOption... obj1) {
        CallSiteLinker cell = CallSiteLinker.cells.get(6);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Files.exists",
                    objectAndLinkOptionsToBooleanSignature(),
                    "\uc133\u6b24\uc1e1\u6b56\uc1fd\u6b56\uc1a5\u6b59\u9112\u1d0d\u9155\u1d04\u9112\u1d0e\u911e\u1d4c\u148c\ub94f\u14a6\ub943\u14b9\ub920\u14af\ub95e\u1a6e\u38a4\u1a73\u38a4\u1a2f\u389b\u1a6d\u38b6\u0f24\uc81f\u0f7d\uc810\u0f3b\uc811\u0f7d\uc818\ua33d\uc90d\ua331\uc94e\ua304\uc900\ua320\uc909\ud202\ufd44\ud275\ufd75\ud258\ufd69\ud258\ufd30\u4c86\ue924\u4c87\ue962\u4c8e\ue924\u4c84\ue928\uc70a\u61e7\uc74c\u61c5\uc74e\u61e4\uc755\u61df\u9777\u345c\u9770\u3408\u9737\u3469"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * This uses the same label and encoded data as exists but its own slot 12, so each caller
     * links and caches its own call site.
     */
    private static boolean existsOfSecond(final java.lang.Object obj0, final java.nio.file.LinkOption... obj1) {
        CallSiteLinker cell = CallSiteLinker.cells.get(12);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(12, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Files.exists",
                    objectAndLinkOptionsToBooleanSignature(),
                    "\uc133\u6b24\uc1e1\u6b56\uc1fd\u6b56\uc1a5\u6b59\u9112\u1d0d\u9155\u1d04\u9112\u1d0e\u911e\u1d4c\u148c\ub94f\u14a6\ub943\u14b9\ub920\u14af\ub95e\u1a6e\u38a4\u1a73\u38a4\u1a2f\u389b\u1a6d\u38b6\u0f24\uc81f\u0f7d\uc810\u0f3b\uc811\u0f7d\uc818\ua33d\uc90d\ua331\uc94e\ua304\uc900\ua320\uc909\ud202\ufd44\ud275\ufd75\ud258\ufd69\ud258\ufd30\u4c86\ue924\u4c87\ue962\u4c8e\ue924\u4c84\ue928\uc70a\u61e7\uc74c\u61c5\uc74e\u61e4\uc755\u61df\u9777\u345c\u9770\u3408\u9737\u3469"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(12, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * The four Object parameters and Object return must match bootstrapCallSite's declaration
     * exactly, or the findStatic lookup in bootstrapHandle fails.
     */
    private static MethodType bootstrapSignature() {
        Class<?>[] params = { java.lang.Object.class,
            java.lang.Object.class,
            java.lang.Object.class,
            java.lang.Object.class };
        MethodType mt = MethodType.methodType(java.lang.Object.class, params);
        return mt;
    }

    /**
     * CallSiteLinker.site compares the linked target's type to this MethodType, and readFlag's
     * invokeExact call has the same static shape.
     */
    private static MethodType objectToBooleanSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(boolean.class,params);
        return mt;
    }

    /**
     * This type is shared by toExternalForm, toStringValue and getTimeZoneId, since each takes one
     * Object and returns a String.
     */
    private static MethodType objectToStringSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.lang.String.class,params);
        return mt;
    }

    /**
     * This is the shape used by toUrl and toUrlOfSecond, with URL as the return type.
     */
    private static MethodType objectToUrlSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.net.URL.class,params);
        return mt;
    }

    /**
     * The second parameter is a String array because resolvePath forwards its varargs as one
     * array.
     */
    private static MethodType objectAndStringsToPathSignature() {
        Class<?>[]params={java.lang.Object.class,java.lang.String[].class};
        MethodType mt=MethodType.methodType(java.nio.file.Path.class,params);
        return mt;
    }

    /**
     * The parameter is the primitive boolean, so the boxing helpers pass their argument through
     * invokeExact without converting it first.
     */
    private static MethodType booleanToBoxedSignature() {
        Class<?>[]params={boolean.class};
        MethodType mt=MethodType.methodType(java.lang.Boolean.class,params);
        return mt;
    }

    /**
     * This is the type shared by exists and existsOfSecond.
     */
    private static MethodType objectAndLinkOptionsToBooleanSignature() {
        Class<?>[]params={java.lang.Object.class,java.nio.file.LinkOption[].class};
        MethodType mt=MethodType.methodType(boolean.class,params);
        return mt;
    }

    /**
     * This is the raw EnumSet type used by allOf and allOfOfSecond. Their invokeExact casts rely
     * on this return type.
     */
    private static MethodType objectToEnumSetSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.util.EnumSet.class,params);
        return mt;
    }

    /**
     * Slot 2 caches this call site. It returns the string form of the control app's URL, which
     * start uses as the default WAR location.
     */
    private static String toExternalForm(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(2);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "URL.toExternalForm",
                    objectToStringSignature(),
                    "\u9104\u9cee\u91d8\u9c83\u91c4\u9c83\u919c\u9c8c\u2987\u3370\u29cc\u3351\u29b0\u3348\u29ec\u3370\ub436\ue99e\ub421\ue9af\ub43c\ue9a9\ub437\ue9ba\u5ad8\ub2e1\u5adb\ub2d5\u5ad9\ub28f\u5a9d\ub2eb\u7bca\uec7d\u7bd6\uec7d\u7b8f\uec70\u7bc1\uec72\ua428\u21e5\ua41c\u21be\ua43d\u21a3\ua421\u21ad\u88c6"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * This is identical to toExternalForm but cached in slot 8, and it serves the root
     * application.
     */
    private static String toExternalFormOfSecond(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(8);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "URL.toExternalForm",
                    objectToStringSignature(),
                    "\u9104\u9cee\u91d8\u9c83\u91c4\u9c83\u919c\u9c8c\u2987\u3370\u29cc\u3351\u29b0\u3348\u29ec\u3370\ub436\ue99e\ub421\ue9af\ub43c\ue9a9\ub437\ue9ba\u5ad8\ub2e1\u5adb\ub2d5\u5ad9\ub28f\u5a9d\ub2eb\u7bca\uec7d\u7bd6\uec7d\u7b8f\uec70\u7bc1\uec72\ua428\u21e5\ua41c\u21be\ua43d\u21a3\ua421\u21ad\u88c6"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(8, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 3 caches this call site. It turns the control app's URI into the URL that
     * toExternalForm receives.
     */
    private static URL toUrl(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(3);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "URI.toURL",
                    objectToUrlSignature(),
                    "\uf972\uc533\uf9ae\uc55e\uf9b2\uc55e\uf9ea\uc551\u5b84\uac9f\u5bcf\uacbe\u5bb3\uaca2\u5be4\uac9f\u1937\uadcb\u190a\uadd2\u1970\uadb7\u1914\uadf4\u7bc2\ued72\u7bc2\ued2b\u7bcd\ued61\u7bd7\ued2b\u25d2\u4ce3\u25cb\u4c8a"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            return (java.net.URL) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * This mirrors toUrl for the root application, using slot 9.
     */
    private static URL toUrlOfSecond(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(9);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(9, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "URI.toURL",
                    objectToUrlSignature(),
                    "\uf972\uc533\uf9ae\uc55e\uf9b2\uc55e\uf9ea\uc551\u5b84\uac9f\u5bcf\uacbe\u5bb3\uaca2\u5be4\uac9f\u1937\uadcb\u190a\uadd2\u1970\uadb7\u1914\uadf4\u7bc2\ued72\u7bc2\ued2b\u7bcd\ued61\u7bd7\ued2b\u25d2\u4ce3\u25cb\u4c8a"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(9, null, error);
            }
        }
        try {
            return (java.net.URL) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 4 caches this call site. It receives the base directory and the child names as one
     * String array and returns the unnormalized Path that start then normalizes.
     */
    private static Path resolvePath( final java.lang.Object obj0, final java.lang.String... obj1 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(4);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(4, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Paths.get",
                    objectAndStringsToPathSignature(),
                    "\u4aa9\u01d1\u4a7b\u01a3\u4a67\u01a3\u4a3f\u01ac\ua8a2\ud766\ua8e5\ud76f\ua8a2\ud765\ua8ae\ud727\ub162\udd07\ub146\udd0e\ub141\udd65\ub155\udd03\u3334\uc012\u330c\uc050\u3321\uc04c\u3321\uc015\ud2c7\u3d33\ud2c5\u3d35\ud284\u3d01\ud2df\u3d20\ua9d6\u01a9\ua9d8\u01fc\ua9e4\u018b\ua9d5\u01a6\ud759\u6a5b\ud700\u6a56\ud74e\u6a54\ud748\u6a15\ub36c\u3d39\ub34d\u3d24\ub351\u3d2a\ub304\u3d64\ud6af\uc829\ud682\uc835\ud682\uc86c\ud68d\uc82a\u0329\ubd07\u0320\ubd41\u032a\ubd4d\u0369\ubd78\u5e08\u8823\u5e01\u886c"), null );
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (java.nio.file.Path) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * This mirrors resolvePath for the root application, using slot 10.
     */
    private static Path resolvePathOfSecond(final java.lang.Object obj0, final java.lang.String... obj1) {
        CallSiteLinker cell = CallSiteLinker.cells.get(10);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(10, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Paths.get",
                    objectAndStringsToPathSignature(),
                    "\u4aa9\u01d1\u4a7b\u01a3\u4a67\u01a3\u4a3f\u01ac\ua8a2\ud766\ua8e5\ud76f\ua8a2\ud765\ua8ae\ud727\ub162\udd07\ub146\udd0e\ub141\udd65\ub155\udd03\u3334\uc012\u330c\uc050\u3321\uc04c\u3321\uc015\ud2c7\u3d33\ud2c5\u3d35\ud284\u3d01\ud2df\u3d20\ua9d6\u01a9\ua9d8\u01fc\ua9e4\u018b\ua9d5\u01a6\ud759\u6a5b\ud700\u6a56\ud74e\u6a54\ud748\u6a15\ub36c\u3d39\ub34d\u3d24\ub351\u3d2a\ub304\u3d64\ud6af\uc829\ud682\uc835\ud682\uc86c\ud68d\uc82a\u0329\ubd07\u0320\ubd41\u032a\ubd4d\u0369\ubd78\u5e08\u8823\u5e01\u886c"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(10, null, error);
            }
        }
        try {
            return (java.nio.file.Path) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 5 caches this call site. It turns the existence check into an object so it can be
     * passed to the debug log call.
     */
    private static Boolean boxBoolean( final boolean obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(5);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Boolean.valueOf",
                    booleanToBoxedSignature(),
                    "\uf439\u440f\uf4eb\u447f\uf4f7\u447f\uf4af\u4472\uc559\ue45e\uc55f\ue41e\uc57a\ue45f\uc557\ue45c\u3929\uf761\u3922\uf707\u393a\uf761\u3920\uf775\u6c19\ub3cc\u6c1a\ub3ab\u6c26\ub3aa\u6c30\ub3e9\u5bbb\ucf75\u5bbb\ucf2c\u5bb6\ucf62\u5bb4\ucf64\u3698\u550f\u36d8\u5522\u36db\u5528\u36d6\u5523\u8e60"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(5, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * This mirrors boxBoolean for the root application's log line, using slot 11.
     */
    private static Boolean boxBooleanOfSecond(final boolean obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(11);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(11, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Boolean.valueOf",
                    booleanToBoxedSignature(),
                    "\uf439\u440f\uf4eb\u447f\uf4f7\u447f\uf4af\u4472\uc559\ue45e\uc55f\ue41e\uc57a\ue45f\uc557\ue45c\u3929\uf761\u3922\uf707\u393a\uf761\u3920\uf775\u6c19\ub3cc\u6c1a\ub3ab\u6c26\ub3aa\u6c30\ub3e9\u5bbb\ucf75\u5bbb\ucf2c\u5bb6\ucf62\u5bb4\ucf64\u3698\u550f\u36d8\u5522\u36db\u5528\u36d6\u5523\u8e60"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(11, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 7 caches this call site. The returned set is used as the dispatcher types for the
     * control app's CORS filter.
     */
    private static EnumSet allOf(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(7);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "EnumSet.allOf",
                    objectToEnumSetSignature(),
                    "\u258c\ufc3b\u255e\ufc4b\u2542\ufc4b\u251a\ufc5f\ueef3\ud9cd\ueeeb\ud98a\ueec2\ud9ca\ueef2\ud9c9\ub6ed\u4e98\ub6ca\u4ef8\ub6df\u4e91\ub6d2\u4eb2\u833a\uef31\u8310\uef73\u833d\uef6f\u833d\uef36\u7db7\u8e8c\u7db5\u8e8a\u7df4\u8eae\u7db7\u8e8c\udff1\u0110\udfb9\u014a\udfce\u0109\udfe3\u0115\uffb5\u3fa2\uffa1\u3ff9\uffbd\u3fe1\ufffb\u3fc8\u57e4\u3e53\u57e7\u3e75\u57ef\u3e52\u57b1"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(7, null, error);
            }
        }
        try {
            return (java.util.EnumSet) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * This mirrors allOf for the root application's filter, using slot 13.
     */
    private static EnumSet allOfOfSecond(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(13);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(13, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "EnumSet.allOf",
                    objectToEnumSetSignature(),
                    "\u258c\ufc3b\u255e\ufc4b\u2542\ufc4b\u251a\ufc5f\ueef3\ud9cd\ueeeb\ud98a\ueec2\ud9ca\ueef2\ud9c9\ub6ed\u4e98\ub6ca\u4ef8\ub6df\u4e91\ub6d2\u4eb2\u833a\uef31\u8310\uef73\u833d\uef6f\u833d\uef36\u7db7\u8e8c\u7db5\u8e8a\u7df4\u8eae\u7db7\u8e8c\udff1\u0110\udfb9\u014a\udfce\u0109\udfe3\u0115\uffb5\u3fa2\uffa1\u3ff9\uffbd\u3fe1\ufffb\u3fc8\u57e4\u3e53\u57e7\u3e75\u57ef\u3e52\u57b1"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(13, null, error);
            }
        }
        try {
            return (java.util.EnumSet) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 14 caches this call site. It produces the final request log filename from the
     * StringBuilder that append returns.
     */
    private static String toStringValue(final Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(14);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(14, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "StringBuilder.toString",
                    objectToStringSignature(),
                    "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(14, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 15 caches this call site. Both arguments are typed Object, so the linked target decides
     * what is accepted. It returns a StringBuilder so calls can be nested, as start does.
     */
    private static StringBuilder append( final java.lang.Object obj0, final java.lang.Object obj1 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(15);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(15, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "StringBuilder.append",
                    objectsToStringBuilderSignature(),
                    "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98d0\u718d\u98f1\u7190\u4ba7\u09c0\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(15, null, error);
            }
        }
        try {
            return (java.lang.StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Two Object parameters and a StringBuilder return match the calls in append and
     * appendOfSecond.
     */
    private static MethodType objectsToStringBuilderSignature() {
        Class<?>[]params={java.lang.Object.class,java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.lang.StringBuilder.class,params);
        return mt;
    }

    /**
     * This has the same label and encoded data as append but is cached in slot 16. start calls it
     * first, on the empty builder.
     */
    private static StringBuilder appendOfSecond( final java.lang.Object obj0, final java.lang.Object obj1 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(16);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(16, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "StringBuilder.append",
                    objectsToStringBuilderSignature(),
                    "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98d0\u718d\u98f1\u7190\u4ba7\u09c0\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(16, null, error);
            }
        }
        try {
            return (java.lang.StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 17 caches this call site. start passes it the TimeZone from getDefaultTimeZone and uses
     * the returned ID for the request log.
     */
    private static String getTimeZoneId( final Object obj0 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(17);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(17, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "TimeZone.getID",
                    objectToStringSignature(),
                    "\u18e9\u421b\u1835\u4268\u1829\u4268\u1871\u427c\u4ca8\u3178\u4cb0\u313f\u4c88\u3178\u4cb1\u3174\u5eb7\uf64c\u5e83\uf646\u5ee8\uf644\u5e88\uf657\u96fa\u6499\u969b\u64f4\u96ff\u64b7\u96d2\u64ab\u38fe\u9b83\u38f3\u9bcd\u38f1\u9bcb\u38b0\u9bff\u216d\u5085\u2170\u5099\u217e\u50cc"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(17, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * Slot 18 caches this call site. Its type has no parameters, so invokeExact is called with no
     * arguments.
     */
    private static TimeZone getDefaultTimeZone() {
        CallSiteLinker cell = CallSiteLinker.cells.get(18);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(18, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "TimeZone.getDefault",
                    timeZoneSignature(),
                    "\u18e7\u421b\u1835\u4268\u1829\u4268\u1871\u427c\u4ca8\u3178\u4cb0\u313f\u4c88\u3178\u4cb1\u3174\u5eb7\uf64c\u5e83\uf646\u5ee7\uf644\u5e88\uf657\u96f7\u64b8\u96d5\u64bc\u96c6\u64b1\u96c7\u64f5\u38b6\u9be0\u38f5\u9bcd\u38e9\u9bcd\u38b0\u9bd9\u216d\u509e\u2175\u50d8\u214d\u509e\u2174\u5092\u765d\u7fe0\u7669\u7fea\u763c"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(18, null, error);
            }
        }
        try {
            return (java.util.TimeZone) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * The empty parameter array gives a no-argument type, which is what getDefaultTimeZone's
     * invokeExact call needs.
     */
    private static MethodType timeZoneSignature() {
        Class<?>[]params={};
        MethodType mt=MethodType.methodType(java.util.TimeZone.class,params);
        return mt;
    }

    /**
     * Slot 19, the last of the twenty, caches this call site. configureAuth uses its result as the
     * list of constraint mappings.
     */
    private static List singletonList( final Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(19);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(19, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "Collections.singletonList",
                    objectToListSignature(),
                    "\uf28f\ue8cd\uf25d\ue8b9\uf241\ue8b9\uf219\ue8ad\u8533\u75e8\u852b\u75af\u8504\u75ee\u852b\u75ed\u4e35\u7011\u4e24\u701b\u4e3f\u701c\u4e23\u707f\u0ee7\u8eb0\u0efa\u8ebe\u0ef8\u8ebc\u0ee0\u8eb6\u1a0a\u163d\u1a0d\u1602\u1a10\u1659\u1a28\u161b\ue5f3\ub4ac\ue5f3\ub4f5\ue5fe\ub4bb\ue5fc\ub4bd\u4f6c\u0347\u4f21\u0362\u4f26\u036b\u4f37\u0333\ub8c8\ubb43\ub88b\ubb6e\ub897\ubb6e\ub8ce\ubb7a\u2767\ufd3b\u277f\ufd7d\u275f\ufd3b\u2760\ufd26\u8bf6"), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(19, null, error);
            }
        }
        try {
            return (java.util.List) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    /**
     * This is the one-Object-to-List shape used only by singletonList.
     */
    private static MethodType objectToListSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.util.List.class,params);
        return mt;
    }

    /**
     * Each instance holds either a linked value or the LinkageError from linking it, never
     * replaced once stored. The shared cells array has one slot for each of the twenty helpers in
     * the outer class, indexed from 0 to 19. The atomic array gives safe publication, so a thread
     * that sees a filled slot also sees its fields.
     */
    private final static class CallSiteLinker {

        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(20);

        final Object value;

        final LinkageError error;

        CallSiteLinker( final Object value, final LinkageError error ) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinker keep( final int i, final Object value, final LinkageError error ) {
            // compareAndSet only fills an empty slot. If another thread stored first, the new
            // holder is discarded and the earlier one is returned, so every caller of a slot
            // shares one value or error.
            cells.compareAndSet( i, null, new CallSiteLinker( value, error ) );
            return cells.get( i );
        }

        Object get() {
            // A stored error is thrown again on every access, so a failed link fails each later
            // call the same way.
            if ( error != null ) throw error;
            return value;
        }

        /**
         * The arguments are passed to the bootstrap handle in order: lookup, name, type and
         * encoded data. args[2] must be the expected MethodType, because the linked target's type
         * is compared against it.
         */
        static Object site( final MethodHandle bootstrap, final Object... args ) {
            try {
                final Object callsite = bootstrap.invokeWithArguments( args );
                // A result that is not a CallSite, or one whose target type differs from the
                // requested type, is rejected. The outer catch then wraps these non-Error
                // exceptions in BootstrapMethodError.
                if ( !java.lang.invoke.CallSite.class.isInstance( callsite ) ) throw new ClassCastException();
                if ( !java.lang.invoke.CallSite.class.cast( callsite ).getTarget().type().equals( args[2] ) )
                    throw new java.lang.invoke.WrongMethodTypeException();
                return callsite;
            }
            catch ( Error e ) { throw e; } catch ( Throwable e ) { throw new BootstrapMethodError( e ); }
        }

        static Object constant( final MethodHandle bootstrap, final Object... args ) {
            try {
                if ( bootstrap.type().parameterCount() >= 2 )
                    if ( bootstrap.type().parameterType( 0 ) == MethodHandles.Lookup.class ) {
                        final Object value = bootstrap.invokeWithArguments( args );
                        return MethodHandles.identity( Class.class.cast( args[2] ) ).invoke( value );
                    }
            } catch ( Error e ) { throw e; } catch ( Throwable e ) { throw new BootstrapMethodError( e ); }
            throw new BootstrapMethodError();
        }

        /**
         * If the reflective exception already wraps a LinkageError, that error is returned as it
         * is. Otherwise the default IncompatibleClassChangeError is replaced by the error matching
         * access, method or field failures. The inner cause is attached when there is one, else
         * the exception itself.
         */
        static LinkageError failure( final ReflectiveOperationException cause ) {
            if ( cause.getCause() instanceof LinkageError ) return (LinkageError) cause.getCause();
            LinkageError result = new IncompatibleClassChangeError( cause.getMessage() );
            if ( cause instanceof IllegalAccessException ) result = new IllegalAccessError( cause.getMessage() );
            if ( cause instanceof NoSuchMethodException ) result = new NoSuchMethodError( cause.getMessage() );
            if ( cause instanceof NoSuchFieldException ) result = new NoSuchFieldError( cause.getMessage() );
            result.initCause( cause.getCause() == null ? cause : cause.getCause() );
            return result;
        }

        /**
         * At the call sites, T is inferred as RuntimeException, so the compiler treats the throw
         * as unchecked. The cast is erased at run time, so the original throwable leaves
         * unchanged. Declaring a return type lets callers write "throw pass(thr)" to end the
         * method.
         */
        static <T extends Throwable> RuntimeException pass( final Throwable thrown ) throws T {
            throw (T) thrown;
        }

    }

}
