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
    
    private volatile Date serverTime;
    private long toleranceMillis;
    private long refreshIntervalMillis;
    
    private ServerClock() {
        this.serverTime = null;
        this.toleranceMillis = 86400000L;
        this.refreshIntervalMillis = 120000L;
        LOGGER.debug(StringDecoder.decode(""));
        SimpleDateFormat __e = new SimpleDateFormat(StringDecoder.decode(""));
        Holder __h;
        long __l = ServerClock.readLong(__h = ServerClock.toHolder(ServerClock.getSession()),
                StringDecoder.decode(""));
        this.serverTime = new Date(__l);
        Settings settings = Settings.getInstance();
        this.toleranceMillis = settings.getLong(StringDecoder.decode(""),
                86400000L);
        this.refreshIntervalMillis = 1000 * settings.getInt(StringDecoder.decode(""),
                300);
        LOGGER.debug(StringDecoder.decode(""),
                ServerClock.formatTime(__e,this.serverTime),ServerClock.boxLong(this.toleranceMillis),ServerClock.boxLongAgain(this.refreshIntervalMillis));
    }
    
    ServerClock(byte marker) {
        this();
    }
    
    public static ServerClock getInstance() {
        return ServerClock.currentInstance();
    }
    
    public final Date getServerTime() {
        return serverTime;
    }
    
    public final void checkServerTime(Date serverDate) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        LOGGER.debug(StringDecoder.decode(""),
                ServerClock.formatTimeAgain(sdf,serverDate),ServerClock.formatTimeOfServer(sdf,this.serverTime));
        if (this.serverTime == null) {
            return;
        }
        long diff = ServerClock.epochMillis(this.serverTime) - ServerClock.epochMillisAgain(serverDate);
        if (diff > this.toleranceMillis) {
            throw new IllegalStateException(ServerClock.formatMessage(StringDecoder.decode(""),
                    new Object[]{ServerClock.formatTimeOfDate(sdf,serverDate),ServerClock.formatTimeOfField(sdf,this.serverTime)}));
        }
    }
    
    public final boolean updateFromResponse(BindingProvider port) {
        try {
            @SuppressWarnings("unchecked")
            List<String> headers = ((Map<String, List<String>>) port.getResponseContext().
                get(StringDecoder.decode(""))).get(StringDecoder.decode(""));
            String serverDateStr = headers.get(0);
            LOGGER.debug(StringDecoder.decode(""),
                    serverDateStr);
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
            LocalDateTime ldt = ServerClock.toLocalDateTime(ServerClock.atZoneAgain(ServerClock.toInstantAgain(ServerClock.parseDate(sdf,serverDateStr)),ServerClock.defaultZone()));
            ZonedDateTime zdt = ServerClock.atZone(ldt,ServerClock.defaultZoneAgain());
            Date serverDateRounded = ServerClock.toDate(ServerClock.toInstant(zdt));
            Holder holder;
            if (!ServerClock.holderContains(holder = ServerClock.toHolderAgain(ServerClock.getSessionAgain()),ServerClock.epochMillisOfDate(serverDateRounded),StringDecoder.decode(""))) {
                ServerClock.holderPut(holder,ServerClock.epochMillisOfField(serverDateRounded),StringDecoder.decode(""));
            }
            this.serverTime = serverDateRounded;
            SimpleDateFormat ut = new SimpleDateFormat(StringDecoder.decode(""));
            LOGGER.debug(StringDecoder.decode(""),
                    ServerClock.formatTimeOfLocal(ut,this.serverTime));
            return true;
        } catch (ParseException pe) {
            LOGGER.error(StringDecoder.decode(""),
                    pe);
        } catch (Throwable e) {
            LOGGER.error(StringDecoder.decode(""),
                    e);
        }
        return false;
    }
    
    public final void advanceServerTime() {
        long delta = this.refreshIntervalMillis;
        ServerClock.putLong(ServerClock.toHolderLast(ServerClock.getSessionLast()),TextDecoder.decode(""),delta);
        ServerClock.setTime(this.serverTime,ServerClock.epochMillisOfTime(this.serverTime) + delta);
        SimpleDateFormat sdf = new SimpleDateFormat(TextDecoder.decode(""));
        LOGGER.debug(TextDecoder.decode(""),
                ServerClock.boxLongOfRefresh(delta),ServerClock.formatTimeOfNow(sdf,this.serverTime));
    }
    
    // Decodes the call-site descriptor with the key chars, then resolves the static or virtual target.
    private static final Object bootstrap(Object lookup, Object keySource, Object callType, Object encoded) {
        int attempt = 0;
        Exception failure = null;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int[] key = new int[4];
                int keyAttempt = 0;
                Exception keyFailure = null;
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
                        keyFailure = e;
                        continue;
                    }
                    break;
                }
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                int dataAttempt = 0;
                Exception dataFailure = null;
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
                        dataFailure = e;
                        continue;
                    }
                    break;
                }
                int length = data.length;
                for (int i = 0; i < length; i++) {
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            stateB += stateA + (stateA << 6 ^ stateA >> 8) + (key[round % 4] + round);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (key[round % 4] + round);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (key[round % 4] + round);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (key[round % 4] + round);
                        }
                    }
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
                Class<?> clsForName = Class.forName(new String(data, 2, data[1]));
                MethodHandle target;
                switch (data[0]) {
                    case '\u00b8':
                        target = ((MethodHandles.Lookup) lookup)
                                .findStatic(clsForName, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), ServerClock.class.getClassLoader()));
                        break;
                    default:
                        target = ((MethodHandles.Lookup) lookup)
                                .findVirtual(clsForName, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), ServerClock.class.getClassLoader()));
                        break;
                }
                handle = target.asType((MethodType) callType);
            } catch (Exception e) {
                failure = e;
                continue;
            }
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }
    
    private static final long readLong(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigReadLong(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(t, u);
        } catch (Throwable error) {
            throw CallSiteLinkage.pass(error);
        }
    }
    
    private static final MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(ServerClock.class, "", SIG()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }
    
    private static final MethodType SIG() {
        return MethodType.methodType(Object.class,Object.class,Object.class,Object.class,Object.class);
    }
    
    private static final MethodType sigReadLong() {
        return MethodType.methodType(long.class,Object.class,Object.class);
    }
    
    private static final Holder toHolder(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigToHolder(),
                        ""),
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
    
    private static final MethodType sigToHolder() {
        return MethodType.methodType(Holder.class,Object.class);
    }
    
    private static final Session getSession() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigGetSession(),
                        ""),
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
    
    private static final MethodType sigGetSession() {
        return MethodType.methodType(Session.class);
    }
    
    private static final String formatTime(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormatTime(),
                        ""),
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
    
    private static final MethodType sigFormatTime() {
        return MethodType.methodType(String.class,Object.class,Object.class);
    }
    
    private static final Long boxLong(long value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigBoxLong(),
                        ""),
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
    
    private static final MethodType sigBoxLong() {
        return MethodType.methodType(Long.class, long.class);
    }
    
    private static final Long boxLongAgain(long value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigBoxLong(),
                        ""),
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
    
    private static final ServerClock currentInstance() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigCurrent(),
                        ""),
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
    
    private static final MethodType sigCurrent() {
        return MethodType.methodType(ServerClock.class);
    }
    
    private static final String formatTimeAgain(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormatTime(),
                        ""),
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
    
    private static final String formatTimeOfServer(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormatTime(),
                        ""),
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
    
    private static final long epochMillis(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigEpoch$(),
                        ""),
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
    
    private static final MethodType sigEpoch$() {
        return MethodType.methodType(long.class,Object.class);
    }
    
    private static final long epochMillisAgain(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigEpoch$(),
                        ""),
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
    
    private static final String formatMessage(Object t, Object[] p) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormat(),
                        ""),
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
    
    private static final MethodType sigFormat() {
        return MethodType.methodType(String.class, Object.class, Object[].class);
    }
    
    private static final String formatTimeOfDate(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormatTime(),
                        ""),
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
    
    private static final String formatTimeOfField(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormatTime(),
                        ""),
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
    
    private static final Date toDate(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigToDate(),
                        ""),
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
    
    private static final MethodType sigToDate() {
        return MethodType.methodType(Date.class, Object.class);
    }
    
    private static final Instant toInstant(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigToInstant(),
                        ""),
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
    
    private static final MethodType sigToInstant() {
        return MethodType.methodType(Instant.class, Object.class);
    }
    
    private static final ZonedDateTime atZone(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigAtZone(),
                        ""),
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
    
    private static final MethodType sigAtZone() {
        return MethodType.methodType(ZonedDateTime.class, Object.class, Object.class);
    }
    
    private static final LocalDateTime toLocalDateTime(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigToLocalDateTime(),
                        ""),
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
    
    private static final ZonedDateTime atZoneAgain(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigAtZone(),
                        ""),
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
    
    private static final Instant toInstantAgain(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigToInstant(),
                        ""),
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
    
    private static final Date parseDate(Object t, Object u) throws ParseException {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigParseDate(),
                        ""),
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
    
    private static final MethodType sigParseDate() {
        return MethodType.methodType(Date.class, Object.class, Object.class);
    }
    
    private static final ZoneId defaultZone() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigZone(),
                        ""),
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
    
    private static final MethodType sigZone() {
        return MethodType.methodType(ZoneId.class);
    }
    
    private static final ZoneId defaultZoneAgain() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigZone(),
                        ""),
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
    
    private static final boolean holderContains(Object t, long x, Object z) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigHolderEntry(),
                        ""),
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
    
    private static final MethodType sigHolderEntry() {
        return MethodType.methodType(boolean.class, Object.class, long.class, Object.class);
    }
    
    private static final Holder toHolderAgain(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigToHolder(),
                        ""),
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
    
    private static final Session getSessionAgain() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigGetSession(),
                        ""),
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
    
    private static final long epochMillisOfDate(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(27,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigEpoch$(),
                        ""),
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
    
    private static final boolean holderPut(Object t, long x, Object z) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(28,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigHolderEntry(),
                        ""),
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
    
    private static final long epochMillisOfField(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(29,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigEpoch$(),
                        ""),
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
    
    private static final String formatTimeOfLocal(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(30,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormatTime(),
                        ""),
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
    
    private static final boolean putLong(Object t, Object a, long l) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(31,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigPutLong(),
                        ""),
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
    
    private static final MethodType sigPutLong() {
        return MethodType.methodType(boolean.class, Object.class, Object.class, long.class);
    }
    
    private static final Holder toHolderLast(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(32,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigToHolder(),
                        ""),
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
    
    private static final Session getSessionLast() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(33,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigGetSession(),
                        ""),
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
    
    private static final void setTime(Object t, long x) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(34,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigSetTime(),
                        ""),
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
    
    private static final MethodType sigSetTime() {
        return MethodType.methodType(void.class, Object.class, long.class);
    }
    
    private static final long epochMillisOfTime(Object t) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(35,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigEpoch$(),
                        ""),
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
    
    private static final Long boxLongOfRefresh(long value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(36,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigBoxLong(),
                        ""),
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
    
    private static final String formatTimeOfNow(Object t, Object u) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(37,
                        CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "", sigFormatTime(),
                        ""),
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
        
        static final AtomicReferenceArray<CallSiteLinkage> cells
                                               = new AtomicReferenceArray<>(38);
        
        final Object value;
        final LinkageError error;
        
        CallSiteLinkage(Object value,LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static CallSiteLinkage keep(int i,Object value,LinkageError err) {
            cells.compareAndSet(i,null,new CallSiteLinkage(value,err));
            return cells.get(i);
        }
        
        Object get() {
            if(error != null) throw error;
            return value;
        }
        
        static CallSite link(MethodHandle bootstrap,Object ... args) {
            try {
                final Object result = bootstrap.invokeWithArguments(args);
                if(!(result instanceof CallSite)) throw new ClassCastException();
                if(!((CallSite)result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return (CallSite)result;
            }catch(Error e) {
                throw e;
            }
            catch(Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }
        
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
        
        static LinkageError failure(ReflectiveOperationException ex) {
            if(ex.getCause() instanceof LinkageError) return (LinkageError)ex.getCause();
            LinkageError err = new IncompatibleClassChangeError(ex.getMessage());
            if(ex instanceof IllegalAccessException) err = new IllegalAccessError(ex.getMessage());
            if(ex instanceof NoSuchMethodException) err = new NoSuchMethodError(ex.getMessage());
            if(ex instanceof NoSuchFieldException) err = new NoSuchFieldError(ex.getMessage());
            err.initCause(ex.getCause() == null ? ex : ex.getCause());
            return err;
        }
        
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
            throw (T)x;
        }
    }
}
