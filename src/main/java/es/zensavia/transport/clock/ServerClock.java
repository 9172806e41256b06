/*
 * Keeps one process-wide server clock: a Date seeded from a long kept in the session's holder,
 * replaced from a response header value and advanced by a fixed step, against which other dates
 * are checked. The constructor seeds the time and reads the tolerance and refresh settings;
 * updateFromResponse replaces it from a JAX-WS port's response context, advanceServerTime moves it
 * forward by the refresh interval, and checkServerTime rejects a date that the clock is ahead of
 * by more than the tolerance. Most calls into the JDK, Session and Holder go through private
 * static helpers. Each helper links a call site once, through the bootstrap method, and caches it,
 * or its LinkageError, in its own slot of CallSiteLinkage.cells. The two writers are synchronized,
 * while readers rely on the volatile field.
 */
package es.zensavia.transport.clock;

import es.zensavia.transport.Holder;
import es.zensavia.transport.Session;
import es.zensavia.transport.config.Settings;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.ws.BindingProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerClock {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerClock.class);
    
    /**
     * Current server time. Only the constructor, updateFromResponse and advanceServerTime write
     * it, and each stores a new Date reference. It is volatile so that checkServerTime and
     * getServerTime, which read without the lock, see the latest assignment.
     */
    private volatile Date serverTime;
    /**
     * Largest amount, in milliseconds, by which the server time may be ahead of a checked date.
     * The default 86400000 is 24 × 60 × 60 × 1000, one day. Set only in the constructor.
     */
    private long toleranceMillis;
    /**
     * Step in milliseconds that advanceServerTime adds to the server time and also hands to the
     * session holder. Set only in the constructor.
     */
    private long refreshIntervalMillis;
    
    /**
     * Seeds serverTime from the stored long, then replaces both interval fields with values
     * derived from Settings. The first three assignments are overwritten by the steps below, so
     * only the Settings defaults decide the result when a key is absent.
     */
    private ServerClock() {
        this.serverTime = null;
        this.toleranceMillis = 86400000L;
        this.refreshIntervalMillis = 120000L;
        LOGGER.debug(StringDecoder.decode(""));
        // Formatter built from a decoded pattern; it is used only to render serverTime in the
        // closing debug line.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        // Reads a long from the current session's holder, under a key from StringDecoder.decode,
        // and wraps it in a Date, so serverTime is non-null once construction finishes. A failure
        // in any of the three linked calls propagates out of the constructor.
        long saved = ServerClock.readLong(ServerClock.toHolder(ServerClock.getSession()),
                StringDecoder.decode("SERVER_TIME"));
        this.serverTime = new Date(saved);
        Settings settings = Settings.getInstance();
        // 86400000 is passed as the default argument, one day in milliseconds.
        this.toleranceMillis = settings.getLong(StringDecoder.decode("clock.tolerance"),
                86400000L);
        // The setting is in seconds: the default 300 gives 1000 × 300 = 300000 ms, five minutes.
        // The product is computed in int arithmetic and only then widened to long, so values above
        // 2147483 seconds wrap around.
        this.refreshIntervalMillis = 1000 * settings.getInt(StringDecoder.decode("clock.refresh"),
                300);
        // Logs the seeded time and both intervals. The longs are boxed through linked Long helpers
        // so they can be passed as logger arguments.
        LOGGER.debug(StringDecoder.decode(""),
                ServerClock.formatTime(format,this.serverTime),ServerClock.boxLong(this.toleranceMillis),ServerClock.boxLongAgain(this.refreshIntervalMillis));
    }
    
    /**
     * Package-private entry used by the holder's static initializer. The marker is ignored and all
     * work happens in the private constructor.
     */
    ServerClock(byte marker) {
        this();
    }
    
    /**
     * Returns the ServerClock produced by the call site linked in slot 7. The first call pays for
     * decoding and linking, and later calls reuse the cached site.
     */
    public static ServerClock getInstance() {
        return ServerClock.currentInstance();
    }
    
    /**
     * Static shortcut that fetches the instance and runs checkServerTime on it, so it throws
     * IllegalStateException in the same cases.
     */
    public static void checkDate(Date date) {
        getInstance().checkServerTime(date);
    }
    
    // Lazy holder: the instance is created on first use of getInstance().
    private static final class InstanceHolder {
        /**
         * Built during InstanceHolder class initialization, which the JVM runs at most once under
         * its own lock, so concurrent first users of this holder see a single instance.
         */
        static final ServerClock INSTANCE = new ServerClock((byte) 0);
        
        /**
         * Returns the one INSTANCE; the first call to it triggers the class initialization above.
         */
        static ServerClock instance() {
            return INSTANCE;
        }
    }
    
    /**
     * Returns the current reference without copying. Updates assign fresh Date objects, so a
     * reference obtained here keeps its value after later updates unless the caller changes it.
     */
    public final Date getServerTime() {
        return serverTime;
    }
    
    /**
     * Compares a client date with serverTime and throws IllegalStateException when the server is
     * ahead by more than toleranceMillis. It is not synchronized, so it reads the volatile field
     * directly and may see a value set concurrently by an update.
     */
    public final void checkServerTime(Date serverDate) {
        // Uses a fresh SimpleDateFormat on each call, because this method runs without a lock and
        // a SimpleDateFormat keeps mutable state while it works.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("dd/MM/yyyy HH:mm:ss"));
        LOGGER.debug(StringDecoder.decode(""),
                ServerClock.formatTimeAgain(sdf,serverDate),ServerClock.formatTimeOfServer(sdf,this.serverTime));
        // With no server time there is nothing to compare against, so every date is accepted.
        if (this.serverTime == null) {
            return;
        }
        // Positive when the server time is later than serverDate, negative when it is earlier.
        long diff = ServerClock.epochMillis(this.serverTime) - ServerClock.epochMillisAgain(serverDate);
        // The test is strictly greater. With the one-day default, a date 25 hours behind the
        // server gives 90000000 > 86400000 and throws. A date exactly 24 hours behind gives
        // 86400000 and passes, and any date ahead of the server gives a negative diff and passes.
        if (diff > this.toleranceMillis) {
            // The decoded template receives the checked date as argument 0 and the server time as
            // argument 1, both rendered with sdf.
            throw new IllegalStateException(ServerClock.formatMessage(StringDecoder.decode("La fecha {0} es anterior en más de la tolerancia permitida a la hora del servidor {1}"),
                    new Object[]{ServerClock.formatTimeOfDate(sdf,serverDate),ServerClock.formatTimeOfField(sdf,this.serverTime)}));
        }
    }
    
    /**
     * Replaces serverTime with the date found in the port's last response and records it in the
     * session holder. Returns true on success, or false after logging on any failure. Synchronized
     * with advanceServerTime so the two writers never interleave.
     */
    public final synchronized boolean updateFromResponse(BindingProvider port) {
        try {
            // The response context entry is cast to a map of names to value lists. If the entry or
            // the named list is missing, the NullPointerException is caught below and the method
            // returns false.
            @SuppressWarnings("unchecked")
            List<String> headers = ((Map<String, List<String>>) port.getResponseContext().
                get(StringDecoder.decode("javax.xml.ws.http.response.headers"))).get(StringDecoder.decode("Date"));
            // Only the first value is used. An empty list throws IndexOutOfBoundsException, which
            // also ends in false.
            String serverDateStr = headers.get(0);
            LOGGER.debug(StringDecoder.decode(""),
                    serverDateStr);
            // Locale.US is fixed so that any textual fields in the decoded pattern are matched
            // against English names, whatever the JVM default locale is.
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("EEE, dd MMM yyyy HH:mm:ss zzz"), Locale.US);
            // Parses the string to a Date, turns it into an Instant and places that Instant in the
            // system default zone. The result holds the local wall-clock time together with the
            // offset in force at that instant.
            ZonedDateTime local = ServerClock.atZoneAgain(ServerClock.toInstantAgain(ServerClock.parseDate(sdf,serverDateStr)),ServerClock.defaultZone());
            // Drops the zone, keeping only the wall-clock fields for the rebuild below.
            LocalDateTime ldt = ServerClock.toLocalDateTime(local);
            // the offset read keeps the hour that daylight saving time repeats
            ZonedDateTime zdt = ZonedDateTime.ofLocal(ldt,ServerClock.defaultZoneAgain(),local.getOffset());
            // Converts the rebuilt zoned time back to an Instant and then to a Date. This Date is
            // the value both stored in the holder and assigned to the field.
            Date serverDateRounded = ServerClock.toDate(ServerClock.toInstant(zdt));
            Holder holder;
            // Calls the holder helper in slot 24 with the new epoch millis and the decoded key.
            // Only when it returns false is the value inserted through the helper in slot 28. Both
            // calls take the value first and the key second, unlike putLong.
            if (!ServerClock.holderContains(holder = ServerClock.toHolderAgain(ServerClock.getSessionAgain()),ServerClock.epochMillisOfDate(serverDateRounded),StringDecoder.decode("SERVER_TIME"))) {
                ServerClock.holderPut(holder,ServerClock.epochMillisOfField(serverDateRounded),StringDecoder.decode("SERVER_TIME"));
            }
            // Assigned only after the holder calls, so a failure in any of them leaves the
            // previous server time in place.
            this.serverTime = serverDateRounded;
            SimpleDateFormat ut = new SimpleDateFormat(StringDecoder.decode(""));
            LOGGER.debug(StringDecoder.decode(""),
                    ServerClock.formatTimeOfLocal(ut,this.serverTime));
            // Reached only when every step above succeeded.
            return true;
        } catch (ParseException pe) {
            // A ParseException from the linked parse call reaches this catch unwrapped, because
            // pass rethrows it as it is.
            LOGGER.error(StringDecoder.decode(""),
                    pe);
        } catch (Throwable e) {
            // Everything else lands here instead of propagating, including the
            // NullPointerException from missing entries, a ClassCastException from the map cast
            // and the errors of a failed link.
            LOGGER.error(StringDecoder.decode(""),
                    e);
        }
        // Both catch paths fall through to here.
        return false;
    }
    
    /**
     * Moves serverTime forward by one refresh interval and passes the same delta to the session
     * holder, under a key from TextDecoder.decode. Synchronized against updateFromResponse.
     */
    public final synchronized void advanceServerTime() {
        long delta = this.refreshIntervalMillis;
        // The arguments go in the order holder, key, value, the reverse of the holderContains and
        // holderPut calls. The holder call runs before the field update, so if it throws,
        // serverTime stays as it was.
        ServerClock.putLong(ServerClock.toHolderLast(ServerClock.getSessionLast()),TextDecoder.decode("SERVER_TIME"),delta);
        // With the five-minute default, a server time of 10:00:00 becomes 10:05:00. A new Date is
        // built instead of changing the old one, so references handed out earlier keep their
        // value.
        this.serverTime = new Date(ServerClock.epochMillisOfTime(this.serverTime) + delta);
        // Formatter used only for the debug line that follows.
        SimpleDateFormat sdf = new SimpleDateFormat(TextDecoder.decode(""));
        LOGGER.debug(TextDecoder.decode(""),
                ServerClock.boxLongOfRefresh(delta),ServerClock.formatTimeOfNow(sdf,this.serverTime));
    }
    
    // Decodes the call-site descriptor with the key chars, then resolves the static or virtual target.
    private static final Object bootstrap(Object lookup, Object keySource, Object callType, Object encoded) {
        // attempt becomes 2 at the very start of the body, so the outer loop runs once. Success
        // returns from inside the loop. Any exception goes through continue to the loop test,
        // which then fails and leads to the final BootstrapMethodError.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                // Four 32-bit state words, reset to zero on every call, so the output depends only
                // on the key and on character positions.
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int[] key = new int[4];
                // Accepts the key as either char[] or String. The first pass tries the array cast;
                // if that throws, keyAttempt is already 2, so continue reaches the String branch.
                // A key of any other type fails that cast too and ends the bootstrap.
                int keyAttempt = 0;
                char[] keyChars;
                while (true) {
                    if (keyAttempt != 0) {
                        keyChars = ((String) keySource).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) keySource;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                // Packs the first eight key characters into four ints, with the odd-indexed
                // character in the high half: characters 0x0041 and 0x0042 give key[0] =
                // 0x00420041. A key shorter than eight characters throws
                // ArrayIndexOutOfBoundsException and the bootstrap fails.
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                // The encoded descriptor is taken the same way. A char[] is decoded in place,
                // while a String yields a fresh copy from toCharArray.
                int dataAttempt = 0;
                char[] data;
                while (true) {
                    if (dataAttempt != 0) {
                        data = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        dataAttempt += 2;
                        data = (char[]) encoded;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                int length = data.length;
                for (int i = 0; i < length; i++) {
                    // At every eighth index, starting at 0, the state is stirred for 48 rounds
                    // before use. The state carries over from block to block, so the stream for
                    // block k comes from k + 1 stirrings that start at zero.
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            // All arithmetic is int and wraps on overflow, and >> is the
                            // sign-extending shift. Each round adds key[round % 4] plus the round
                            // number, so rounds 0, 4, 8 and onward use key[0].
                            stateB += stateA + (stateA << 6 ^ stateA >> 8) + (key[round % 4] + round);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (key[round % 4] + round);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (key[round % 4] + round);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (key[round % 4] + round);
                        }
                    }
                    // Within each block, positions 0 and 4 are XORed with the high 16 bits of
                    // stateA and positions 1 and 5 with the low 16 bits of stateB. Positions 2 and
                    // 6 take the high bits of stateC, and 3 and 7 the low bits of stateD. The char
                    // cast keeps the low 16 bits of the result.
                    switch (i % 8) {
                        case 0:
                        case 4:
                            data[i] = (char) (stateA >> 16 ^ data[i]);
                            break;
                        case 1:
                        case 5:
                            data[i] = (char) (stateB ^ data[i]);
                            break;
                        case 2:
                        case 6:
                            data[i] = (char) (stateC >> 16 ^ data[i]);
                            break;
                        case 3:
                        case 7:
                            data[i] = (char) (stateD ^ data[i]);
                            break;
                        default:
                            break;
                    }
                }
                // In the decoded layout, data[1] is the length n of the class name that starts at
                // index 2. Class.forName loads it with this class's loader, and a bad name throws
                // ClassNotFoundException into the catch below.
                Class<?> clsForName = Class.forName(new String(data, 2, data[1]));
                MethodHandle target;
                switch (data[0]) {
                    case '\u00b8':
                        // After the class name, data[n + 2] holds the method-name length m, and
                        // the name spans indexes n + 3 to n + 2 + m. Everything from n + m + 3 to
                        // the end is a JVM method descriptor. For n = 16 and m = 6 the name is
                        // data[19..24] and the descriptor starts at index 25.
                        target = ((MethodHandles.Lookup) lookup)
                                .findStatic(clsForName, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), ServerClock.class.getClassLoader()));
                        break;
                    default:
                        // Uses the same offsets as the static branch. findVirtual adds the
                        // receiver as the first parameter of the resulting handle.
                        target = ((MethodHandles.Lookup) lookup)
                                .findVirtual(clsForName, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), ServerClock.class.getClassLoader()));
                        break;
                }
                // Adapts the found handle to the call-site type, whose parameters are mostly
                // Object. asType inserts the casts and boxing, and it throws
                // WrongMethodTypeException, caught below, when no such conversion exists.
                handle = target.asType((MethodType) callType);
            } catch (Exception e) {
                continue;
            }
            // A ConstantCallSite's target never changes, so the cached site keeps this handle for
            // as long as the class is loaded.
            return new ConstantCallSite(handle);
        }
        // Carries no cause. CallSiteLinkage.link rethrows it as it is, and the calling helper
        // caches it as its slot's error.
        throw new BootstrapMethodError();
    }
    
    /**
     * Holder read used by the constructor, with call shape (Object, Object) returning long, in
     * slot 0. Every linked helper below repeats this pattern with its own slot, label, call-site
     * type and encoded descriptor.
     */
    private static final long readLong(Object t, Object u) {
        // A null slot means the call has not been linked yet. Two threads may both link it; keep
        // stores only the first result, and both then use the stored one.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // The label string is passed as the bootstrap's key source, so its first eight
                // characters must stay exactly as they are. Changing them changes the key, and the
                // encoded descriptor no longer decodes. The third argument is the call-site type
                // that link compares with the resulting target.
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Holder.getLong", sigReadLong(),
                        "\u6eea\u4a41\u6e39\u4a2e\u6e72\u4a27\u6e39\u4a33\u445f\uef81\u445a\uef89\u444d\uefce\u4458\uef92\ud546\u7673\ud554\u766d\ud548\u766f\ud553\u7633\ue108\u9a27\ue12c\u9a2c\ue125\u9a3a\ue147\u9a2f\u8a4f\u40da\u8a66\u40c1\u8a44\u40c9\u8a02\u40e2\u93ca\u0a71\u93d6\u0a71\u938f\u0a7c\u93c1\u0a7e\u7b10\u4e4e\u7b24\u4e15\u7b05\u4e08\u7b19\u4e06\ud84c\u6830\ud83d"),
                        null);
            } catch (LinkageError error) {
                // A LinkageError, including the BootstrapMethodError from link, is stored in the
                // slot, so every later call rethrows the same error without trying to link again.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact demands an exact type match: the arguments are statically Object and the
            // result cast is to long, which must equal sigReadLong(). Changing a parameter's
            // declared type here would fail with WrongMethodTypeException.
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            // pass rethrows the Throwable unchanged, checked or not. The throw keyword only
            // satisfies the compiler, since pass never returns.
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Handle to this class's own bootstrap method, cached in slot 1 under the same
     * first-writer-wins rule. Linking for every other slot goes through it.
     */
    private static final MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                // Looked up by name and by sigBootstrap(), so renaming bootstrap or changing its
                // four Object parameters makes this lookup fail.
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(ServerClock.class, "bootstrap", sigBootstrap()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are turned into the matching LinkageError before being
                // cached, so get() can rethrow them as unchecked errors.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        // Rethrows the cached error if the lookup failed; otherwise returns the handle.
        return (MethodHandle) linked.get();
    }
    
    /**
     * Four Object parameters and an Object result, matching bootstrap exactly. invokeWithArguments
     * in link passes the lookup, label, type and encoded text in that order.
     */
    private static final MethodType sigBootstrap() {
        return MethodType.methodType(Object.class,Object.class,Object.class,Object.class,Object.class);
    }
    
    /**
     * (Object, Object) → long: the holder and key go in, and the stored value comes out.
     */
    private static final MethodType sigReadLong() {
        return MethodType.methodType(long.class,Object.class,Object.class);
    }
    
    /**
     * Slot 2 takes the session as an Object and returns a Holder for the constructor. Slots 25 and
     * 32 use the same label and encoded text, so editing one copy means editing all three.
     */
    private static final Holder toHolder(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getHolder", sigToHolder(),
                        "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675c\u7846\ucea8\u7855\uce85\u784e\ucea1\u7845\ucea8\uddb7\ua4c0\uddec\ua4a4\udda0\ua49b\uddea\ua492\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\u4ea9\uaea5\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uaf2f\u8a7b\uc781\u9904\uc7bd\u9944\uc799\u994f\uc790\u9959\u2629"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (Holder) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Object → Holder, shared by the three session-to-holder helpers.
     */
    private static final MethodType sigToHolder() {
        return MethodType.methodType(Holder.class,Object.class);
    }
    
    /**
     * Slot 3 takes no arguments and returns the Session for the constructor's holder read. Slots
     * 26 and 33 repeat the same link for the other two holder paths.
     */
    private static final Session getSession() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sigGetSession(),
                        "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Empty parameter list returning Session, which is why invokeExact() is called with no
     * arguments.
     */
    private static final MethodType sigGetSession() {
        return MethodType.methodType(Session.class);
    }
    
    /**
     * Slot 4 takes a formatter and a Date as Objects and returns the text for the constructor's
     * debug line. Slots 8, 9, 13, 14, 30 and 37 hold identical links, one for each place where a
     * date is rendered.
     */
    private static final String formatTime(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.format", sigFormatTime(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d52\uf7f3\ua4d3\ue59f\ua4d1\ue58c\ua4c8\ue5c5\ua4f0\ue587\u264d\u0fd3\u264d\u0f8a\u2659\u0fd1\u2645\u0fc9\ua5d4\u0906\ua59a\u0936\ua59e\u0979\ua5d2\u090e\u5a8b\u6dfa\u5a97\u6dfa\u5ace\u6df7\u5a80\u6df5\u7b8d\u2ecb\u7bb9\u2e90\u7b98\u2e8d\u7b84\u2e83\ub30f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object, Object) → String, shared by all seven date-rendering helpers.
     */
    private static final MethodType sigFormatTime() {
        return MethodType.methodType(String.class,Object.class,Object.class);
    }
    
    /**
     * Slot 5 boxes the tolerance for the constructor's log line. Slots 6 and 36 repeat this link
     * for the refresh interval.
     */
    private static final Long boxLong(long value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Long.valueOf", sigBoxLong(),
                        "\u963a\u5b13\u96e8\u5b7c\u96f4\u5b7c\u96ac\u5b71\u8ce8\u3fdc\u8cee\u3f9c\u8cc5\u3fdd\u8ce7\u3fd5\u9b1c\ua861\u9b7a\ua87b\u9b6e\ua872\u9b54\ua871\u0208\uf609\u0209\uf60f\u024a\uf622\u0256\uf622\uc380\uf3df\uc3ce\uf3dd\uc3c8\uf39c\uc3e3\uf3dc\u2da0\u2af2\u2df5"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteLinkage.pass(th);
        }
    }
    
    /**
     * long → Long. The primitive parameter means callers must pass a long, since an int would not
     * match exactly.
     */
    private static final MethodType sigBoxLong() {
        return MethodType.methodType(Long.class, long.class);
    }
    
    /**
     * Slot 6 is the same link as slot 5 and boxes the refresh interval for the constructor's log
     * line.
     */
    private static final Long boxLongAgain(long value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Long.valueOf", sigBoxLong(),
                        "\u963a\u5b13\u96e8\u5b7c\u96f4\u5b7c\u96ac\u5b71\u8ce8\u3fdc\u8cee\u3f9c\u8cc5\u3fdd\u8ce7\u3fd5\u9b1c\ua861\u9b7a\ua87b\u9b6e\ua872\u9b54\ua871\u0208\uf609\u0209\uf60f\u024a\uf622\u0256\uf622\uc380\uf3df\uc3ce\uf3dd\uc3c8\uf39c\uc3e3\uf3dc\u2da0\u2af2\u2df5"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteLinkage.pass(th);
        }
    }
    
    /**
     * Slot 7 is the no-argument lookup behind getInstance, returning a ServerClock.
     */
    private static final ServerClock currentInstance() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "ServerClock$InstanceHolder.instance", sigCurrent(),
                        "\u0a17\u6e8e\u0aca\u6ecb\u0a81\u6ec2\u0aca\u6ed6\u7b8e\u91e6\u7b8b\u91ee\u7b9c\u91a9\u7b89\u91f5\ub434\u0db9\ub426\u0da7\ub43a\u0da5\ub421\u0df9\u8b65\u8e32\u8b69\u8e3d\u8b6d\u8e70\u8b55\u8e3b\u824f\ub92c\u8258\ub928\u827e\ub936\u8252\ub939\u715c\ue729\u717e\ue763\u7144\ue779\u7156\ue763\u5e66\u71f0\u5e4d\u71fa\u5e69\u71f1\u5e60\u71e7\ud9bc\u5d3e\ud9da\u5d24\ud9c0\u5d36\ud9da\u5d34\u8ce6\u8666\u8caa\u8602\u8ce6\u863d\u8cac\u8634\ufd88\u69c9\ufd9e\u69c6\ufd9b\u69ce\ufd8c\u6988\u9a50\u2c43\u9a45\u2c5f\u9a57\u2c41\u9a4b\u2c43\u7368\u4feb\u737f\u4fa8\u7373\u4fa7\u7377\u4feb\u33d4\ua2cf\u33f5\ua2dc\u33e2\ua2d8\u33c4\ua2c6\u2682\u4c3f\u2686\u4c67"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (ServerClock) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * No parameters and a ServerClock result.
     */
    private static final MethodType sigCurrent() {
        return MethodType.methodType(ServerClock.class);
    }
    
    /**
     * Slot 8 renders the checked date for checkServerTime's debug line.
     */
    private static final String formatTimeAgain(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.format", sigFormatTime(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d52\uf7f3\ua4d3\ue59f\ua4d1\ue58c\ua4c8\ue5c5\ua4f0\ue587\u264d\u0fd3\u264d\u0f8a\u2659\u0fd1\u2645\u0fc9\ua5d4\u0906\ua59a\u0936\ua59e\u0979\ua5d2\u090e\u5a8b\u6dfa\u5a97\u6dfa\u5ace\u6df7\u5a80\u6df5\u7b8d\u2ecb\u7bb9\u2e90\u7b98\u2e8d\u7b84\u2e83\ub30f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 9 renders the current server time for that same debug line.
     */
    private static final String formatTimeOfServer(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.format", sigFormatTime(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d52\uf7f3\ua4d3\ue59f\ua4d1\ue58c\ua4c8\ue5c5\ua4f0\ue587\u264d\u0fd3\u264d\u0f8a\u2659\u0fd1\u2645\u0fc9\ua5d4\u0906\ua59a\u0936\ua59e\u0979\ua5d2\u090e\u5a8b\u6dfa\u5a97\u6dfa\u5ace\u6df7\u5a80\u6df5\u7b8d\u2ecb\u7bb9\u2e90\u7b98\u2e8d\u7b84\u2e83\ub30f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 10 is Object → long for the server time, the first operand of the difference in
     * checkServerTime.
     */
    private static final long epochMillis(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.getTime", sigEpoch(),
                        "\ua13c\ub5a0\ua1e0\ub5cf\ua1fc\ub5cf\ua1a4\ub5db\u25f8\ub7ea\u25e0\ub7ad\u25c8\ub7e2\u25f8\ub7e6\u2c3e\u2476\u2c5c\u2465\u2c6d\u2478\u2c54\u2474\u7812\u46e6\u7870"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object) → long, shared by the five millisecond-reading helpers in slots 10, 11, 27, 29 and
     * 35.
     */
    private static final MethodType sigEpoch() {
        return MethodType.methodType(long.class,Object.class);
    }
    
    /**
     * Slot 11 reads the checked date's milliseconds, the operand that is subtracted.
     */
    private static final long epochMillisAgain(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.getTime", sigEpoch(),
                        "\ua13c\ub5a0\ua1e0\ub5cf\ua1fc\ub5cf\ua1a4\ub5db\u25f8\ub7ea\u25e0\ub7ad\u25c8\ub7e2\u25f8\ub7e6\u2c3e\u2476\u2c5c\u2465\u2c6d\u2478\u2c54\u2474\u7812\u46e6\u7870"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 12 fills the message template with the array of two rendered dates. The array goes in
     * as Object[], which matches sigFormat's second parameter.
     */
    private static final String formatMessage(Object t, Object[] p) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "MessageFormat.format", sigFormat(),
                        "\u9d7b\ua5de\u9da9\ua5a8\u9db5\ua5a8\u9ded\ua5bd\udabb\u1800\udaaa\u1856\uda93\u181d\udaad\u180b\u6852\udb3e\u6856\udb1f\u685c\udb2b\u685e\udb38\u93f0\u62af\u93e2\u62c6\u93f6\u62c4\u93e5\u62dd\u3836\u87a1\u3874\u878c\u3868\u878c\u3831\u8781\ua478\ub2d8\ua47e\ub299\ua44a\ub2c2\ua46b\ub2df\u5040\uabcb\u5015\uabf7\u5062\uabc6\u504f\uabda\u0c5f\u94a2\u0c52\u94ec\u0c50\u94ea\u0c11\u94c2\u564e\uc8c2\u5649\uc8cb\u5658\uc893\u5605\uc8e4\ub2f5\u03af\ub2e9\u03af\ub2b0\u03a2\ub2fe\u03a0\u26fe\u8c47\u26ca\u8c1c\u26eb\u8c01\u26f7\u8c0f\u470f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, p);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object, Object[]) → String.
     */
    private static final MethodType sigFormat() {
        return MethodType.methodType(String.class, Object.class, Object[].class);
    }
    
    /**
     * Slot 13 renders the checked date for the exception message.
     */
    private static final String formatTimeOfDate(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.format", sigFormatTime(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d52\uf7f3\ua4d3\ue59f\ua4d1\ue58c\ua4c8\ue5c5\ua4f0\ue587\u264d\u0fd3\u264d\u0f8a\u2659\u0fd1\u2645\u0fc9\ua5d4\u0906\ua59a\u0936\ua59e\u0979\ua5d2\u090e\u5a8b\u6dfa\u5a97\u6dfa\u5ace\u6df7\u5a80\u6df5\u7b8d\u2ecb\u7bb9\u2e90\u7b98\u2e8d\u7b84\u2e83\ub30f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable th) {
            throw CallSiteLinkage.pass(th);
        }
    }
    
    /**
     * Slot 14 renders the server time for the exception message.
     */
    private static final String formatTimeOfField(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.format", sigFormatTime(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d52\uf7f3\ua4d3\ue59f\ua4d1\ue58c\ua4c8\ue5c5\ua4f0\ue587\u264d\u0fd3\u264d\u0f8a\u2659\u0fd1\u2645\u0fc9\ua5d4\u0906\ua59a\u0936\ua59e\u0979\ua5d2\u090e\u5a8b\u6dfa\u5a97\u6dfa\u5ace\u6df7\u5a80\u6df5\u7b8d\u2ecb\u7bb9\u2e90\u7b98\u2e8d\u7b84\u2e83\ub30f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 15 turns the rebuilt Instant, passed as an Object, into the Date that
     * updateFromResponse stores.
     */
    private static final Date toDate(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.from", sigToDate(),
                        "\ub007\u959f\ub0d5\u95f0\ub0c9\u95f0\ub091\u95e4\ua575\ucad0\ua56d\uca97\ua545\ucad8\ua575\ucadc\uc3bc\ua9af\uc3ca\ua9a6\uc3d5\ua9e1\uc3f4\ua9a3\u501e\u270f\u501e\u2756\u500b\u2710\u5012\u271c\u7c9f\u074c\u7cde\u0776\u7cc4\u0764\u7cde\u0771\u7aa3\u14d2\u7ad4\u1491\u7af9\u148d\u7af9\u14d4\u2437\u56b3\u242b\u56ab\u246d\u5683\u2423\u56b3\uc1b3\u5210"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object) → Date.
     */
    private static final MethodType sigToDate() {
        return MethodType.methodType(Date.class, Object.class);
    }
    
    /**
     * Slot 16 takes the ZonedDateTime as an Object and returns an Instant; it is the step just
     * before slot 15.
     */
    private static final Instant toInstant(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "ZonedDateTime.toInstant", sigToInstant(),
                        "\ue836\u8239\ue8ea\u824f\ue8f6\u824f\ue8ae\u825a\u53bf\ue6e9\u53b3\ue6aa\u538c\ue6eb\u53b8\ue6e1\u98b1\u026b\u98b4\u025b\u98b0\u027b\u98bc\u0242\ue8f1\ub3ae\ue8e0\ub3c8\ue8dd\ub3c9\ue8e7\ub3d3\u5c20\u08bc\u5c35\u08fa\u5c68\u089e\u5c2b\u08b3\u4aad\u833a\u4af4\u832f\u4ab2\u8336\u4abe\u8374\u2aef\u76d3\u2ad5\u76c9\u2ac7\u76d3\u2ad2\u7686"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (Instant) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object) → Instant, shared with slot 20.
     */
    private static final MethodType sigToInstant() {
        return MethodType.methodType(Instant.class, Object.class);
    }
    
    /**
     * Slot 17 takes two Objects and returns a ZonedDateTime. It has the same call-site type as
     * slot 19 but is linked from a different label and descriptor.
     */
    private static final ZonedDateTime atZone(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "LocalDateTime.atZone", sigAtZone(),
                        "\u2b2f\ufadf\u2bf3\ufaa9\u2bef\ufaa9\u2bb7\ufabc\u9c16\u23f5\u9c1a\u23b6\u9c33\u23f7\u9c1c\u23f9\u64b3\u2ed8\u64be\u2ee8\u64ba\u2ec8\u64b6\u2ef1\u22ea\u8c55\u22ee\u8c27\u22d5\u8c3c\u22e1\u8c36\u9964\u8688\u9926\u86a5\u993a\u86a5\u9963\u86b0\ubc59\uc375\ubc55\uc337\ubc6a\uc377\ubc5e\uc37d\u72c5\ua6b4\u72b7\ua6f9\u72c0\ua6ba\u72ed\ua6a6\u800d\u1adb\u8018\u1a9d\u8001\u1a91\u8043\u1aae\u9328\uefae\u9322\uefa4\u9303\uefa1\u9333\uefa5\u1ab3\u90aa\u1a8a\u90a6\u1adc"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (ZonedDateTime) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object, Object) → ZonedDateTime, shared by slots 17 and 19.
     */
    private static final MethodType sigAtZone() {
        return MethodType.methodType(ZonedDateTime.class, Object.class, Object.class);
    }
    
    /**
     * Slot 18 takes the zoned time and returns the LocalDateTime that updateFromResponse rebuilds
     * with its preferred offset.
     */
    private static final LocalDateTime toLocalDateTime(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "ZonedDateTime.toLocalDateTime", sigToLocalDateTime(),
                        "\ue836\u8239\ue8ea\u824f\ue8f6\u824f\ue8ae\u825a\u53bf\ue6e9\u53b3\ue6aa\u538c\ue6eb\u53b8\ue6e1\u98b1\u026b\u98b4\u025b\u98b0\u027b\u98bc\u0242\ue8f1\ub3a8\ue8e0\ub3c8\ue8d8\ub3c8\ue8f7\ub3c6\u5c2d\u0896\u5c20\u08a6\u5c24\u0886\u5c28\u08bf\u4abe\u8373\u4af2\u8317\u4ab1\u833a\u4aad\u833a\u2a89\u76c9\u2acf\u76d0\u2ac3\u7692\u2aea\u76d2\u0509\u7fbd\u0506\u7f98\u050b\u7fa8\u050f\u7f88\ued60\u4106\ued6c\u4150"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            return (LocalDateTime) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    private static final MethodType sigToLocalDateTime() {
        return MethodType.methodType(LocalDateTime.class, Object.class);
    }
    
    /**
     * Slot 19 combines the parsed Instant with the zone from slot 22.
     */
    private static final ZonedDateTime atZoneAgain(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Instant.atZone", sigAtZone(),
                        "\uc461\ud4b5\uc4bd\ud4c5\uc4a1\ud4c5\uc4f9\ud4d0\ua94d\u24b5\ua941\u24f6\ua96d\u24b6\ua957\u24ac\uf71a\u9e2b\uf70f\u9e43\uf71a\u9e31\uf721\u9e2a\u6b01\uaa8b\u6b47\uaaa2\u6b05\uaa8f\u6b19\uaa8f\u5feb\u77cc\u5fad\u77d5\u5fa1\u7797\u5f9e\u77d7\u4b66\u6b8d\u4b41\u6b8c\u4b33\u6bc1\u4b44\u6b82\u559e\ua6e1\u559e\ua6b8\u558b\ua6fe\u5592\ua6f2\ude97\uf443\uded7\uf477\udedd\uf47d\udefc\uf478\ufbea\ubd33\ufbca\ubd3f\ufbf3\ubd33\ufba5"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            return (ZonedDateTime) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 20 turns the parsed Date into an Instant.
     */
    private static final Instant toInstantAgain(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.toInstant", sigToInstant(),
                        "\uad3b\u8eb7\uade7\u8ed8\uadfb\u8ed8\uada3\u8ecc\ue3f8\uf4e7\ue3e0\uf4a0\ue3c8\uf4ef\ue3f8\uf4eb\u938d\ued4b\u93eb\ued76\u93ea\ued4c\u93f0\ued5e\u9da7\u61ee\u9de1\u61b3\u9d85\u61f0\u9da8\u61ec\u6b71\u8cad\u6b64\u8ceb\u6b7d\u8ce7\u6b3f\u8ccb\u0c32\u9609\u0c28\u961b\u0c32\u960e\u0c67"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (Instant) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 21 parses the header text. It declares ParseException because pass rethrows the
     * target's checked exception unchanged, and updateFromResponse catches it by type.
     */
    private static final Date parseDate(Object t, Object u) throws ParseException {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.parse", sigParseDate(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d51\uf7e5\ua4dd\ue59f\ua4cf\ue588\ua494\ue5a1\ua4d6\ue58c\u265a\u0fc4\u2603\u0fc9\u264d\u0fcb\u264b\u0f8a\ua5a8\u0936\ua589\u092b\ua595\u0925\ua5c0\u096b\u5aad\u6df1\u5a80\u6ded\u5a80\u6db4\u5a94\u6def\u7b83\u2e88\u7bc5\u2ea0\u7b8b\u2e90\u7b8f\u2edf"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object, Object) → Date.
     */
    private static final MethodType sigParseDate() {
        return MethodType.methodType(Date.class, Object.class, Object.class);
    }
    
    /**
     * Slot 22 is the no-argument zone lookup used to place the parsed instant.
     */
    private static final ZoneId defaultZone() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "ZoneId.systemDefault", sigZone(),
                        "\u01f9\udfd3\u012b\udfa2\u0137\udfa2\u016f\udfb7\ud60f\ued12\ud603\ued51\ud63c\ued10\ud608\ued1a\udd1f\u18bd\udd5b\u18aa\udd2f\u18aa\udd22\u18bc\uf1e8\u4bc0\uf1e0\u4be2\uf1e4\u4bf1\uf1e9\u4bf0\ua0ec\u83f5\ua088\u83b6\ua0a5\u83aa\ua0a5\u83f3\u292c\u4201\u2935\u420d\u2977\u4232\u2937\u4206\u5b65\u332e\u5b64\u335c"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }
        try {
            return (ZoneId) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * No parameters and a ZoneId result, shared with slot 23.
     */
    private static final MethodType sigZone() {
        return MethodType.methodType(ZoneId.class);
    }
    
    /**
     * Slot 23 is the same lookup again; it supplies the zone passed to ZonedDateTime.ofLocal.
     */
    private static final ZoneId defaultZoneAgain() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "ZoneId.systemDefault", sigZone(),
                        "\u01f9\udfd3\u012b\udfa2\u0137\udfa2\u016f\udfb7\ud60f\ued12\ud603\ued51\ud63c\ued10\ud608\ued1a\udd1f\u18bd\udd5b\u18aa\udd2f\u18aa\udd22\u18bc\uf1e8\u4bc0\uf1e0\u4be2\uf1e4\u4bf1\uf1e9\u4bf0\ua0ec\u83f5\ua088\u83b6\ua0a5\u83aa\ua0a5\u83f3\u292c\u4201\u2935\u420d\u2977\u4232\u2937\u4206\u5b65\u332e\u5b64\u335c"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(23, null, error);
            }
        }
        try {
            return (ZoneId) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 24 takes the holder, value and key and returns a boolean. updateFromResponse inserts
     * through slot 28 only when this returns false.
     */
    private static final boolean holderContains(Object t, long x, Object z) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Holder.updateLong", sigHolderEntry(),
                        "\uba9f\u1f4d\uba4c\u1f22\uba07\u1f2b\uba4c\u1f3f\ue615\u759a\ue610\u7592\ue607\u75d5\ue612\u7589\u70dc\u2c86\u70ce\u2c98\u70d2\u2c9a\u70c9\u2cc6\uc12c\ud88c\uc108\ud887\uc101\ud891\uc16e\ud896\u2e69\u4555\u2e78\u4545\u2e7c\u457d\u2e76\u455f\ucb3e\u2815\ucb13\u2871\ucb33\u285c\ucb2f\u285c\u7ea1\ud0b3\u7eef\ud0b1\u7ee9\ud0f0\u7edd\ud0ab\u2aca\uf600\u2ad6\uf60e\u2a83\uf640\u2ae2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(t, x, z);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }
    
    /**
     * (Object, long, Object) → boolean, with the value in the middle and the key last.
     */
    private static final MethodType sigHolderEntry() {
        return MethodType.methodType(boolean.class, Object.class, long.class, Object.class);
    }
    
    /**
     * Slot 25 is the session-to-holder link for updateFromResponse.
     */
    private static final Holder toHolderAgain(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getHolder", sigToHolder(),
                        "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675c\u7846\ucea8\u7855\uce85\u784e\ucea1\u7845\ucea8\uddb7\ua4c0\uddec\ua4a4\udda0\ua49b\uddea\ua492\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\u4ea9\uaea5\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uaf2f\u8a7b\uc781\u9904\uc7bd\u9944\uc799\u994f\uc790\u9959\u2629"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(25, null, error);
            }
        }
        try {
            return (Holder) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 26 is the session lookup for updateFromResponse.
     */
    private static final Session getSessionAgain() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sigGetSession(),
                        "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(26, null, error);
            }
        }
        try {
            return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 27 reads the milliseconds of the new date for the slot 24 holder call.
     */
    private static final long epochMillisOfDate(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(27,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.getTime", sigEpoch(),
                        "\ua13c\ub5a0\ua1e0\ub5cf\ua1fc\ub5cf\ua1a4\ub5db\u25f8\ub7ea\u25e0\ub7ad\u25c8\ub7e2\u25f8\ub7e6\u2c3e\u2476\u2c5c\u2465\u2c6d\u2478\u2c54\u2474\u7812\u46e6\u7870"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(27, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 28 is the holder insert, value before key, reached only after slot 24 returned false.
     * Its boolean result is not read by the caller.
     */
    private static final boolean holderPut(Object t, long x, Object z) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(28,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Holder.insertLong", sigHolderEntry(),
                        "\uc88b\ua27d\uc858\ua212\uc813\ua21b\uc858\ua20f\ubac2\u532e\ubac7\u5326\ubad0\u5361\ubac5\u533d\udd34\u0baf\udd26\u0bb1\udd3a\u0bb3\udd21\u0bef\ucc43\u6c99\ucc67\u6c92\ucc6e\u6c84\ucc01\u6c9f\u598c\uc241\u5987\uc240\u5996\uc27e\u598d\uc25c\uee96\u9997\ueebb\u99f3\uee9b\u99de\uee87\u99de\u0d6a\u22b3\u0d24\u22b1\u0d22\u22f0\u0d16\u22ab\u7db2\u5f59\u7dae\u5f57\u7dfb\u5f19\u7d9a"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(28, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(t, x, z);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 29 reads the milliseconds of the new date again, for the insert.
     */
    private static final long epochMillisOfField(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(29,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.getTime", sigEpoch(),
                        "\ua13c\ub5a0\ua1e0\ub5cf\ua1fc\ub5cf\ua1a4\ub5db\u25f8\ub7ea\u25e0\ub7ad\u25c8\ub7e2\u25f8\ub7e6\u2c3e\u2476\u2c5c\u2465\u2c6d\u2478\u2c54\u2474\u7812\u46e6\u7870"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(29, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 30 renders the new server time for updateFromResponse's last debug line. If it throws,
     * the field has already been assigned and the method still returns false.
     */
    private static final String formatTimeOfLocal(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(30,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.format", sigFormatTime(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d52\uf7f3\ua4d3\ue59f\ua4d1\ue58c\ua4c8\ue5c5\ua4f0\ue587\u264d\u0fd3\u264d\u0f8a\u2659\u0fd1\u2645\u0fc9\ua5d4\u0906\ua59a\u0936\ua59e\u0979\ua5d2\u090e\u5a8b\u6dfa\u5a97\u6dfa\u5ace\u6df7\u5a80\u6df5\u7b8d\u2ecb\u7bb9\u2e90\u7b98\u2e8d\u7b84\u2e83\ub30f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 31 takes the holder, the key and then the long delta for advanceServerTime, which does
     * not read the boolean result.
     */
    private static final boolean putLong(Object t, Object a, long l) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(31,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Holder.addLong", sigPutLong(),
                        "\uc413\ua8b7\uc4c0\ua8d8\uc48b\ua8d1\uc4c0\ua8c5\u03ba\u9ba0\u03bf\u9ba8\u03a8\u9bef\u03bd\u9bb3\uf8ab\u17ef\uf8b9\u17f1\uf8a5\u17f3\uf8be\u17af\ua5d7\u221b\ua5f3\u2210\ua5fa\u2206\ua598\u2215\u54da\u6ed6\u54f2\u6edd\u54d0\u6ed5\u5496\u6efe\ue4bc\u7562\ue4a0\u7562\ue4f9\u756f\ue4b7\u756d\ue15a\ua3ae\ue16e\ua3f5\ue14f\ua3e8\ue153\ua3e6\u6bc1\u3823\u6bd3\u3833"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(31, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(t, a, l);
        } catch (Throwable tw) {
            throw CallSiteLinkage.pass(tw);
        }
    }
    
    /**
     * (Object, Object, long) → boolean; here the long comes last, unlike in sigHolderEntry.
     */
    private static final MethodType sigPutLong() {
        return MethodType.methodType(boolean.class, Object.class, Object.class, long.class);
    }
    
    /**
     * Slot 32 is the session-to-holder link for advanceServerTime.
     */
    private static final Holder toHolderLast(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(32,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getHolder", sigToHolder(),
                        "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675c\u7846\ucea8\u7855\uce85\u784e\ucea1\u7845\ucea8\uddb7\ua4c0\uddec\ua4a4\udda0\ua49b\uddea\ua492\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\u4ea9\uaea5\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uaf2f\u8a7b\uc781\u9904\uc7bd\u9944\uc799\u994f\uc790\u9959\u2629"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(32, null, error);
            }
        }
        try {
            return (Holder) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 33 is the session lookup for advanceServerTime.
     */
    private static final Session getSessionLast() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(33,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance", sigGetSession(),
                        "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(33, null, error);
            }
        }
        try {
            return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 34 takes an Object and a long and returns nothing. The invokeExact call is a bare
     * statement, which matches the void return type.
     */
    private static final void setTime(Object t, long x) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(34,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.setTime", sigSetTime(),
                        "\u79ce\u42e3\u7912\u428c\u790e\u428c\u7956\u4298\u49c7\ud1a9\u49df\ud1ee\u49f7\ud1a1\u49c7\ud1a5\ubbdb\ud31d\ubbb9\ud31a\ubb88\ud307\ubbb1\ud30b\u4595\u7f26\u4594\u7f3a"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(t, x);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * (Object, long) → void.
     */
    private static final MethodType sigSetTime() {
        return MethodType.methodType(void.class, Object.class, long.class);
    }
    
    /**
     * Slot 35 reads the milliseconds of the current server time, to which advanceServerTime adds
     * the delta.
     */
    private static final long epochMillisOfTime(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(35,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Date.getTime", sigEpoch(),
                        "\ua13c\ub5a0\ua1e0\ub5cf\ua1fc\ub5cf\ua1a4\ub5db\u25f8\ub7ea\u25e0\ub7ad\u25c8\ub7e2\u25f8\ub7e6\u2c3e\u2476\u2c5c\u2465\u2c6d\u2478\u2c54\u2474\u7812\u46e6\u7870"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(35, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    /**
     * Slot 36 boxes the delta for advanceServerTime's debug line.
     */
    private static final Long boxLongOfRefresh(long value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(36,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "Long.valueOf", sigBoxLong(),
                        "\u963a\u5b13\u96e8\u5b7c\u96f4\u5b7c\u96ac\u5b71\u8ce8\u3fdc\u8cee\u3f9c\u8cc5\u3fdd\u8ce7\u3fd5\u9b1c\ua861\u9b7a\ua87b\u9b6e\ua872\u9b54\ua871\u0208\uf609\u0209\uf60f\u024a\uf622\u0256\uf622\uc380\uf3df\uc3ce\uf3dd\uc3c8\uf39c\uc3e3\uf3dc\u2da0\u2af2\u2df5"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(36, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteLinkage.pass(th);
        }
    }
    
    /**
     * Slot 37 renders the advanced server time for that same line.
     */
    private static final String formatTimeOfNow(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(37,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "DateFormat.format", sigFormatTime(),
                        "\u231d\u0179\u23c1\u010c\u23dd\u010c\u2385\u0119\u4255\u7c44\u4244\u7c12\u4274\u7c5d\u4244\u7c59\u8d12\uf7fa\u8d26\uf7f8\u8d35\uf7e1\u8d52\uf7f3\ua4d3\ue59f\ua4d1\ue58c\ua4c8\ue5c5\ua4f0\ue587\u264d\u0fd3\u264d\u0f8a\u2659\u0fd1\u2645\u0fc9\ua5d4\u0906\ua59a\u0936\ua59e\u0979\ua5d2\u090e\u5a8b\u6dfa\u5a97\u6dfa\u5ace\u6df7\u5a80\u6df5\u7b8d\u2ecb\u7bb9\u2e90\u7b98\u2e8d\u7b84\u2e83\ub30f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    // Lazily linked call sites and handles, one cell per use site; a failed link is cached as its error.
    private static final class CallSiteLinkage {
        
        /**
         * One slot for each helper, indexes 0 to 37. A new helper needs an index that no other
         * helper uses, and an index of 38 or more needs a larger array.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells
                                               = new AtomicReferenceArray<>(38);
        
        /**
         * Holds the linked CallSite or MethodHandle, or null when linking failed.
         */
        final Object value;
        /**
         * Non-null only for a failed link, and it takes precedence in get().
         */
        final LinkageError error;
        
        CallSiteLinkage(Object value,LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        /**
         * compareAndSet installs the entry only if the slot is still empty, and the re-read
         * returns whichever entry won, so racing callers all end up with the same object.
         */
        static CallSiteLinkage keep(int i,Object value,LinkageError err) {
            cells.compareAndSet(i,null,new CallSiteLinkage(value,err));
            return cells.get(i);
        }
        
        /**
         * Throws the stored error on every call, so a failed link is never retried.
         */
        Object get() {
            if(error != null) throw error;
            return value;
        }
        
        /**
         * args are the lookup, label, call-site type and encoded text. The bootstrap must return a
         * CallSite whose target type equals args[2] exactly; otherwise a ClassCastException or
         * WrongMethodTypeException is raised and then wrapped.
         */
        static CallSite link(MethodHandle bootstrap,Object ... args) {
            try {
                final Object result = bootstrap.invokeWithArguments(args);
                if(!(result instanceof CallSite)) throw new ClassCastException();
                if(!((CallSite)result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return (CallSite)result;
            }catch(Error e) {
                // Errors, such as the bootstrap's own BootstrapMethodError, pass through
                // unwrapped; only other throwables are wrapped below.
                throw e;
            }
            catch(Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }
        
        /**
         * Calls a bootstrap whose first parameter is MethodHandles.Lookup and casts its result
         * through an identity handle for the class in args[2]. A bootstrap with fewer than two
         * parameters or another first parameter type is refused with BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap,Object ... args) {
            try {
                if(bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            }catch(Error e) {
                throw e;
            }
            catch(Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }
        
        /**
         * Maps a reflective exception to a LinkageError. A LinkageError cause is returned as it
         * is. Otherwise the later checks win, giving IllegalAccessError, NoSuchMethodError or
         * NoSuchFieldError for those exception types and IncompatibleClassChangeError for the
         * rest.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if(ex.getCause() instanceof LinkageError) return (LinkageError)ex.getCause();
            LinkageError err = new IncompatibleClassChangeError(ex.getMessage());
            if(ex instanceof IllegalAccessException) err = new IllegalAccessError(ex.getMessage());
            if(ex instanceof NoSuchMethodException) err = new NoSuchMethodError(ex.getMessage());
            if(ex instanceof NoSuchFieldException) err = new NoSuchFieldError(ex.getMessage());
            // The new error's cause is the exception's own cause when there is one, and otherwise
            // the exception itself.
            err.initCause(ex.getCause() == null ? ex : ex.getCause());
            return err;
        }
        
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
            throw (T)x;
        }
    }
}
