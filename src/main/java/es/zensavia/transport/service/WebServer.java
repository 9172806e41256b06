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
    private static boolean authEnabled = true;
    private static boolean authEnabledForSecondApp = true;
    private static boolean authEnabledForFirstApp = true;

    private org.eclipse.jetty.server.Server server;

    public WebServer() {
        super(AbstractService$AbstractService.decode(""), 100);
    }

    @Override
    public final boolean isEnabled() {
        return authEnabled;
    }

    @Override
    public final void start() throws Exception {
        logger.info(AbstractService$WebServer.decode(""));

        final Settings settings = Settings.getInstance();
        final boolean devmode = settings.getBoolean(AbstractService$WebServer.decode(""), false);
        final String devhost;
        if (devmode && (devhost = settings.lookup(AbstractService$WebServer.decode(""))) == null) {
            throw new IllegalArgumentException(AbstractService$WebServer.decode(""));
        }
        final String basedir;
        if ((basedir = settings.lookup(AbstractService$WebServer.decode(""))) == null) {
            throw new IllegalArgumentException(AbstractService$WebServer.decode(""));
        }
        final int port = settings.getInt(AbstractService$WebServer.decode(""), 8080);
        final String allowedCORSOrigins;
        final String[] arr = StringUtils.split(settings.getString(AbstractService$WebServer.decode("")));
        allowedCORSOrigins = StringUtils.join(arr, AbstractService$WebServer.decode(""));
        this.server = new org.eclipse.jetty.server.Server(port);

        final org.eclipse.jetty.server.handler.ContextHandlerCollection contexts = new org.eclipse.jetty.server.handler.ContextHandlerCollection();

        final String ctrlAppPathname = settings.getString(AbstractService$WebServer.decode(""));
        final boolean isExplodedFormat = readFlag(AbstractService$WebServer.decode(""));
        final Path ctrlAppPath = resolvePath(ctrlAppPathname, AbstractService$WebServer.decode(""), AbstractService$WebServer.decode("")).normalize();
        URL ctrlAppUrl = toUrl(ctrlAppPath.toUri());
        String war = toExternalForm(ctrlAppUrl);
        logger.debug(AbstractService$WebServer.decode(""), ctrlAppPath.toString(), boxBoolean(exists(ctrlAppPath)));
        if (isExplodedFormat && settings.containsKey(AbstractService$WebServer.decode(""))) {
            war = settings.getString(AbstractService$WebServer.decode(""));
        }

        final org.eclipse.jetty.webapp.WebAppContext ctrlAppContext = new org.eclipse.jetty.webapp.WebAppContext();
        ctrlAppContext.setInitParameter(AbstractService$WebServer.decode(""), AbstractService$WebServer.decode(""));
        ctrlAppContext.setInitParameter(AbstractService$WebServer.decode(""), AbstractService$WebServer.decode(""));
        ctrlAppContext.setContextPath(AbstractService$WebServer.decode(""));
        ctrlAppContext.setWar(war);
        if (authEnabledForFirstApp) {
            configureAuth(ctrlAppContext);
        }
        if (StringUtils.isNotBlank(allowedCORSOrigins)) {
            final FilterHolder filterHolder = new FilterHolder(new CrossOriginFilter());
            filterHolder.setInitParameter(AbstractService$WebServer.decode(""), allowedCORSOrigins);
            filterHolder.setInitParameter(AbstractService$WebServer.decode(""), AbstractService$WebServer.decode(""));
            ctrlAppContext.addFilter(filterHolder, AbstractService$WebServer.decode(""), allOf(DispatcherType.class));
        }
        contexts.addHandler(ctrlAppContext);

        final org.eclipse.jetty.webapp.WebAppContext webAppContext = new org.eclipse.jetty.webapp.WebAppContext();
        webAppContext.setInitParameter(AbstractService$WebServer.decode(""), AbstractService$WebServer.decode(""));
        webAppContext.setInitParameter(AbstractService$WebServer.decode(""), AbstractService$WebServer.decode(""));
        webAppContext.setContextPath(AbstractService$WebServer.decode(""));
        final Path webAppPath = resolvePathOfSecond(ctrlAppPathname, AbstractService$WebServer.decode(""), AbstractService$WebServer.decode("")).normalize();
        URL webAppUrl = toUrlOfSecond(webAppPath.toUri());
        String webAppWar = toExternalFormOfSecond(webAppUrl);
        logger.debug(AbstractService$WebServer.decode(""), webAppPath.toString(), boxBooleanOfSecond(existsOfSecond(webAppPath)));
        if (isExplodedFormat && settings.containsKey(AbstractService$WebServer.decode(""))) {
            webAppWar = settings.getString(AbstractService$WebServer.decode(""));
        }

        if (authEnabledForSecondApp) {
            configureAuth(webAppContext);
        }
        webAppContext.setWar(webAppWar);
        if (StringUtils.isNotBlank(allowedCORSOrigins)) {
            final FilterHolder filterHolder = new FilterHolder(new CrossOriginFilter());
            filterHolder.setInitParameter(AbstractService$WebServer.decode(""), allowedCORSOrigins);
            filterHolder.setInitParameter(AbstractService$WebServer.decode(""), AbstractService$WebServer.decode(""));
            webAppContext.addFilter(filterHolder, AbstractService$WebServer.decode(""), allOfOfSecond(DispatcherType.class));
        }
        contexts.addHandler(webAppContext);

        final org.eclipse.jetty.server.NCSARequestLog requestLog = new org.eclipse.jetty.server.NCSARequestLog();
        requestLog.setFilename(toStringValue(append(appendOfSecond(new StringBuilder(), ctrlAppPathname), AbstractService$WebServer.decode(""))));
        requestLog.setFilenameDateFormat(AbstractService$WebServer.decode(""));
        requestLog.setRetainDays(1);
        requestLog.setAppend(true);
        requestLog.setExtended(true);
        requestLog.setLogTimeZone(getTimeZoneId(getDefaultTimeZone()));
        requestLog.setLogLatency(true);
        requestLog.setLogServer(true);
        final org.eclipse.jetty.server.handler.RequestLogHandler requestLogHandler = new org.eclipse.jetty.server.handler.RequestLogHandler();
        requestLogHandler.setRequestLog(requestLog);
        requestLogHandler.setHandler(contexts);

        this.server.setHandler(requestLogHandler);
        this.server.setStopAtShutdown(true);

        logger.info(AbstractService$WebServer.decode(""));
        this.server.start();
        logger.debug(this.server.dump());
        this.server.join();
    }

    private static void configureAuth(final org.eclipse.jetty.webapp.WebAppContext webAppContext) {
        final Settings settings = Settings.getInstance();
        final String user = settings.getString(AbstractService$WebServer.decode(""));
        final String role = settings.getString(AbstractService$WebServer.decode(""));
        if (StringUtils.isEmpty(user) || StringUtils.isEmpty(role)) {
            logger.info(AbstractService$WebServer.decode(""));
            return;
        }

        logger.info(AbstractService$WebServer.decode(""));
        final org.eclipse.jetty.security.ConstraintSecurityHandler security = new org.eclipse.jetty.security.ConstraintSecurityHandler();
        final org.eclipse.jetty.util.security.Constraint constraint = new org.eclipse.jetty.util.security.Constraint();
        constraint.setName(AbstractService$WebServer.decode(""));
        constraint.setAuthenticate(true);
        constraint.setRoles(new String[]{AbstractService$WebServer.decode("")});
        final org.eclipse.jetty.security.ConstraintMapping mapping = new org.eclipse.jetty.security.ConstraintMapping();
        mapping.setPathSpec(AbstractService$WebServer.decode(""));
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
            logger.info(AbstractService$WebServer.decode(""));
            this.server.stop();
        } catch (final Exception ex) {
            logger.info(AbstractService$WebServer.decode(""), ex);
        }
    }

    private static boolean readFlag(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(0);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToBooleanSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        CallSiteLinker cell = CallSiteLinker.cells.get(1);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(WebServer.class, "",
                    bootstrapSignature()), null);
            } catch (ReflectiveOperationException error) {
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
        MethodHandle handle;
        try {
            int upper1 = 0;
            int lower1 = 0;
            int upper2 = 0;
            int lower2 = 0;
            int[] seeds = new int[4];
            char[] key;
            try {
                key = (char[]) name;
            } catch (Exception e) {
                key = ((String) name).toCharArray();
            }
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
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // the key stream is remixed every 8 chars
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        lower1 += upper1 + (upper1 << 6 ^ upper1 >> 8) + (seeds[round % 4] + round);
                        upper1 += lower1 + (lower1 << 6 ^ lower1 >> 8) + (seeds[round % 4] + round);
                        lower2 += upper2 + (upper2 << 6 ^ upper2 >> 8) + (seeds[round % 4] + round);
                        upper2 += lower2 + (lower2 << 6 ^ lower2 >> 8) + (seeds[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    case 0:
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
                    found = ((MethodHandles.Lookup) lookup)
                        .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), WebServer.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup)
                        .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), WebServer.class.getClassLoader()));
                    break;
            }
            handle = found.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    private static boolean exists(final java.lang.Object obj0, final java.nio.file.LinkOption... obj1) {
        CallSiteLinker cell = CallSiteLinker.cells.get(6);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectAndLinkOptionsToBooleanSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static boolean existsOfSecond(final java.lang.Object obj0, final java.nio.file.LinkOption... obj1) {
        CallSiteLinker cell = CallSiteLinker.cells.get(12);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(12, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectAndLinkOptionsToBooleanSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(12, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static MethodType bootstrapSignature() {
        Class<?>[] params = { java.lang.Object.class,
            java.lang.Object.class,
            java.lang.Object.class,
            java.lang.Object.class };
        MethodType mt = MethodType.methodType(java.lang.Object.class, params);
        return mt;
    }

    private static MethodType objectToBooleanSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(boolean.class,params);
        return mt;
    }

    private static MethodType objectToStringSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.lang.String.class,params);
        return mt;
    }

    private static MethodType objectToUrlSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.net.URL.class,params);
        return mt;
    }

    private static MethodType objectAndStringsToPathSignature() {
        Class<?>[]params={java.lang.Object.class,java.lang.String[].class};
        MethodType mt=MethodType.methodType(java.nio.file.Path.class,params);
        return mt;
    }

    private static MethodType booleanToBoxedSignature() {
        Class<?>[]params={boolean.class};
        MethodType mt=MethodType.methodType(java.lang.Boolean.class,params);
        return mt;
    }

    private static MethodType objectAndLinkOptionsToBooleanSignature() {
        Class<?>[]params={java.lang.Object.class,java.nio.file.LinkOption[].class};
        MethodType mt=MethodType.methodType(boolean.class,params);
        return mt;
    }

    private static MethodType objectToEnumSetSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.util.EnumSet.class,params);
        return mt;
    }

    private static String toExternalForm(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(2);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToStringSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static String toExternalFormOfSecond(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(8);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToStringSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(8, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static URL toUrl(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(3);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToUrlSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            return (java.net.URL) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static URL toUrlOfSecond(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(9);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(9, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToUrlSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(9, null, error);
            }
        }
        try {
            return (java.net.URL) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static Path resolvePath( final java.lang.Object obj0, final java.lang.String... obj1 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(4);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(4, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectAndStringsToPathSignature(),
                    ""), null );
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (java.nio.file.Path) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static Path resolvePathOfSecond(final java.lang.Object obj0, final java.lang.String... obj1) {
        CallSiteLinker cell = CallSiteLinker.cells.get(10);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(10, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectAndStringsToPathSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(10, null, error);
            }
        }
        try {
            return (java.nio.file.Path) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static Boolean boxBoolean( final boolean obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(5);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    booleanToBoxedSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(5, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static Boolean boxBooleanOfSecond(final boolean obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(11);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(11, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    booleanToBoxedSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(11, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static EnumSet allOf(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(7);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToEnumSetSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(7, null, error);
            }
        }
        try {
            return (java.util.EnumSet) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static EnumSet allOfOfSecond(final java.lang.Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(13);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(13, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToEnumSetSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(13, null, error);
            }
        }
        try {
            return (java.util.EnumSet) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static String toStringValue(final Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(14);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(14, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToStringSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(14, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static StringBuilder append( final java.lang.Object obj0, final java.lang.Object obj1 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(15);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(15, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectsToStringBuilderSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(15, null, error);
            }
        }
        try {
            return (java.lang.StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static MethodType objectsToStringBuilderSignature() {
        Class<?>[]params={java.lang.Object.class,java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.lang.StringBuilder.class,params);
        return mt;
    }

    private static StringBuilder appendOfSecond( final java.lang.Object obj0, final java.lang.Object obj1 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(16);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(16, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectsToStringBuilderSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(16, null, error);
            }
        }
        try {
            return (java.lang.StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj0, obj1);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static String getTimeZoneId( final Object obj0 ) {
        CallSiteLinker cell = CallSiteLinker.cells.get(17);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(17, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToStringSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(17, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static TimeZone getDefaultTimeZone() {
        CallSiteLinker cell = CallSiteLinker.cells.get(18);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(18, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    timeZoneSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(18, null, error);
            }
        }
        try {
            return (java.util.TimeZone) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static MethodType timeZoneSignature() {
        Class<?>[]params={};
        MethodType mt=MethodType.methodType(java.util.TimeZone.class,params);
        return mt;
    }

    private static List singletonList( final Object obj0) {
        CallSiteLinker cell = CallSiteLinker.cells.get(19);
        if (cell == null) {
            try {
                cell = CallSiteLinker.keep(19, CallSiteLinker.site( bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    objectToListSignature(),
                    ""), null);
            } catch (LinkageError error) {
                cell = CallSiteLinker.keep(19, null, error);
            }
        }
        try {
            return (java.util.List) ((CallSite) cell.get()).getTarget().invokeExact(obj0);
        } catch (Throwable thr) { throw CallSiteLinker.pass(thr); }
    }

    private static MethodType objectToListSignature() {
        Class<?>[]params={java.lang.Object.class};
        MethodType mt=MethodType.methodType(java.util.List.class,params);
        return mt;
    }

    private final static class CallSiteLinker {

        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(20);

        final Object value;

        final LinkageError error;

        CallSiteLinker( final Object value, final LinkageError error ) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinker keep( final int i, final Object value, final LinkageError error ) {
            cells.compareAndSet( i, null, new CallSiteLinker( value, error ) );
            return cells.get( i );
        }

        Object get() {
            if ( error != null ) throw error;
            return value;
        }

        static Object site( final MethodHandle bootstrap, final Object... args ) {
            try {
                final Object callsite = bootstrap.invokeWithArguments( args );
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

        static LinkageError failure( final ReflectiveOperationException cause ) {
            if ( cause.getCause() instanceof LinkageError ) return (LinkageError) cause.getCause();
            LinkageError result = new IncompatibleClassChangeError( cause.getMessage() );
            if ( cause instanceof IllegalAccessException ) result = new IllegalAccessError( cause.getMessage() );
            if ( cause instanceof NoSuchMethodException ) result = new NoSuchMethodError( cause.getMessage() );
            if ( cause instanceof NoSuchFieldException ) result = new NoSuchFieldError( cause.getMessage() );
            result.initCause( cause.getCause() == null ? cause : cause.getCause() );
            return result;
        }

        static <T extends Throwable> RuntimeException pass( final Throwable thrown ) throws T {
            throw (T) thrown;
        }

    }

}
