package es.zensavia.transport.invoke;

import es.zensavia.transport.Transport;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Daemon thread that accepts connections on a server socket and hands each
 * allowed one to a {@link SocketHandler}.
 */
public final class Acceptor extends Thread {
    private static final Logger log = LoggerFactory.getLogger(ConnectionSession.class);

    private volatile boolean running = false;

    private ServerSocket serverSocket;

    private int port = 8192;

    private final ConnectionSession config;

    /**
     * Creates the acceptor for the given session.
     *
     * @param config config object
     */
    public Acceptor(ConnectionSession config) {
        this.setDaemon(true);
        this.config = config;
        port = readPort(config);
    }

    /**
     * Opens the server socket and accepts connections until stopped.
     */
    @Override
    public final void run() {
        running = true;
        try {
            log.debug(Messages.get(""), boxPort(this.port));
            SslServer server = new SslServer();
            setServerPort(server, port);
            serverSocket = openServerSocket(server);
            Transport.resultQueue.offer(Messages.get(""));
            while (running) {
                Socket socket = acceptSocket(serverSocket);

                final InetAddress address = getInetAddress(socket);
                if (!isAllowed(address)) {
                    log.error(Messages.get(""), address);
                    continue;
                }
                SocketHandler handler = new SocketHandler(socket,config);
                startHandler(handler);
            }
        } catch (SocketException e) {
            log.debug(Messages.get(""), getMessage(e));
            Transport.resultQueue.offer(e);
        } catch (IOException e) {
            log.error(Messages.get(""), e);
            Transport.resultQueue.offer(e);
        }
    }

    /**
     * Ends the accept loop.
     */
    public final void shutdown() {
        this.running = false;
    }

    /**
     * Closes the server socket.
     */
    public final void close() {
        try {
            // the close goes through a call site, so the compiler cannot see its IOException
            if (false) {
                throw (IOException) null;
            }
            closeSocket(this.serverSocket);
        } catch (IOException | RuntimeException e) {
            log.error(Messages.get(""), e);
        }
    }

    private static final class CallSiteCache {
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(11);

        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteCache keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteCache(value, error));
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle factory, Object... parts) {
            try {
                Object result = factory.invokeWithArguments(parts);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(parts[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle factory, Object... parts) {
            try {
                MethodHandle bootstrapMethodHandle = factory;
                if (bootstrapMethodHandle.type().parameterCount() < 2
                    || bootstrapMethodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Class<?> type = (Class<?>) parts[2];
                return MethodHandles.identity(type).invoke(factory.invokeWithArguments(parts));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }
            LinkageError target = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                target = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                target = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                target = new NoSuchFieldError(error.getMessage());
            }
            target.initCause(error.getCause() == null ? error : error.getCause());
            return target;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Bootstrap for the call sites: the seed is unmasked with a key taken from the
     * call site name and then holds the owner class, member name and descriptor.
     */
    private static Object resolveCallSite(Object bootstrapLookup, Object callSiteName,
            Object callSiteType, Object callSiteSeed) {
        int blockSize = 8;
        int mixRounds = 48;
        MethodHandle handle;
        try {
            int seedState0 = 0;
            int seedState1 = 0;
            int seedState2 = 0;
            int seedState3 = 0;
            int[] secretValues = new int[4];
            char[] bootstrapValues;
            try {
                bootstrapValues = (char[]) callSiteName;
            } catch (Exception notChars) {
                bootstrapValues = ((String) callSiteName).toCharArray();
            }
            secretValues[0] = bootstrapValues[1] << 16 | bootstrapValues[0];
            secretValues[1] = bootstrapValues[3] << 16 | bootstrapValues[2];
            secretValues[2] = bootstrapValues[5] << 16 | bootstrapValues[4];
            secretValues[3] = bootstrapValues[7] << 16 | bootstrapValues[6];
            char[] seedValues;
            try {
                seedValues = (char[]) callSiteSeed;
            } catch (Exception notChars) {
                seedValues = ((String) callSiteSeed).toCharArray();
            }
            for (int index = 0; index < seedValues.length; index++) {
                if (index % blockSize == 0) {
                    for (int cycleIndex = 0; cycleIndex <= mixRounds - 1; cycleIndex++) {
                        seedState1 += seedState0 + (seedState0 << 6 ^ seedState0 >> 8)
                                + (secretValues[cycleIndex % 4] + cycleIndex);
                        seedState0 += seedState1 + (seedState1 << 6 ^ seedState1 >> 8)
                                + (secretValues[cycleIndex % 4] + cycleIndex);
                        seedState3 += seedState2 + (seedState2 << 6 ^ seedState2 >> 8)
                                + (secretValues[cycleIndex % 4] + cycleIndex);
                        seedState2 += seedState3 + (seedState3 << 6 ^ seedState3 >> 8)
                                + (secretValues[cycleIndex % 4] + cycleIndex);
                    }
                }
                switch (index % blockSize) {
                    case 0:
                        seedValues[index] = (char) (seedValues[index] ^ (seedState0 >> 16));
                        break;
                    case 1:
                        seedValues[index] = (char) (seedValues[index] ^ seedState1);
                        break;
                    case 2:
                        seedValues[index] = (char) (seedValues[index] ^ (seedState2 >> 16));
                        break;
                    case 3:
                        seedValues[index] = (char) (seedValues[index] ^ seedState3);
                        break;
                    case 4:
                        seedValues[index] = (char) (seedValues[index] ^ (seedState0 >> 16));
                        break;
                    case 5:
                        seedValues[index] = (char) (seedValues[index] ^ seedState1);
                        break;
                    case 6:
                        seedValues[index] = (char) (seedValues[index] ^ (seedState2 >> 16));
                        break;
                    case 7:
                        seedValues[index] = (char) (seedValues[index] ^ seedState3);
                        break;
                    default:
                        break;
                }
            }
            Class<?> ownerClass = Class.forName(new String(seedValues, 2, seedValues[1]));

            MethodHandle found;
            switch (seedValues[0]) {
                case 184:
                    found = ((MethodHandles.Lookup) bootstrapLookup).findStatic(ownerClass,
                            new String(seedValues, seedValues[1] + 3, seedValues[seedValues[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(seedValues, seedValues[1] + seedValues[seedValues[1] + 2] + 3,
                                            seedValues.length
                                                    - (seedValues[1] + seedValues[seedValues[1] + 2] + 3)),
                                    Acceptor.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) bootstrapLookup).findVirtual(ownerClass,
                            new String(seedValues, seedValues[1] + 3, seedValues[seedValues[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(seedValues, seedValues[1] + seedValues[seedValues[1] + 2] + 3,
                                            seedValues.length
                                                    - (seedValues[1] + seedValues[seedValues[1] + 2] + 3)),
                                    Acceptor.class.getClassLoader()));
                    break;
            }
            handle = found.asType((MethodType) callSiteType);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    private static int readPort(
            Object helper) {
        CallSiteCache cache = CallSiteCache.cells.get(0);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(0, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        readPortType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(0, null, failure);
            }
        }

        try {
            return (int) ((CallSite) cache.get()).getTarget().invokeExact(
                    helper);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodHandle resolveCallSiteHandle() {
        CallSiteCache cache = CallSiteCache.cells.get(1);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(1, MethodHandles.lookup()
                        .findStatic(Acceptor.class,
                                "",
                                resolveCallSiteType()),
                        null);
            } catch (ReflectiveOperationException failure) {
                cache = CallSiteCache.keep(1, null, CallSiteCache.failure(failure));
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(1, null, failure);
            }
        }

        return (MethodHandle) cache.get();
    }

    private static MethodType resolveCallSiteType() {
        Class<?>[] params = new Class<?>[] { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, params);
    }

    private static MethodType readPortType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(int.class, params);
    }

    private static Integer boxPort(int value) {
        CallSiteCache cache = CallSiteCache.cells.get(2);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(2, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        boxPortType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(2, null, failure);
            }
        }

        try {
            return (Integer) ((CallSite) cache.get()).getTarget().invokeExact(
                    value);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType boxPortType() {
        Class<?>[] params = new Class<?>[] { int.class };
        return MethodType.methodType(Integer.class, params);
    }

    private static void setServerPort(
            Object target,
            int value) {
        CallSiteCache cache = CallSiteCache.cells.get(3);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(3, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        setServerPortType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(3, null, failure);
            }
        }

        try {
            ((CallSite) cache.get()).getTarget().invokeExact(
                    target,
                    value);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType setServerPortType() {
        Class<?>[] params = new Class<?>[] { Object.class, int.class };
        return MethodType.methodType(void.class, params);
    }

    private static ServerSocket openServerSocket(
            Object helper) {
        CallSiteCache cache = CallSiteCache.cells.get(4);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(4, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        openServerSocketType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(4, null, failure);
            }
        }

        try {
            return (ServerSocket) ((CallSite) cache.get()).getTarget().invokeExact(
                    helper);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType openServerSocketType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(ServerSocket.class, params);
    }

    private static boolean isAllowed(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(5);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(5, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        isAllowedType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(5, null, failure);
            }
        }

        try {
            return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(
                    target);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType isAllowedType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(boolean.class, params);
    }

    private static InetAddress getInetAddress(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(6);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(6, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        getInetAddressType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(6, null, failure);
            }
        }

        try {
            return (InetAddress) ((CallSite) cache.get()).getTarget().invokeExact(
                    target);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType getInetAddressType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(InetAddress.class, params);
    }

    private static Socket acceptSocket(Object helper) {
        CallSiteCache cache = CallSiteCache.cells.get(7);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(7, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        acceptSocketType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(7, null, failure);
            }
        }

        try {
            return (Socket) ((CallSite) cache.get()).getTarget().invokeExact(
                    helper);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType acceptSocketType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(Socket.class, params);
    }

    private static void startHandler(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(8);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(8, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectToVoidType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(8, null, failure);
            }
        }

        try {
            ((CallSite) cache.get()).getTarget().invokeExact(
                    target);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType objectToVoidType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(void.class, params);
    }

    private static String getMessage(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(9);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(9, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        messageType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(9, null, failure);
            }
        }

        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(
                    target);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }

    private static MethodType messageType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(String.class, params);
    }

    private static void closeSocket(Object helper) {
        CallSiteCache cache = CallSiteCache.cells.get(10);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(10, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectToVoidType(),
                        ""),
                        null);
            } catch (LinkageError failure) {
                cache = CallSiteCache.keep(10, null, failure);
            }
        }

        try {
            ((CallSite) cache.get()).getTarget().invokeExact(
                    helper);
        } catch (Throwable throwable) {
            throw CallSiteCache.pass(throwable);
        }
    }
}
