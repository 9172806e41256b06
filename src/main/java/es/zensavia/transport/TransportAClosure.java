package es.zensavia.transport;

import es.zensavia.transport.service.ShutdownService;
import es.zensavia.transport.store.CertificateStore;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.Scheduler;
import org.slf4j.Logger;

import ru.centerinform.crypto.Credentials;

/** Stops the services one after another; a failing step is logged and the next one still runs. */
final class TransportAClosure extends Thread {
    TransportAClosure(final Transport.ShutdownHook hook) {
    }

    @Override
    public final void run() {
        logger0().info(LogStrings.decode(""));
        try {
            logger1().info(
                    LogStrings.decode(""));
            runStep2();
            logger3().info(
                    LogStrings.decode(""));
        } catch (final Throwable e) {
            logger4().error(
                    LogStrings.decode(""),
                    e);
        }
        try {
            logger5().info(
                    LogStrings.decode(""));
            ShutdownService.getInstance().stop();
        } catch (final Throwable e) {
            logger6().error(
                    LogStrings.decode(""),
                    e);
        }
        if (scheduler7() != null) {
            try {
                logger8().info(
                        LogStrings.decode(""));
                scheduler9().shutdown(false);
            } catch (final Throwable e) {
                logger10().error(
                        LogStrings.decode(""),
                        e);
            }
        }
        try {
            logger11().debug(
                    LogStrings.decode(""));
            Credentials.clear();
        } catch (final Throwable e) {
            logger12().error(
                    LogStrings.decode(""),
                    e);
        }
        try {
            logger13().debug(
                    LogStrings.decode(""));
            final CertificateStore store = CertificateStore.getInstance();
            store.close();
        } catch (final Throwable e) {
            logger14().error(
                    LogStrings.decode(""),
                    e);
        }
        try {
            handleSession(currentSession());
        } catch (final Throwable e) {
            logger17().error(
                    LogStrings.decode(""),
                    e);
        }
    }

    private static Object bootstrap(
            final Object lookup,
            final Object nameObj, final Object typeObj,
            final Object constantsObj) {
        MethodHandle handle;
        try {
            int mixA = 0, mixB = 0, mixC = 0, mixD = 0;
            int[] key = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) nameObj;
            } catch (Exception notChars) {
                keyChars = ((String) nameObj).toCharArray();
            }
            key[0] = (keyChars[1] << 16) | keyChars[0];
            key[1] = (keyChars[3] << 16) | keyChars[2];
            key[2] = (keyChars[5] << 16) | keyChars[4];
            key[3] = (keyChars[7] << 16) | keyChars[6];
            char[] ca;
            try {
                ca = (char[]) constantsObj;
            } catch (Exception notChars) {
                ca = ((String) constantsObj).toCharArray();
            }
            for (int i = 0, l = ca.length; i < l; i++) {
                if (i % 8 == 0) {
                    for (int n = 0; n <= 47; n++) {
                        mixB += mixA
                                + ((mixA << 6) ^ (mixA >> 8))
                                + (key[n % 4] + n);
                        mixA += mixB
                                + ((mixB << 6) ^ (mixB >> 8))
                                + (key[n % 4] + n);
                        mixD += mixC
                                + ((mixC << 6) ^ (mixC >> 8))
                                + (key[n % 4] + n);
                        mixC += mixD
                                + ((mixD << 6) ^ (mixD >> 8))
                                + (key[n % 4] + n);
                    }
                }
                switch (i % 8) {
                case 0:
                    ca[i] = (char) (ca[i] ^ (mixA >> 16));
                    break;
                case 1:
                    ca[i] = (char) (ca[i] ^ mixB);
                    break;
                case 2:
                    ca[i] = (char) (ca[i] ^ (mixC >> 16));
                    break;
                case 3:
                    ca[i] = (char) (ca[i] ^ mixD);
                    break;
                case 4:
                    ca[i] = (char) (ca[i] ^ (mixA >> 16));
                    break;
                case 5:
                    ca[i] = (char) (ca[i] ^ mixB);
                    break;
                case 6:
                    ca[i] = (char) (ca[i] ^ (mixC >> 16));
                    break;
                case 7:
                    ca[i] = (char) (ca[i] ^ mixD);
                    break;
                default:
                    break;
                }
            }
            final Class<?> type = Class.forName(new String(ca, 2,
                    ca[1]));
            MethodHandle target;
            switch (ca[0]) {
            // 184 is the invokestatic opcode
            case 184: {
                target = ((MethodHandles.Lookup) lookup).findStatic(type,
                        new String(ca, 3 + ca[1], ca[2 + ca[1]]),
                        MethodType.fromMethodDescriptorString(
                                new String(ca, 3 + ca[1]
                                        + ca[2 + ca[1]], ca.length
                                        - (3 + ca[1] + ca[2 + ca[1]])),
                                TransportAClosure.class
                                        .getClassLoader()));
                break;
            }
            default:
                target = ((MethodHandles.Lookup) lookup).findVirtual(type,
                        new String(ca, 3 + ca[1], ca[2 + ca[1]]),
                        MethodType.fromMethodDescriptorString(
                                new String(ca, 3 + ca[1]
                                        + ca[2 + ca[1]], ca.length
                                        - (3 + ca[1] + ca[2 + ca[1]])),
                                TransportAClosure.class
                                        .getClassLoader()));
                break;
            }
            handle = target.asType((MethodType) typeObj);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    private static Logger logger0() {
        LinkageCell cell = LinkageCell.cells.get(0);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        0,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(0, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        LinkageCell cell = LinkageCell.cells.get(1);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        1,
                        MethodHandles.lookup().findStatic(
                                TransportAClosure.class,
                                "",
                                bootstrapType()),
                        null);
            } catch (ReflectiveOperationException e) {
                cell = LinkageCell.keep(1, null, LinkageCell.failure(e));
            } catch (LinkageError e) {
                cell = LinkageCell.keep(1, null, e);
            }
        }
        MethodHandle handle = (MethodHandle) cell.get();
        return handle;
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[] {
                Object.class, Object.class, Object.class,
                Object.class });
    }

    private static MethodType loggerType() {
        return MethodType.methodType(Logger.class,
                new Class<?>[] {});
    }

    private static Logger logger1() {
        LinkageCell cell = LinkageCell.cells.get(2);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        2,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(2, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static void runStep2() {
        LinkageCell cell = LinkageCell.cells.get(3);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        3,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                voidType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(3, null, e);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class,
                new Class<?>[] {});
    }

    private static Logger logger3() {
        LinkageCell cell = LinkageCell.cells.get(4);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        4,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(4, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger4() {
        LinkageCell cell = LinkageCell.cells.get(5);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        5,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(5, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger5() {
        LinkageCell cell = LinkageCell.cells.get(6);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        6,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(6, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger6() {
        LinkageCell cell = LinkageCell.cells.get(7);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        7,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(7, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Scheduler scheduler7() {
        LinkageCell cell = LinkageCell.cells.get(8);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        8,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                schedulerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(8, null, e);
            }
        }
        try {
            return (Scheduler) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static MethodType schedulerType() {
        return MethodType.methodType(Scheduler.class,
                new Class<?>[] {});
    }

    private static Logger logger8() {
        LinkageCell cell = LinkageCell.cells.get(9);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        9,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(9, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Scheduler scheduler9() {
        LinkageCell cell = LinkageCell.cells.get(10);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        10,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                schedulerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(10, null, e);
            }
        }
        try {
            return (Scheduler) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger10() {
        LinkageCell cell = LinkageCell.cells.get(11);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        11,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(11, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger11() {
        LinkageCell cell = LinkageCell.cells.get(12);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        12,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(12, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger12() {
        LinkageCell cell = LinkageCell.cells.get(13);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        13,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(13, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger13() {
        LinkageCell cell = LinkageCell.cells.get(14);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        14,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(14, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static Logger logger14() {
        LinkageCell cell = LinkageCell.cells.get(15);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        15,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(15, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static void handleSession(Object session) {
        LinkageCell cell = LinkageCell.cells.get(16);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        16,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                objectVoidType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(16, null, e);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(session);
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static MethodType objectVoidType() {
        return MethodType.methodType(void.class,
                new Class<?>[] { Object.class });
    }

    private static Session currentSession() {
        LinkageCell cell = LinkageCell.cells.get(17);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        17,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                sessionType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(17, null, e);
            }
        }
        try {
            return (Session) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static MethodType sessionType() {
        return MethodType.methodType(Session.class,
                new Class<?>[] {});
    }

    private static Logger logger17() {
        LinkageCell cell = LinkageCell.cells.get(18);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        18,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                loggerType(),
                                ""),
                        null);
            } catch (LinkageError e) {
                cell = LinkageCell.keep(18, null, e);
            }
        }
        try {
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw LinkageCell.pass(throwable);
        }
    }

    private static final class LinkageCell {
        static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<LinkageCell>(
                19);

        final Object value;

        final LinkageError error;

        LinkageCell(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static LinkageCell keep(final int index, final Object value,
                final LinkageError error) {
            cells.compareAndSet(index, null, new LinkageCell(value, error));
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(final MethodHandle bootstrap,
                final Object... arguments) {
            try {
                final Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type()
                        .equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (final Error e) {
                throw e;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(final MethodHandle bootstrap,
                final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(
                        bootstrap.invokeWithArguments(arguments));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(
                    e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(
                final Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
