/*
 * Runs an ordered shutdown sequence on its own thread: it stops the control port, then the
 * services and the scheduler, then clears the crypto credentials, closes the certificate store and
 * finally closes the current session. Each step except the first log line has its own try/catch,
 * and each logs before it acts. The calls to the logger, control port, scheduler and session do
 * not name their targets directly. Each goes through a private accessor that, on first use, runs
 * the bootstrap method on an encoded constant string to get a CallSite, and stores that CallSite
 * or the linkage error in a fixed slot of LinkageCell.cells. Later calls read the slot and invoke
 * the stored target with invokeExact, so each accessor's MethodType has to match the cast or call
 * form used on it.
 */
package es.zensavia.transport;

import es.zensavia.transport.service.ShutdownService;
import es.zensavia.transport.bootstrap.CertificateStore;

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
final class ShutdownThread extends Thread {
    ShutdownThread(final Transport.ShutdownHook hook) {
    }

    /**
     * The steps run in a fixed order on this thread. The info log call sits inside each try, so if
     * a logger accessor fails, the step it announces is skipped and the failure is logged in the
     * catch block.
     */
    @Override
    public final void run() {
        // This call is outside every try block, so an exception from logger0() ends run() before
        // any step is attempted.
        logger0().info(LogStrings.decode("Shutting down"));
        try {
            logger1().info(
                    LogStrings.decode("Stopping the control port"));
            // On the first call this links slot 3 of LinkageCell.cells. Any linkage or target
            // failure reaches the catch below as a Throwable.
            stopControlPort();
            logger3().info(
                    LogStrings.decode("Control port closed"));
        } catch (final Throwable e) {
            logger4().error(
                    LogStrings.decode("Control port did not stop"),
                    e);
        }
        try {
            logger5().info(
                    LogStrings.decode("Stopping the services"));
            // The services are stopped only after the control-port step has finished or failed.
            ShutdownService.getInstance().stop();
        } catch (final Throwable e) {
            logger6().error(
                    LogStrings.decode("Services did not stop"),
                    e);
        }
        // Two accessors are used here. scheduler7() is used only for the null test, and
        // scheduler9() fetches the scheduler again for the call. A null result skips this step
        // without logging anything.
        if (scheduler7() != null) {
            try {
                logger8().info(
                        LogStrings.decode("Stopping the scheduler"));
                // In Quartz, passing false means shutdown does not wait for running jobs to
                // complete before it returns.
                scheduler9().shutdown(false);
            } catch (final Throwable e) {
                logger10().error(
                        LogStrings.decode("Scheduler did not stop"),
                        e);
            }
        }
        try {
            logger11().debug(
                    LogStrings.decode("Clearing the crypto credentials"));
            // Credentials are cleared before the certificate store is closed, and this step still
            // runs when an earlier step failed.
            Credentials.clear();
        } catch (final Throwable e) {
            logger12().error(
                    LogStrings.decode("Crypto credentials not cleared"),
                    e);
        }
        try {
            logger13().debug(
                    LogStrings.decode("Closing the certificate store"));
            // getInstance() is inside the try, so a failure to obtain the store is logged in the
            // same way as a failure to close it.
            final CertificateStore store = CertificateStore.getInstance();
            store.close();
        } catch (final Throwable e) {
            logger14().error(
                    LogStrings.decode("Certificate store not closed"),
                    e);
        }
        try {
            // currentSession() is evaluated first and its result is passed on typed as Object. A
            // failure in either accessor, or in the linked close target, is logged as the session
            // not being closed.
            handleSession(currentSession());
        } catch (final Throwable e) {
            logger17().error(
                    LogStrings.decode("Database session not closed"),
                    e);
        }
    }

    /**
     * Links one call site. The first eight chars of nameObj form a 128-bit key, and a keystream
     * drawn from it is XORed into constantsObj. The decoded chars give the kind of lookup, the
     * class name, the method name and the descriptor. The resolved handle is adapted to typeObj
     * and wrapped in a ConstantCallSite. The parameter order must match bootstrapType() and the
     * argument order used by the accessors: lookup, name, type, constants.
     */
    private static Object bootstrap(
            final Object lookup,
            final Object nameObj, final Object typeObj,
            final Object constantsObj) {
        MethodHandle handle;
        try {
            // The mixing state starts at zero on every call, so the same name and constants always
            // decode to the same chars.
            int mixA = 0, mixB = 0, mixC = 0, mixD = 0;
            int[] key = new int[4];
            char[] keyChars;
            // A char[] is cast directly, and anything else is cast to String. If the second cast
            // fails inside the catch, the outer catch turns it into a BootstrapMethodError. A
            // char[] argument is decoded in place, while a String gets a fresh copy from
            // toCharArray().
            try {
                keyChars = (char[]) nameObj;
            } catch (Exception notChars) {
                keyChars = ((String) nameObj).toCharArray();
            }
            // Each key word packs two chars with the higher-indexed char on top. For example,
            // chars 0x0041 and 0x0042 give key[0] = 0x00420041. Names shorter than eight chars
            // throw ArrayIndexOutOfBoundsException, which ends as a BootstrapMethodError. Chars
            // after the eighth are ignored.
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
                // At indices 0, 8, 16 and so on, the four mixers run 48 more rounds without being
                // reset. The block at index 8 therefore uses the state after 96 rounds in total.
                // Int overflow wraps silently, and the signed >> carries the sign bit into the
                // mix.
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
                // The char cast keeps only the low 16 bits. Even positions XOR with the high
                // halves of mixA or mixC, and odd positions with the low halves of mixB or mixD.
                // For example, i = 9 falls in case 1 and XORs ca[9] with the low 16 bits of mixB,
                // and i = 12 falls in case 4 and uses mixA >> 16.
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
            // Layout of the decoded chars: ca[0] is the lookup kind, ca[1] is the class-name
            // length, and the class name starts at index 2. For example, with ca[1] = 5 the class
            // name is indices 2 to 6, the method-name length is ca[7], and the method name starts
            // at index 8. Class.forName with one argument uses the loader of this class and
            // initializes the class it loads.
            final Class<?> type = Class.forName(new String(ca, 2,
                    ca[1]));
            MethodHandle target;
            // Any value in ca[0] other than the one handled first leads to findVirtual. For a
            // virtual handle the receiver becomes the first parameter.
            switch (ca[0]) {
            // 184 is the invokestatic opcode
            case 184: {
                // The method name starts right after its length char, and the descriptor runs from
                // the end of the name to the end of the array. Continuing the example, if ca[7] =
                // 4 the name is indices 8 to 11 and the descriptor starts at index 12. The
                // descriptor is resolved with this class's loader.
                target = ((MethodHandles.Lookup) lookup).findStatic(type,
                        new String(ca, 3 + ca[1], ca[2 + ca[1]]),
                        MethodType.fromMethodDescriptorString(
                                new String(ca, 3 + ca[1]
                                        + ca[2 + ca[1]], ca.length
                                        - (3 + ca[1] + ca[2 + ca[1]])),
                                ShutdownThread.class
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
                                ShutdownThread.class
                                        .getClassLoader()));
                break;
            }
            // asType converts the resolved handle to the type the call site requires, for example
            // a virtual target to (Object)void for handleSession. Types that cannot be converted
            // throw WrongMethodTypeException, which is caught below.
            handle = target.asType((MethodType) typeObj);
        } catch (Exception e) {
            // Every Exception, including failed lookups and bad indexes, becomes a
            // BootstrapMethodError without a cause. Errors thrown inside the try, such as those
            // from class loading, propagate unchanged.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps this target for good, so a slot that has been linked never
        // changes its target.
        return new ConstantCallSite(handle);
    }

    /**
     * Accessor pattern shared by all the slot accessors below. It reads its fixed slot (slot 0
     * here), links once through LinkageCell.site when the slot is empty, and stores the result or
     * the LinkageError. The name string only supplies key material to bootstrap, and the target is
     * taken from the decoded constant.
     */
    private static Logger logger0() {
        // A null slot means the site has not been linked yet. Reading the slot needs no lock.
        LinkageCell cell = LinkageCell.cells.get(0);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        0,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
                        null);
            } catch (LinkageError e) {
                // The failure is stored permanently. Every later call rethrows this same error
                // from cell.get(), and linking is never retried.
                cell = LinkageCell.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the site type to equal ()Logger exactly, and the (Logger) cast
            // supplies that return type. Changing the cast without changing loggerType() fails at
            // call time.
            return (Logger) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            // pass() rethrows the target's exception unchanged, checked exceptions included, so
            // run() sees the original Throwable.
            throw LinkageCell.pass(throwable);
        }
    }

    /**
     * Stores in slot 1 the handle to bootstrap that every accessor uses. If this lookup fails, its
     * error is stored, and every accessor that has not yet been linked then fails with the same
     * LinkageError.
     */
    private static MethodHandle bootstrapHandle() {
        LinkageCell cell = LinkageCell.cells.get(1);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        1,
                        MethodHandles.lookup().findStatic(
                                ShutdownThread.class,
                                "bootstrap",
                                bootstrapType()),
                        null);
            } catch (ReflectiveOperationException e) {
                // Reflective lookup failures are turned into the matching LinkageError subclass so
                // that the slot only ever holds LinkageErrors.
                cell = LinkageCell.keep(1, null, LinkageCell.failure(e));
            } catch (LinkageError e) {
                cell = LinkageCell.keep(1, null, e);
            }
        }
        // get() throws the stored error if the lookup failed. Otherwise it returns the handle,
        // which is passed straight to site().
        MethodHandle handle = (MethodHandle) cell.get();
        return handle;
    }

    /**
     * Must equal bootstrap's signature of four Object parameters returning Object. Otherwise
     * findStatic cannot find the method and slot 1 stores a NoSuchMethodError.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[] {
                Object.class, Object.class, Object.class,
                Object.class });
    }

    /**
     * Site type for the logger accessors. It must match both the (Logger) cast on invokeExact and
     * the check in LinkageCell.site.
     */
    private static MethodType loggerType() {
        return MethodType.methodType(Logger.class,
                new Class<?>[] {});
    }

    /**
     * Uses slot 2. From here on the number in an accessor's name differs from its slot, so a new
     * accessor needs an unused index below the array size and not a match with its name.
     */
    private static Logger logger1() {
        LinkageCell cell = LinkageCell.cells.get(2);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        2,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 3 with the void site type. The invokeExact call below is a bare statement, so its
     * symbolic return type is void, which matches voidType().
     */
    private static void stopControlPort() {
        LinkageCell cell = LinkageCell.cells.get(3);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        3,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.stopControlPort",
                                voidType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4863\u2481\u4818\u249d\u481c\u24b1\u4803\u9d86\u3640\u9d9a\u365b\u9d84\u3664\u9d87\u3646\ud1b2\u2962\ud1ef\u291c"),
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

    /**
     * Site type for a call with no arguments and no result, used only by stopControlPort().
     */
    private static MethodType voidType() {
        return MethodType.methodType(void.class,
                new Class<?>[] {});
    }

    /**
     * Uses slot 4 and has the same encoded constant as the other logger accessors, but it is
     * linked separately, so bootstrap runs once more on its first call.
     */
    private static Logger logger3() {
        LinkageCell cell = LinkageCell.cells.get(4);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        4,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 5. It is the logger used when the control port fails to stop.
     */
    private static Logger logger4() {
        LinkageCell cell = LinkageCell.cells.get(5);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        5,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 6 and is called before the services are stopped.
     */
    private static Logger logger5() {
        LinkageCell cell = LinkageCell.cells.get(6);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        6,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 7. It is called from the catch block for a failure to stop the services.
     */
    private static Logger logger6() {
        LinkageCell cell = LinkageCell.cells.get(7);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        7,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 8 and takes a constant that differs from the logger constant. run() treats a null
     * result as "no scheduler".
     */
    private static Scheduler scheduler7() {
        LinkageCell cell = LinkageCell.cells.get(8);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        8,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getScheduler",
                                schedulerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4860\u2495\u4809\u2486\u483f\u2491\u4804\u9d8d\u3650\u9d9d\u3658\u9d8d\u3646\u9dc0\u361d\ud18a\u2925\ud1b4\u292d\ud1e9\u293b\ud1b3\u292b\udbed\ucaaa\udbe5\ucaf1\udbcc\ucabd\udbf7\ucabb\u18bd\ub902\u18b5\ub912\u18ab\ub94c"),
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

    /**
     * Site type for the scheduler accessors. It must match the (Scheduler) cast.
     */
    private static MethodType schedulerType() {
        return MethodType.methodType(Scheduler.class,
                new Class<?>[] {});
    }

    /**
     * Uses slot 9 and is called just before the scheduler shuts down.
     */
    private static Logger logger8() {
        LinkageCell cell = LinkageCell.cells.get(9);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        9,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 10. It has the same inputs as scheduler7() but a separate slot, so it is linked
     * independently on its first call.
     */
    private static Scheduler scheduler9() {
        LinkageCell cell = LinkageCell.cells.get(10);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        10,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getScheduler",
                                schedulerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4860\u2495\u4809\u2486\u483f\u2491\u4804\u9d8d\u3650\u9d9d\u3658\u9d8d\u3646\u9dc0\u361d\ud18a\u2925\ud1b4\u292d\ud1e9\u293b\ud1b3\u292b\udbed\ucaaa\udbe5\ucaf1\udbcc\ucabd\udbf7\ucabb\u18bd\ub902\u18b5\ub912\u18ab\ub94c"),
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

    /**
     * Uses slot 11. It logs a failure to shut down the scheduler.
     */
    private static Logger logger10() {
        LinkageCell cell = LinkageCell.cells.get(11);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        11,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 12, at debug level, before the credentials are cleared.
     */
    private static Logger logger11() {
        LinkageCell cell = LinkageCell.cells.get(12);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        12,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 13 and logs a failure to clear the credentials.
     */
    private static Logger logger12() {
        LinkageCell cell = LinkageCell.cells.get(13);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        13,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 14, at debug level, before the certificate store is closed.
     */
    private static Logger logger13() {
        LinkageCell cell = LinkageCell.cells.get(14);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        14,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 15 and logs a failure to close the store.
     */
    private static Logger logger14() {
        LinkageCell cell = LinkageCell.cells.get(15);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        15,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * Uses slot 16. The argument is typed as Object, so invokeExact matches objectVoidType(). If
     * the parameter type changed, objectVoidType() would have to change with it.
     */
    private static void handleSession(Object session) {
        LinkageCell cell = LinkageCell.cells.get(16);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        16,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Session.close",
                                objectVoidType(),
                                "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u6750\u7842\ucea1\u784e\ucebe\u7844\ucee5\u7808\uce9b"),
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

    /**
     * Site type taking one Object and returning nothing. bootstrap's asType call adapts the
     * resolved target to it.
     */
    private static MethodType objectVoidType() {
        return MethodType.methodType(void.class,
                new Class<?>[] { Object.class });
    }

    /**
     * Uses slot 17. The (Session) cast and sessionType() must agree, or invokeExact throws
     * WrongMethodTypeException.
     */
    private static Session currentSession() {
        LinkageCell cell = LinkageCell.cells.get(17);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        17,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Session.getInstance",
                                sessionType(),
                                "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"),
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

    /**
     * Site type for currentSession(), with no arguments and a Session result.
     */
    private static MethodType sessionType() {
        return MethodType.methodType(Session.class,
                new Class<?>[] {});
    }

    /**
     * Uses slot 18, the last index the 19-slot array allows. It logs a failure to close the
     * session.
     */
    private static Logger logger17() {
        LinkageCell cell = LinkageCell.cells.get(18);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(
                        18,
                        LinkageCell.site(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "Transport.getLogger",
                                loggerType(),
                                "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u4820\u249d\u480b\u9d8f\u3651\u9d9a\u361c\u9dc1\u3678\u9d87\u3646\ud1a1\u2965\ud1b5\u2926\ud1a0\u297e\ud1ac\u2965\udbd3\ucab1\udbf8\ucab9\udbfa\ucaac\udba4"),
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

    /**
     * A write-once holder for a slot's outcome: either a linked value (a CallSite, or slot 1's
     * MethodHandle) or the LinkageError from linking it.
     */
    private static final class LinkageCell {
        /**
         * Has 19 slots, indices 0 to 18, one per accessor. A new accessor needs a larger array,
         * because an index out of range throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<LinkageCell>(
                19);

        /**
         * Set only when linking succeeded. It is null when error is set.
         */
        final Object value;

        /**
         * When this is not null, get() throws it and ignores value.
         */
        final LinkageError error;

        LinkageCell(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first cell stored for an index is kept. If two threads link slot 3 at once,
         * both run bootstrap, but the cell that loses compareAndSet is dropped and both threads go
         * on with the one that was stored.
         */
        static LinkageCell keep(final int index, final Object value,
                final LinkageError error) {
            cells.compareAndSet(index, null, new LinkageCell(value, error));
            return cells.get(index);
        }

        /**
         * The error takes precedence, so a failed slot can never yield a null value to a cast.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs the bootstrap handle with the accessor's arguments and checks the result. Errors
         * pass through unchanged, and any other Throwable is wrapped in BootstrapMethodError with
         * the original as its cause, so the accessors' LinkageError catch stores it.
         */
        static Object site(final MethodHandle bootstrap,
                final Object... arguments) {
            try {
                final Object result = bootstrap.invokeWithArguments(arguments);
                // A null result also fails this test and ends up as a wrapped ClassCastException.
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the MethodType the accessor passed. The linked target must have
                // exactly that type, because the accessor's invokeExact depends on it.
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

        /**
         * Maps a reflective failure to a LinkageError. A cause that is already a LinkageError is
         * returned as it is. Otherwise the default is IncompatibleClassChangeError, replaced by
         * the more specific error where one applies.
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(
                    e.getMessage());
            // These checks run in order, and each match replaces the previous default, so a
            // NoSuchMethodException becomes NoSuchMethodError.
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            // The new error's cause is the original cause when one exists, and otherwise the
            // exception itself.
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        /**
         * T is inferred as RuntimeException at the call sites, so checked throwables are rethrown
         * without being declared. The RuntimeException return type lets callers write throw
         * pass(...), although the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(
                final Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
