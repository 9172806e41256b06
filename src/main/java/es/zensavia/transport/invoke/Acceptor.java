/*
 * Runs a daemon thread that reads a port from a ConnectionSession, configures an SslServer with
 * it, opens a server socket and then loops accepting sockets. Each socket whose address fails a
 * check is closed, and each other socket is wrapped in a SocketHandler and started.
 * Transport.resultQueue is offered a message once the socket is listening, and is offered the
 * exception if the loop ends with one. Every library and project call goes through a private
 * static helper. On first use the helper links a method handle through resolveCallSite and caches
 * it in one CallSiteCache slot; each call then runs it with invokeExact.
 */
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

    /**
     * Volatile so a shutdown call from another thread is seen by the accept loop without locking.
     * run sets it to true on entry, so a shutdown made before run starts is overwritten.
     */
    private volatile boolean running = false;

    /**
     * Set by run once the socket opens and read by close; it is null until then.
     */
    private ServerSocket serverSocket;

    /**
     * Holds this default only until the constructor replaces it with the value read from the
     * session.
     */
    private int port = 8192;

    /**
     * Passed to every SocketHandler, so all connections from this acceptor share one session.
     */
    private final ConnectionSession session;

    /**
     * Creates the acceptor for the given session.
     *
     * @param session the control port's session
     */
    public Acceptor(ConnectionSession session) {
        // Must happen before start, because Thread rejects daemon changes on a live thread; as a
        // daemon it does not keep the JVM running.
        this.setDaemon(true);
        this.session = session;
        // Linked call with the session as its only argument; a link failure surfaces here as a
        // LinkageError and fails construction.
        port = readPort(session);
    }

    /**
     * Opens the server socket and accepts connections until stopped.
     */
    @Override
    public final void run() {
        running = true;
        try {
            log.debug(Messages.get(""), boxPort(this.port));
            // The server object gets its port before openServerSocket builds the ServerSocket from
            // it.
            SslServer server = new SslServer();
            setServerPort(server, port);
            serverSocket = openServerSocket(server);
            // The queue receives this message once the socket is listening, and also the exception
            // if the loop later fails; a failure before this point offers only the exception.
            Transport.resultQueue.offer(Messages.get("OK"));
            // The flag is read only after accept returns, so shutdown alone leaves the thread
            // blocked until a connection arrives or the socket is closed.
            while (running) {
                Socket socket = acceptSocket(serverSocket);

                final InetAddress address = getInetAddress(socket);
                // Rejected sockets are closed here and never reach a handler; the loop then waits
                // for the next connection.
                if (!isAllowed(address)) {
                    log.error(Messages.get(""), address);
                    // An IOException from this close ends the whole loop through the catch below,
                    // not just this connection.
                    socket.close();
                    continue;
                }
                // Each allowed socket gets its own handler, which is handed to startHandler and
                // not kept by the acceptor.
                SocketHandler handler = new SocketHandler(socket,session);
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
        // Takes effect only at the loop's next check, after the current accept returns.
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
            // IOException and RuntimeException from the linked close are logged rather than
            // rethrown, so callers of close never see a failure.
            closeSocket(this.serverSocket);
        } catch (IOException | RuntimeException e) {
            log.error(Messages.get(""), e);
        }
    }

    /**
     * One slot per linked call, holding either the linked value or the LinkageError that linking
     * raised. Because the error is stored, every later call rethrows that same error instead of
     * retrying the link.
     */
    private static final class CallSiteCache {
        /**
         * Eleven slots, indices 0 to 10, each owned by exactly one helper below; adding a helper
         * needs a larger array and a new index.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(11);

        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps the first stored entry when two threads link the same slot at once.
         * Both threads then read back and use that winner, so a slot never changes after it is
         * filled.
         */
        static CallSiteCache keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteCache(value, error));
            return cells.get(index);
        }

        /**
         * Rethrows the cached error on every call, so a failed link is never retried.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap handle with lookup, name, type and seed in that order. It then
         * checks that the result is a CallSite whose target type equals the requested type at
         * index 2. Errors pass through unchanged; any other throwable is wrapped in
         * BootstrapMethodError.
         */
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

        /**
         * A LinkageError cause is returned as is. IllegalAccessException, NoSuchMethodException
         * and NoSuchFieldException map to their named errors, and anything else becomes
         * IncompatibleClassChangeError. The original cause is attached when present, otherwise the
         * exception itself.
         */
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

        /**
         * Rethrows any throwable unchecked: the cast to T is erased, so checked exceptions such as
         * IOException leave the helpers without being declared or wrapped. The return type only
         * lets callers write throw.
         */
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
        // The seed is processed in blocks of eight chars, and the key schedule runs 48 rounds
        // before each block.
        int blockSize = 8;
        int mixRounds = 48;
        MethodHandle handle;
        try {
            int seedState0 = 0;
            int seedState1 = 0;
            int seedState2 = 0;
            int seedState3 = 0;
            // Four 32-bit key words, each packing two name chars with the later one in the high
            // half; for a name starting "Thread.s", word 0 is 'h' << 16 | 'T'. A name shorter than
            // eight chars throws here, which ends as BootstrapMethodError.
            int[] secretValues = new int[4];
            char[] bootstrapValues;
            try {
                // A char[] name is used as is; a String fails this cast and is copied by
                // toCharArray instead.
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
                // A char[] seed would be unmasked in place, while a String seed is copied first,
                // so the caller's constant is left unchanged.
                seedValues = (char[]) callSiteSeed;
            } catch (Exception notChars) {
                seedValues = ((String) callSiteSeed).toCharArray();
            }
            for (int index = 0; index < seedValues.length; index++) {
                // The four state words start at zero for each call and carry over between blocks,
                // so each block's mask depends on all earlier rounds.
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
                // Positions 0 and 4 of a block use the high half of state 0, and positions 2 and 6
                // the high half of state 2. The odd positions use the low 16 bits of states 1 and
                // 3, since the char cast keeps only the low 16 bits.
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
            // Unmasked layout: char 0 selects the lookup kind and char 1 is the class name length
            // n, so chars 2 to n+1 hold the class name. Char n+2 is the member name length m, the
            // next m chars are the member name, and the rest is the method descriptor. For n = 5
            // and m = 3, the descriptor starts at index 11.
            Class<?> ownerClass = Class.forName(new String(seedValues, 2, seedValues[1]));

            MethodHandle found;
            // The value 184 selects a static lookup; any other value looks up a virtual method on
            // the owner class.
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
            // Adapts the found handle to the call site type, for example turning a method on a
            // specific receiver class into one taking Object, so that the helpers' invokeExact
            // with Object arguments matches.
            handle = found.asType((MethodType) callSiteType);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes target, so one cached entry serves every later call.
        return new ConstantCallSite(handle);
    }

    /**
     * Slot 0: links the call on first use, then invokes it with the helper as its only argument.
     * The (Object)int type must match both this invokeExact and the int cast.
     */
    private static int readPort(
            Object helper) {
        CallSiteCache cache = CallSiteCache.cells.get(0);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(0, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "ConnectionSession.getPort",
                        readPortType(),
                        "\uf23f\ue1a8\uf2ec\ue1f5\uf2a7\ue1fc\uf2ec\ue1e8\uebd6\u15cd\uebd3\u15c5\uebc4\u1582\uebd1\u15de\ubd75\u407c\ubd67\u4062\ubd7b\u4060\ubd60\u403c\uec3b\u1673\uec24\u1672\uec39\u1678\uec7c\u165e\u3ba2\u812f\u3ba3\u8124\u3bae\u8135\u3ba4\u812e\uccc9\uc51d\uccc2\uc53d\uccd4\uc527\uccc8\uc520\u506e\u839e\u500c\u838d\u5039\u8396\u501b\u838d\u0561\uabbb\u0500"),
                        null);
            } catch (LinkageError failure) {
                // The link failure is cached, so the next call to this helper rethrows it from
                // cache.get rather than relinking.
                cache = CallSiteCache.keep(0, null, failure);
            }
        }

        try {
            // invokeExact needs these static types to equal readPortType exactly; changing the
            // cast or the argument's declared type gives WrongMethodTypeException.
            return (int) ((CallSite) cache.get()).getTarget().invokeExact(
                    helper);
        } catch (Throwable throwable) {
            // pass always throws, so this throw is never reached; it only lets the method compile
            // without a return.
            throw CallSiteCache.pass(throwable);
        }
    }

    /**
     * Slot 1: the handle to resolveCallSite itself, which every other helper uses as its
     * bootstrap. Reflective lookup failures are mapped by failure before being cached.
     */
    private static MethodHandle resolveCallSiteHandle() {
        CallSiteCache cache = CallSiteCache.cells.get(1);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(1, MethodHandles.lookup()
                        .findStatic(Acceptor.class,
                                "resolveCallSite",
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

    /**
     * Must match the four Object parameters and Object result of resolveCallSite, or findStatic
     * fails and every helper fails to link.
     */
    private static MethodType resolveCallSiteType() {
        Class<?>[] params = new Class<?>[] { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, params);
    }

    private static MethodType readPortType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(int.class, params);
    }

    /**
     * Slot 2: boxes the port for the log call; the (int)Integer type matches the int argument and
     * the Integer cast below.
     */
    private static Integer boxPort(int value) {
        CallSiteCache cache = CallSiteCache.cells.get(2);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(2, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "Integer.valueOf",
                        boxPortType(),
                        "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"),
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

    /**
     * Slot 3: applies the port to the server object; run calls it before openServerSocket.
     */
    private static void setServerPort(
            Object target,
            int value) {
        CallSiteCache cache = CallSiteCache.cells.get(3);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(3, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "SslServer.setPort",
                        setServerPortType(),
                        "\u3215\u6220\u32c6\u6275\u328d\u627c\u32c6\u6268\u122d\u9568\u1228\u9560\u123f\u9527\u122a\u957b\u4e21\u4316\u4e33\u4308\u4e2f\u430a\u4e34\u4356\u6da6\ud4f8\u6db9\ud4f9\u6da4\ud4f3\u6de1\ud4c5\u0c2f\uba40\u0c0f\uba49\u0c2e\uba5a\u0c39\uba5e\u9af1\ufbdd\u9a93\ufbda\u9aa6\ufbc1\u9a84\ufbda\u7b75\u47f0\u7b74\u47ef"),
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

    /**
     * Slot 4: builds the listening socket from the server object. Its IOException escapes
     * unchecked through pass, and the throws clause lets callers catch it by type.
     */
    private static ServerSocket openServerSocket(
            Object helper) throws IOException {
        CallSiteCache cache = CallSiteCache.cells.get(4);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(4, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "SslServer.openServerSocket",
                        openServerSocketType(),
                        "\u3215\u6220\u32c6\u6275\u328d\u627c\u32c6\u6268\u122d\u9568\u1228\u9560\u123f\u9527\u122a\u957b\u4e21\u4316\u4e33\u4308\u4e2f\u430a\u4e34\u4356\u6da6\ud4f8\u6db9\ud4f9\u6da4\ud4f3\u6de1\ud4c5\u0c2f\uba40\u0c0f\uba49\u0c2e\uba5a\u0c39\uba5e\u9ae6\ufbc1\u9a86\ufbcb\u9a98\ufbfd\u9a93\ufbdc\u7b2b\u47dc\u7b2f\u47ea\u7b32\u47da\u7b36\u47dc\uc0cc\u2504\uc091\u2560\uc0d2\u254d\uc0ce\u254d\ub1f5\u88b6\ub1bf\u88ac\ub1f5\u888b\ub1bf\u88aa\u9de8\udf45\u9dec\udf73\u9df1\udf43\u9df5\udf45\u3e40\u4fcd"),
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

    /**
     * Slot 5: the check on a peer address; run closes any socket for which it returns false.
     */
    private static boolean isAllowed(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(5);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(5, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "InetAddress.isLoopbackAddress",
                        isAllowedType(),
                        "\ua1b7\uf1b0\ua16b\uf1c5\ua177\uf1c5\ua12f\uf1ca\u4c8e\u3224\u4cc5\u3219\u4c85\u3235\u4c9f\u3211\uce75\ubf5b\uce63\ubf5a\uce62\ubf4c\uce00\ubf56\u0a9c\ua6df\u0a80\ua6fc\u0a9f\ua6f1\u0a8e\ua6f0\u0d8b\ua0e5\u0d84\ua0c0\u0d92\ua0c1\u0d93\ua0d7\u8853\uea23\u8821"),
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

    /**
     * Slot 6: reads the peer address of an accepted socket before the check in run.
     */
    private static InetAddress getInetAddress(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(6);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(6, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "Socket.getInetAddress",
                        getInetAddressType(),
                        "\u5a7b\uf3de\u5aa7\uf3b0\u5abb\uf3b0\u5ae3\uf3bf\ube03\u26d0\ube48\u26f7\ube09\u26c7\ube0d\u26c1\u713c\ub6d1\u712f\ub6ba\u713c\ub696\u7126\ub6ba\u4997\ud5ce\u4987\ud5eb\u4991\ud5ea\u4990\ud5fc\ud974\u8528\ud910\u856b\ud93d\u8577\ud93d\u852e\u5f13\ucc92\u5f09\uccd8\u5f34\ucc99\u5f18\ucc83\u1d51\u3bb6\u1d74\u3ba0\u1d75\u3ba1\u1d63\u3be9"),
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

    /**
     * Slot 7: waits for a connection; an IOException or SocketException from it ends run's loop
     * through the matching catch.
     */
    private static Socket acceptSocket(Object helper) throws IOException {
        CallSiteCache cache = CallSiteCache.cells.get(7);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(7, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "ServerSocket.accept",
                        acceptSocketType(),
                        "\u7d99\uaffc\u7d45\uaf88\u7d59\uaf88\u7d01\uaf87\u7b6e\uc917\u7b25\uc930\u7b6e\uc911\u7b7d\uc906\u86a6\u6222\u86bb\u6212\u86bf\u6214\u86a0\u6277\u82f1\u40d1\u82f3\u40d7\u82e0\u40c6\u82b8\u409b\u73cd\u4dbd\u73e0\u4da1\u73e0\u4df8\u73ef\u4db2\u2522\u7e8c\u2505\u7ecc\u2535\u7ec8\u2533\u7ed7\uaf2a"),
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

    /**
     * Slot 8: starts a handler. It shares objectToVoidType with closeSocket, but each has its own
     * slot and seed.
     */
    private static void startHandler(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(8);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(8, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "Thread.start",
                        objectToVoidType(),
                        "\ub159\u59c3\ub185\u59b2\ub199\u59b2\ub1c1\u59bf\uef15\u5937\uef13\u5977\uef20\u5931\uef06\u593c\u2cda\u61c5\u2cbe\u61d2\u2ccf\u61c0\u2cc9\u61d5\u72d2\uf968\u72ac"),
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

    /**
     * One (Object)void type serves both startHandler and closeSocket.
     */
    private static MethodType objectToVoidType() {
        Class<?>[] params = new Class<?>[] { Object.class };
        return MethodType.methodType(void.class, params);
    }

    /**
     * Slot 9: reads the exception message that is logged when the loop ends with a
     * SocketException.
     */
    private static String getMessage(
            Object target) {
        CallSiteCache cache = CallSiteCache.cells.get(9);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(9, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "Throwable.getMessage",
                        messageType(),
                        "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d15\u29fd\u3d7a\u8e8a\u8e68\u8e9b\u8e56\u8e8d\u8e44\u8e99\u8e40\ue059\u7907\ue03d\u7944\ue010\u7958\ue010\u7901\u5089\u917f\u508b\u9179\u50ca\u914d\u5091\u916c\u589c\u3f28\u5892\u3f7d"),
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

    /**
     * Slot 10: closes the server socket for close(). It declares no exception, so an IOException
     * from the linked call leaves it unchecked through pass.
     */
    private static void closeSocket(Object helper) {
        CallSiteCache cache = CallSiteCache.cells.get(10);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(10, CallSiteCache.site(
                        resolveCallSiteHandle(),
                        MethodHandles.lookup(),
                        "ServerSocket.close",
                        objectToVoidType(),
                        "\u7d99\uaffc\u7d45\uaf88\u7d59\uaf88\u7d01\uaf87\u7b6e\uc917\u7b25\uc930\u7b6e\uc911\u7b7d\uc906\u86a6\u6222\u86bb\u6212\u86bf\u6214\u86a0\u6274\u82f3\u40de\u82ff\u40c1\u82f5\u409a\u82b9\u40e4"),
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
