/*
 * Decides whether the transport component may run by checking a configured settings version
 * against a minimum and, optionally, inspecting the manifest of a transport jar found through a
 * path built from the class path. verify compares two strings and, only on a match, runs
 * validateSettings, which reads Settings values, parses the digits after the first six characters
 * of the version and calls scanJarEntries when the manifest check is enabled. Most small
 * operations are not called directly: each goes through a private helper that links a call site
 * once through bootstrap, caches it in its own CallSiteLinkage cell and calls its target with
 * invokeExact. bootstrap decodes a descriptor string into a class, member name and method type,
 * looks the member up and wraps it in a ConstantCallSite adapted to the helper's type.
 */
package es.zensavia.transport;

import es.zensavia.transport.config.Settings;
import es.zensavia.transport.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportVerifier {
    private static final Logger log = LoggerFactory.getLogger(TransportVerifier.class);
    /**
     * Computed once during class initialization, so cells 0 and 1 are linked the first time the
     * class is used; a linkage failure here makes class initialization fail instead of failing
     * later inside verify.
     */
    private static final String expected = concatenate(LogStrings.L("transport.verify"), LogStrings.L("true"));

    /**
     * Runs the full settings validation only when matches reports a match against expected; on
     * every other path the method returns true, so a mismatch lets the caller proceed and at most
     * writes a debug line. ConfigurationException from validateSettings is not caught here and
     * reaches the caller.
     */
    public static boolean verify() throws ConfigurationException {
        if (matches(ResourceStrings.C("true"), expected)) {
            return validateSettings();
        }

        if (contains(ResourceStrings.C(""), expected)) {
            log.debug(ResourceStrings.C(""));
        }
        return true;
    }

    /**
     * Returns false either early, on a version that fails the checks, or through anError, which
     * collects failures that do not return at once: a failed jar scan or an IOException anywhere
     * in the try block. With the check flag off, the result is true.
     */
    private static boolean validateSettings() throws ConfigurationException {
        boolean anError = false;
        try {
            log.info(ResourceStrings.C(""));
            Settings settings = Settings.getInstance();
            // The version string is read with a default and passed through TextUtil.normalize
            // before any test, so the checks below see the normalized form.
            String settingsVersion = TextUtil.normalize(settings.getString(ResourceStrings.C("transport.settings.version"), ResourceStrings.C("build-")));
            log.info(ResourceStrings.C(""), settingsVersion);

            // The default for the check flag comes from isTrue, which calls the target linked in
            // cell 4 with Boolean.TRUE as its only argument.
            boolean enabled = settings.getBoolean(ResourceStrings.C("transport.settings.check"), isTrue(Boolean.TRUE));

            if (enabled) {
                log.debug(ResourceStrings.C(""));
                // Commons Lang substring drops the first six characters and is null-safe: null
                // stays null, and a value of six characters or fewer gives an empty string.
                // Example: "build-130" becomes "130".
                String version = StringUtils.substring(settingsVersion, 6);

                // A null version fails isNumeric and returns false; signs, decimal points and
                // spaces also fail, since isNumeric accepts only Unicode digits.
                if (!StringUtils.isNumeric(version) || endsWith(version, "")) {
                    log.warn(ResourceStrings.C(""));
                    return false;
                }

                // The minimum version defaults to 120 when the setting is absent.
                int expectedVer = settings.getInt(ResourceStrings.C("transport.settings.minversion"), 120);

                // toInt parses through the target linked in cell 7. Example: with the default
                // minimum of 120, "115" returns false here, while "130" goes on to the manifest
                // check.
                if (toInt(version) < expectedVer) {
                    log.warn(ResourceStrings.C(""));
                    return false;
                }

                // isAllowed calls the same decoded target as isTrue, but through its own cell 8,
                // so it is linked separately the first time it runs.
                enabled = settings.getBoolean(ResourceStrings.C("transport.manifest.check"), isAllowed(Boolean.TRUE));

                if (enabled) {
                    // A failed scan does not return at once; it sets anError, so the method still
                    // logs the warning and then returns false at the end.
                    if (!scanJarEntries()) {
                        anError = true;
                        log.warn(ResourceStrings.C(""));
                    }
                }

            } else {
                log.debug(ResourceStrings.C(""));
            }
        } catch (IOException e) {
            // Any IOException in the block above turns the result false after the error and two
            // info lines are logged; no exception leaves the method from here.
            anError = true;
            log.error(ResourceStrings.C(""), e);
            log.info(ResourceStrings.C(""));
            log.info(ResourceStrings.C(""), ResourceStrings.C(""));
        }

        return !anError;
    }

    /**
     * Builds an absolute File from the nameOf result, resolves a directory from its parent plus
     * two more segments, lists that directory and inspects the first entry that passes both name
     * filters. The loop returns on that first candidate, so later jars are never opened. The
     * result is true only when that manifest lacks the marker text, and false on an IOException or
     * when no candidate is found.
     */
    private static boolean scanJarEntries() {
        try {
            // toFile makes the File absolute, so pathString yields its parent directory even when
            // nameOf returns a relative path.
            File currentJar = toFile(new File(nameOf(LogStrings.L("java.class.path"))));
            // resolvePath receives the parent path and a two-element segment array; the resulting
            // Path is turned back into a File and listed through toArray, whose Object result
            // needs the File[] cast.
            File[] files = (File[]) toArray(resolvePath(pathString(currentJar), new String[]{LogStrings.L("."), LogStrings.L(".")}).toFile());
            if (files == null) {
                // the class path's folder cannot be listed (several entries, or not a folder): no jar is found there
                files = new File[0];
            }

            for (File jarFile : files) {
                // An entry is skipped only when its name neither starts with the prefix nor ends
                // with the suffix, so matching either one is enough to make it a candidate.
                if (!startsWith(fileName(jarFile), LogStrings.L("transport-")) && !hasSuffix(baseName(jarFile), LogStrings.L("transport.jar"))) {
                    continue;
                }

                // Entries whose name contains the marker are skipped before any zip is opened, so
                // they never count as the candidate.
                if (hasMarker(extensionOf(jarFile), LogStrings.L("-sources"))) {
                    continue;
                }

                ZipFile zf = new ZipFile(jarFile);
                ZipEntry manifest = getEntry(zf, LogStrings.L("META-INF/MANIFEST.MF"));
                InputStream in = openStream(zf, manifest);
                // primary records a failure from reading the manifest, so that a failure in
                // closing the stream is attached to it as suppressed rather than replacing it, in
                // the same way that try-with-resources handles a failing close.
                Throwable primary = null;
                String manifestContent;

                try {
                    try {
                        // IOUtils.toString reads the whole manifest into memory, decoding it with
                        // the platform default charset.
                        manifestContent = IOUtils.toString(in);
                    } catch (Throwable failure) {
                        primary = failure;
                        throw failure;
                    }
                } catch (Throwable thrown) {
                    // On a read failure the stream and the zip are both closed before the failure
                    // is rethrown, so a failed read does not leave the jar file open.
                    if (in != null) {
                        if (primary != null) {
                            try {
                                closeQuietly(in);
                            } catch (Throwable suppressed) {
                                addSuppressed(primary, suppressed);
                            }
                        } else {
                            closeStream(in);
                        }
                    }
                    zf.close();
                    // An IOException rethrown here reaches the outer catch and turns the result
                    // false; unchecked throwables leave the method.
                    throw thrown;
                }
                // On the normal path the stream is closed before the zip, matching the order on
                // the failure path.
                if (in != null) {
                    closeStreamChecked(in);
                }
                zf.close();

                // Finding the marker text anywhere in the manifest fails the scan, and the full
                // manifest content is logged with the error.
                if (hasText(manifestContent, LogStrings.L("SNAPSHOT"))) {
                    log.error(LogStrings.L(""), manifestContent);
                    return false;
                }
                return true;
            }
        } catch (IOException e) {
            // Any IOException from opening, reading or closing a candidate jar ends the scan with
            // false instead of propagating.
            log.error(LogStrings.L(""), e);
            return false;
        }
        // Reached only when the listing is empty or every entry was skipped by the filters.
        log.warn(LogStrings.L(""));
        return false;

    }

    // Decodes the encrypted target descriptor in info with the key from name and links it as a constant call site.
    private static Object bootstrap(Object lookup, Object name, Object type, Object info) {
        CallSite site;

        try {

            char[] chars;

            try {
                // name may arrive as a String or as a char[]; when the String cast fails, the same
                // object is cast to char[] instead.
                chars = ((String) name).toCharArray();
            } catch (Exception e) {
                chars = (char[]) name;
            }

            // The key packs the first eight characters of name into four ints, two characters per
            // int, with the lower-indexed character in the low 16 bits. Example: 'A' (0x41) then
            // 'B' (0x42) give invData[0] = 0x00420041. A name shorter than eight characters throws
            // an index exception, which the catch below turns into a BootstrapMethodError.
            int[] invData = new int[4];

            invData[0] = (chars[1] << 16) | (chars[0] & 0xFFFF);
            invData[1] = (chars[3] << 16) | (chars[2] & 0xFFFF);
            invData[2] = (chars[5] << 16) | (chars[4] & 0xFFFF);
            invData[3] = (chars[7] << 16) | (chars[6] & 0xFFFF);

            char[] buffer;
            try {
                // info accepts either form in the same way as name; the char array obtained here
                // is decoded in place.
                buffer = ((String) info).toCharArray();
            } catch (Exception e) {
                buffer = (char[]) info;
            }

            // These four words are the keystream state; they start at zero on every call, so the
            // same name and info always decode to the same text.
            int cfb1 = 0, cfb2 = 0, cfb3 = 0, cfb4 = 0;
            for (int i = 0, j = buffer.length; i < j; ++i) {
                // Every eight characters the state is stirred by 48 rounds that mix in the key
                // words in turn (r % 4) plus the round number; the int sums wrap modulo 2^32 under
                // Java's integer rules.
                if (i % 8 == 0) {
                    for (int r = 0; r <= 47; ++r) {
                        cfb2 += cfb1 + ((cfb1 << 6) ^ (cfb1 >> 8)) + (invData[r % 4] + r);
                        cfb1 += cfb2 + ((cfb2 << 6) ^ (cfb2 >> 8)) + (invData[r % 4] + r);
                        cfb4 += cfb3 + ((cfb3 << 6) ^ (cfb3 >> 8)) + (invData[r % 4] + r);
                        cfb3 += cfb4 + ((cfb4 << 6) ^ (cfb4 >> 8)) + (invData[r % 4] + r);
                    }
                }

                // Even positions take the high 16 bits of cfb1 or cfb3, odd positions the low 16
                // bits of cfb2 or cfb4, because the compound XOR on a char narrows the int to 16
                // bits. XOR is its own inverse, so this one loop both encodes and decodes.
                switch (i % 8) {
                    case 0:
                        buffer[i] ^= cfb1 >> 16;
                        break;
                    case 1:
                        buffer[i] ^= cfb2;
                        break;
                    case 2:
                        buffer[i] ^= cfb3 >> 16;
                        break;
                    case 3:
                        buffer[i] ^= cfb4;
                        break;
                    case 4:
                        buffer[i] ^= cfb1 >> 16;
                        break;
                    case 5:
                        buffer[i] ^= cfb2;
                        break;
                    case 6:
                        buffer[i] ^= cfb3 >> 16;
                        break;
                    case 7:
                        buffer[i] ^= cfb4;
                        break;
                }
            }

            // The decoded text holds a selector at index 0, the class-name length L at index 1 and
            // the class name from index 2. Example: with L = 5, the class name is characters 2 to
            // 6, the member-name length M is at 7 and the name is at 8 onward. Class.forName loads
            // the class through the loader of this class.
            Class<?> klass = Class.forName(new String(buffer, 2, buffer[1]));

            Object retValue;

            // Selector 184 selects a static lookup; any other value selects a virtual lookup,
            // where the receiver becomes the first parameter of the handle.
            switch (buffer[0]) {
                case 184:
                    // The descriptor is everything after the member name: it starts at L + M + 3
                    // and runs to the end of the buffer. Continuing the example with M = 3, it
                    // begins at index 11.
                    retValue = ((MethodHandles.Lookup) lookup).findStatic(klass, new String(buffer, buffer[1] + 3, (int) buffer[buffer[1] + 2]), MethodType.fromMethodDescriptorString(new String(buffer, buffer[1] + buffer[buffer[1] + 2] + 3, buffer.length - buffer[1] - buffer[buffer[1] + 2] - 3), TransportVerifier.class.getClassLoader()));
                    break;
                default:
                    retValue = ((MethodHandles.Lookup) lookup).findVirtual(klass, new String(buffer, buffer[1] + 3, (int) buffer[buffer[1] + 2]), MethodType.fromMethodDescriptorString(new String(buffer, buffer[1] + buffer[buffer[1] + 2] + 3, buffer.length - buffer[1] - buffer[buffer[1] + 2] - 3), TransportVerifier.class.getClassLoader()));
                    break;
            }

            // asType adapts the found handle to the type the helper expects, for example inserting
            // casts from Object parameters; if no adaptation exists it throws, and the catch below
            // turns that into BootstrapMethodError.
            site = new ConstantCallSite(((MethodHandle) retValue).asType((MethodType) type));

        } catch (Exception e) {
            // Every Exception from decoding, lookup or adaptation becomes a BootstrapMethodError
            // without a cause, so the original reason is not carried along.
            throw new BootstrapMethodError();
        }

        return site;
    }

    // Each helper links its call site once, caches it in its own cell and invokes the target.
    static private String concatenate(Object arg0, Object arg1) {
        // Cell 0 belongs to this helper alone; null means it has not been linked yet.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        // Two threads can both find the cell empty and both link; keep lets only the first stored
        // result win, so every thread then uses the same call site or the same error.
        if (linked == null) {
            try {
                // site invokes the bootstrap handle with the lookup, the key name, the expected
                // type and the encoded descriptor, in the order bootstrap takes them.
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "System.getProperty", concatType(), "\u0427\u2bad\u04f5\u2bdc\u04e9\u2bdc\u04b1\u2bd1\u7bc8\u2c06\u7bce\u2c46\u7bfa\u2c11\u7bda\u2c1c\u5a05\uc8fc\u5a6b\uc8f6\u5a05\uc8e5\u5a30\uc8e3\ude20\ua184\ude2a\ua186\ude3b\ua18d\ude67\ua1b8\u5ae5\ua7fd\u5af9\ua7fd\u5aa0\ua7f0\u5aee\ua7f2\u7ee2\uefdd\u7ed6\uef86\u7ef7\uef9b\u7eeb\uef95\ua524\uf0a0\ua575\uf08d\ua569\uf08d\ua530\uf080\ubb8e\u822a\ubb88\u826b\ubbbc\u8230\ubb9d\u822d\u813a\u828c\u816f\u82c2\u8118\u8281\u8135\u829d\u1dc9\ue741\u1dc4\ue70f\u1dc6\ue709\u1d87\ue73d\u068f\uffdc\u0692\uffc0\u069c\uff95"),
                        null);
            } catch (LinkageError error) {
                // A linkage failure is cached as well, so later calls rethrow the same error
                // instead of linking again.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static types to match the target type exactly, (Object,
            // Object)String, which the Object parameters and the String cast supply.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            // pass rethrows any throwable from the target unchanged, so checked exceptions escape
            // even though the helper declares none.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Caches a handle to bootstrap in cell 1, which every other helper needs before it can link; a
     * lookup failure is converted into a LinkageError and cached the same way.
     */
    static private MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(TransportVerifier.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        // get rethrows the cached error when linking failed, so every caller sees the same
        // failure.
        return (MethodHandle) linked.get();
    }

    static private MethodType bootstrapType() {
        // This type must match bootstrap's signature exactly, four Object parameters and an Object
        // result, or findStatic fails.
        Class<?>[] args = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, args);
    }

    static private MethodType concatType() {
        // This type is both what bootstrap adapts the target to and what site checks the linked
        // target against.
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(String.class, args);
    }

    static private boolean matches(Object arg0, Object arg1) {
        // Cell 2 is linked on the first call; the boolean cast on invokeExact below sets the
        // return type to primitive boolean, matching booleanPairType.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.equals", booleanPairType(), "\u728d\u6be9\u7251\u6b98\u724d\u6b98\u7215\u6b95\ua729\ub113\ua72f\ub153\ua71b\ub109\ua73a\ub114\u2a84\u6fe2\u2aec\u6fe0\u2a9b\u6ff0\u2a8b\u6fe9\ubc7b\u3a81\ubc44\u3ac3\ubc69\u3adf\ubc69\u3a86\ud938\udd9b\ud93a\udd9d\ud97b\uddb5\ud936\udd90\u0877\uf922\u0866\uf97a\u083b\uf91b"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType booleanPairType() {
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, args);
    }

    static private boolean contains(Object arg0, Object arg1) {
        // Cell 3; hasMarker and hasText pass the same key and descriptor, so they decode to the
        // same member but link in cells 18 and 26.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.contains", booleanPairType(), "\u51da\u9808\u5106\u9879\u511a\u9879\u5142\u9874\u17e8\u6815\u17ee\u6855\u17da\u680f\u17fb\u6812\ud1ed\ubcbb\ud18b\ubcbf\ud1ec\ubcb2\ud1f7\ubcbd\u5e7c\u9129\u5e66\u916f\u5e59\u912d\u5e74\u9131\u86b3\uaa78\u86be\uaa36\u86bc\uaa30\u86fd\uaa14\u178d\ubef4\u1797\ubec6\u1780\ubee4\u1790\ubef0\ufb6e\u8fb0\ufb65\u8fe8\ufb29\u8f89"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private boolean isTrue(Object arg0) {
        // Cell 4; isAllowed passes the same key and descriptor and links its own copy in cell 8.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Boolean.booleanValue", booleanSingleType(), "\uf437\u440f\uf4eb\u447f\uf4f7\u447f\uf4af\u4472\uc559\ue45e\uc55f\ue41e\uc57a\ue45f\uc557\ue45c\u3929\uf761\u3922\uf70c\u392e\uf76f\u3923\uf76c\u6c19\ub3e2\u6c12\ub3d5\u6c1d\ub3ef\u6c09\ub3e6\u5bf2\ucf2a\u5b80"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType booleanSingleType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(boolean.class, args);
    }

    static private String substring(Object arg0, int arg1) {
        // Cell 5; the int parameter stays primitive in both the helper and substringType, because
        // invokeExact would reject a boxed Integer.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.substring", substringType(), "\u3204\ue355\u32d8\ue324\u32c4\ue324\u329c\ue329\u8238\uf1f2\u823e\uf1b2\u820a\uf1e8\u822b\uf1f5\u1106\u59a8\u1161\u59bc\u111d\u59ad\u111b\u59bb\u1f39\ue36c\u1f25\ue362\u1f63\ue34c\u1f62\ue349\uc370\ub9f8\uc36c\ub9f8\uc335\ub9f5\uc37b\ub9f7\ubfb1\ud527\ubf85\ud57c\ubfa4\ud561\ubfb8\ud56f\u7b10"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType substringType() {
        Class<?>[] args = {Object.class, int.class};
        return MethodType.methodType(String.class, args);
    }

    static private boolean endsWith(Object arg0, Object arg1) {
        // Cell 6 uses the same key and descriptor as matches, so it decodes to the same member as
        // cell 2 but is linked separately.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.equals", booleanPairType(), "\u728d\u6be9\u7251\u6b98\u724d\u6b98\u7215\u6b95\ua729\ub113\ua72f\ub153\ua71b\ub109\ua73a\ub114\u2a84\u6fe2\u2aec\u6fe0\u2a9b\u6ff0\u2a8b\u6fe9\ubc7b\u3a81\ubc44\u3ac3\ubc69\u3adf\ubc69\u3a86\ud938\udd9b\ud93a\udd9d\ud97b\uddb5\ud936\udd90\u0877\uf922\u0866\uf97a\u083b\uf91b"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private int toInt(Object arg0) {
        // Cell 7; an exception thrown by the target on text it cannot parse passes through
        // unchanged.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Integer.parseInt", intType(), "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0acc\u432f\u0aa5\u432d\u0ab7\ub83b\u5b2b\ub830\u5b16\ub876\u5b2e\ub834\u5b03\u2f7b\udd5d\u2f22\udd50\u2f6c\udd52\u2f6a\udd13\ue8cb\u9d53\ue8ea\u9d4e\ue8f6\u9d40\ue8a3\u9d0e\u2eec"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType intType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(int.class, args);
    }

    static private boolean isAllowed(Object arg0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Boolean.booleanValue", booleanSingleType(), "\uf437\u440f\uf4eb\u447f\uf4f7\u447f\uf4af\u4472\uc559\ue45e\uc55f\ue41e\uc57a\ue45f\uc557\ue45c\u3929\uf761\u3922\uf70c\u392e\uf76f\u3923\uf76c\u6c19\ub3e2\u6c12\ub3d5\u6c1d\ub3ef\u6c09\ub3e6\u5bf2\ucf2a\u5b80"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private Object toArray(Object arg0) {
        // Cell 9; the Object return type means the caller must cast the result, and a null result
        // stays null.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "File.listFiles", toArrayType(), "\ufa63\u0491\ufabf\u04fc\ufaa3\u04fc\ufafb\u04f4\uce82[\uceab\u001c\uce81\u0010\ucee4\u0019\u7be4\u29fa\u7bf9\u29cf\u7be4\u29e5\u7be8\u29fa\u9105\u2cf1\u9176\u2c94\u9147\u2cb9\u915b\u2cb9\u3bfd\u41dc\u3bbd\u419a\u3b94\u41dc\u3bbe\u41d0\ud8da"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType toArrayType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(Object.class, args);
    }

    static private Path resolvePath(Object arg0, String[] arg1) {
        // Cell 10; the segments travel as a String[] so the array shape matches resolvePathType
        // exactly.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Paths.get", resolvePathType(), "\u4aa9\u01d1\u4a7b\u01a3\u4a67\u01a3\u4a3f\u01ac\ua8a2\ud766\ua8e5\ud76f\ua8a2\ud765\ua8ae\ud727\ub162\udd07\ub146\udd0e\ub141\udd65\ub155\udd03\u3334\uc012\u330c\uc050\u3321\uc04c\u3321\uc015\ud2c7\u3d33\ud2c5\u3d35\ud284\u3d01\ud2df\u3d20\ua9d6\u01a9\ua9d8\u01fc\ua9e4\u018b\ua9d5\u01a6\ud759\u6a5b\ud700\u6a56\ud74e\u6a54\ud748\u6a15\ub36c\u3d39\ub34d\u3d24\ub351\u3d2a\ub304\u3d64\ud6af\uc829\ud682\uc835\ud682\uc86c\ud68d\uc82a\u0329\ubd07\u0320\ubd41\u032a\ubd4d\u0369\ubd78\u5e08\u8823\u5e01\u886c"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType resolvePathType() {
        Class<?>[] args = {Object.class, String[].class};
        return MethodType.methodType(Path.class, args);
    }

    static private String pathString(Object arg0) {
        // Cell 11; the result is used as the first argument of resolvePath.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "File.getParent", stringSingleType(), "\u24fa\u73a3\u2426\u73ce\u243a\u73ce\u2462\u73c6\u1286\ubc69\u12af\ubc2e\u1285\ubc22\u12e0\ubc20\u0936\u9f2d\u0903\u9f38\u0921\u9f3c\u093d\u9f2d\ub0b4\u0df2\ub0d0\u0db1\ub0fd\u0dad\ub0fd\u0df4\uf4a9\uf105\uf4ab\uf103\uf4ea\uf137\uf4b1\uf116\ue43e\u14c2\ue430\u1497"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType stringSingleType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(String.class, args);
    }

    static private File toFile(Object arg0) {
        // Cell 12; the File returned here is what pathString works from.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "File.getAbsoluteFile", toFileType(), "\u24fa\u73a3\u2426\u73ce\u243a\u73ce\u2462\u73c6\u1286\ubc69\u12af\ubc2e\u1285\ubc22\u12e6\ubc20\u0936\u9f2d\u0912\u9f3b\u0920\u9f36\u093f\u9f2c\ub0e8\u0dbe\ub0da\u0db2\ub0f0\u0dbe\ub0b4\u0df2\uf489\uf10e\uf4a4\uf112\uf4a4\uf14b\uf4ac\uf10b\ue478\u14ea\ue43e\u14c0\ue432\u1497"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType toFileType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(File.class, args);
    }

    static private String nameOf(Object arg0) {
        // Cell 13 uses the same key as concatenate but a different descriptor and type,
        // (Object)String instead of (Object, Object)String.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "System.getProperty", stringSingleType(), "\u0427\u2bad\u04f5\u2bdc\u04e9\u2bdc\u04b1\u2bd1\u7bc8\u2c06\u7bce\u2c46\u7bfa\u2c11\u7bda\u2c1c\u5a05\uc8fc\u5a6b\uc8f6\u5a05\uc8e5\u5a30\uc8e3\ude20\ua184\ude2a\ua186\ude3b\ua18d\ude67\ua1b8\u5ae5\ua7fd\u5af9\ua7fd\u5aa0\ua7f0\u5aee\ua7f2\u7ee2\uefdd\u7ed6\uef86\u7ef7\uef9b\u7eeb\uef95\ua524\uf0c5\ua553\uf086\ua57e\uf09a\ua57e\uf0c3\ubb83\u8225\ubb81\u8223\ubbc0\u8217\ubb9b\u8236\u813d\u8285\u8133\u82d0"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private boolean startsWith(Object arg0, Object arg1) {
        // Cell 14; used together with hasSuffix as the first name filter in scanJarEntries.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.startsWith", booleanPairType(), "\u3204\ue355\u32d8\ue324\u32c4\ue324\u329c\ue329\u8238\uf1f2\u823e\uf1b2\u820a\uf1e8\u822b\uf1f5\u1106\u59a8\u1162\u59bc\u111c\u59ae\u111a\u59bb\u1f38\ue352\u1f22\ue371\u1f23\ue32d\u1f07\ue36f\uc37b\ub9ef\uc37b\ub9b6\uc376\ub9f8\uc374\ub9fe\ubff9\ud55b\ubfa2\ud57a\ubfbf\ud566\ubfb1\ud533\u7b02\u4590"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private String fileName(Object arg0) {
        // Cell 15; baseName and extensionOf pass the same key and descriptor, so all three decode
        // to the same member in separate cells.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "File.getName", stringSingleType(), "\u24fa\u73a3\u2426\u73ce\u243a\u73ce\u2462\u73c6\u1286\ubc69\u12af\ubc2e\u1285\ubc22\u12ee\ubc20\u0936\u9f2d\u091d\u9f38\u093e\u9f3c\u097b\u9f70\ub0d0\u0db1\ub0fd\u0dad\ub0fd\u0df4\ub0f0\u0dba\uf4ab\uf103\uf4ea\uf137\uf4b1\uf116\uf4ac\uf10a\ue430\u1497"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private boolean hasSuffix(Object arg0, Object arg1) {
        // Cell 16; its result is combined with startsWith so that failing both tests skips the
        // entry.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.endsWith", booleanPairType(), "\u728d\u6be9\u7251\u6b98\u724d\u6b98\u7215\u6b95\ua729\ub113\ua72f\ub153\ua71b\ub109\ua73a\ub114\u2a84\u6fe2\u2ae2\u6fe0\u2a84\u6fe1\u2a99\u6fd2\ubc61\u3add\ubc60\u3a81\ubc44\u3ac3\ubc69\u3adf\ud935\uddd5\ud938\udd9b\ud93a\udd9d\ud97b\udda9\u0866\uf933\u087b\uf92f\u0875\uf97a\u083b\uf91b"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private String baseName(Object arg0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "File.getName", stringSingleType(), "\u24fa\u73a3\u2426\u73ce\u243a\u73ce\u2462\u73c6\u1286\ubc69\u12af\ubc2e\u1285\ubc22\u12ee\ubc20\u0936\u9f2d\u091d\u9f38\u093e\u9f3c\u097b\u9f70\ub0d0\u0db1\ub0fd\u0dad\ub0fd\u0df4\ub0f0\u0dba\uf4ab\uf103\uf4ea\uf137\uf4b1\uf116\uf4ac\uf10a\ue430\u1497"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private boolean hasMarker(Object arg0, Object arg1) {
        // Cell 18; its argument is the result of extensionOf.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.contains", booleanPairType(), "\u51da\u9808\u5106\u9879\u511a\u9879\u5142\u9874\u17e8\u6815\u17ee\u6855\u17da\u680f\u17fb\u6812\ud1ed\ubcbb\ud18b\ubcbf\ud1ec\ubcb2\ud1f7\ubcbd\u5e7c\u9129\u5e66\u916f\u5e59\u912d\u5e74\u9131\u86b3\uaa78\u86be\uaa36\u86bc\uaa30\u86fd\uaa14\u178d\ubef4\u1797\ubec6\u1780\ubee4\u1790\ubef0\ufb6e\u8fb0\ufb65\u8fe8\ufb29\u8f89"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private String extensionOf(Object arg0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "File.getName", stringSingleType(), "\u24fa\u73a3\u2426\u73ce\u243a\u73ce\u2462\u73c6\u1286\ubc69\u12af\ubc2e\u1285\ubc22\u12ee\ubc20\u0936\u9f2d\u091d\u9f38\u093e\u9f3c\u097b\u9f70\ub0d0\u0db1\ub0fd\u0dad\ub0fd\u0df4\ub0f0\u0dba\uf4ab\uf103\uf4ea\uf137\uf4b1\uf116\uf4ac\uf10a\ue430\u1497"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private ZipEntry getEntry(Object arg0, Object arg1) {
        // Cell 20; the ZipEntry returned here is passed straight to openStream.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "ZipFile.getEntry", zipEntryType(), "\u2dd3\u6491\u2d0f\u64e5\u2d13\u64e5\u2d4b\u64f1\u1950\u15c3\u1948\u1584\u195e\u15c3\u1954\u1584\u291e\u2833\u2934\u281c\u292d\u2836\u2921\u2852\u7a46\u658c\u7a55\u65ac\u7a4f\u659d\u7a53\u6590\uac41\u265f\uac03\u2672\uac1f\u2672\uac46\u267f\u2027\u0150\u2021\u0111\u2015\u014a\u2034\u0157\u3665\u3194\u3630\u31da\u3647\u3199\u366a\u3185\u9c8e\ud6d8\u9c9a\ud683\u9c86\ud69b\u9cc0\ud68d\u54b2\u672b\u54f4\u6701\u54b2\u672b\u549e\u6735\u07a4\ufef2\u07a9\ufebb"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (ZipEntry) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType zipEntryType() {
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(ZipEntry.class, args);
    }

    static private InputStream openStream(Object arg0, Object arg1) {
        // Cell 21; the stream opened here is closed by one of the three close helpers in
        // scanJarEntries.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "ZipFile.getInputStream", openStreamType(), "\u2dd3\u6491\u2d0f\u64e5\u2d13\u64e5\u2d4b\u64f1\u1950\u15c3\u1948\u1584\u195e\u15c3\u1954\u1584\u291e\u2833\u2934\u281c\u292d\u2836\u2921\u2854\u7a46\u658c\u7a55\u65a0\u7a4f\u6599\u7a54\u659d\uac3a\u2667\uac1b\u2676\uac08\u267e\uac41\u265f\u202c\u015f\u2030\u015f\u2069\u014b\u2032\u0157\u3667\u31dc\u3671\u319a\u367b\u31dc\u3651\u319a\u9c9f\ud6b2\u9c81\ud683\u9c9d\ud68e\u9cd4\ud6de\u5497\u6731\u54ba\u672d\u54ba\u6774\u54b2\u6734\u07ff\ufec9\u07be\ufef0\u07a5\ufef4\u0783\ufef4\u6700\u773c\u6713\u7734\u6749"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType openStreamType() {
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(InputStream.class, args);
    }

    static private void closeQuietly(Object arg0) {
        // Cell 22; closeStream and closeStreamChecked share this descriptor, so all three close
        // the stream through the same member in different cells.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "InputStream.close", voidSingleType(), "\u08be\ud505\u0862\ud577\u087e\ud577\u0826\ud57f\u0f24\ue9c9\u0f02\ue989\u0f3b\ue992\u0f3f\ue9b4\u396d\u803a\u397c\u8029\u3974\u804d\u397a\u8024\uc2c5\u4000\uc2cf\u405b\uc283\u4025"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }
        // Called as a statement, invokeExact gets a void return type, which matches
        // voidSingleType.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType voidSingleType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(void.class, args);
    }

    static private void addSuppressed(Object arg0, Object arg1) {
        // Cell 23; attaches the close failure to the read failure so both are reported.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.addSuppressed", voidPairType(), "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d12\u29fb\u3d7b\u8e9a\u8e76\u8e8b\u8e55\u8e8e\u8e57\u8e9b\u8e56\ue002\u794b\ue015\u7906\ue03d\u7944\ue010\u7958\u5084\u9131\u5089\u917f\u508b\u9179\u50ca\u914a\u589d\u3f34\u589a\u3f31\u5894\u3f24\u5899\u3f23\ud544\u0a4b\ud529"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodType voidPairType() {
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(void.class, args);
    }

    static private void closeStream(Object arg0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "InputStream.close", voidSingleType(), "\u08be\ud505\u0862\ud577\u087e\ud577\u0826\ud57f\u0f24\ue9c9\u0f02\ue989\u0f3b\ue992\u0f3f\ue9b4\u396d\u803a\u397c\u8029\u3974\u804d\u397a\u8024\uc2c5\u4000\uc2cf\u405b\uc283\u4025"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private void closeStreamChecked(Object arg0) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "InputStream.close", voidSingleType(), "\u08be\ud505\u0862\ud577\u087e\ud577\u0826\ud57f\u0f24\ue9c9\u0f02\ue989\u0f3b\ue992\u0f3f\ue9b4\u396d\u803a\u397c\u8029\u3974\u804d\u397a\u8024\uc2c5\u4000\uc2cf\u405b\uc283\u4025"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private boolean hasText(Object arg0, Object arg1) {
        // Cell 26; decides the final result of the scan from the manifest content.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.contains", booleanPairType(), "\u51da\u9808\u5106\u9879\u511a\u9879\u5142\u9874\u17e8\u6815\u17ee\u6855\u17da\u680f\u17fb\u6812\ud1ed\ubcbb\ud18b\ubcbf\ud1ec\ubcb2\ud1f7\ubcbd\u5e7c\u9129\u5e66\u916f\u5e59\u912d\u5e74\u9131\u86b3\uaa78\u86be\uaa36\u86bc\uaa30\u86fd\uaa14\u178d\ubef4\u1797\ubec6\u1780\ubee4\u1790\ubef0\ufb6e\u8fb0\ufb65\u8fe8\ufb29\u8f89"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(26, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Holds, per cell index, either the linked value or the linkage error that occurred.
    static private final class CallSiteLinkage {
        /**
         * Holds 27 cells, and each of the indices 0 to 26 is used by exactly one helper; adding a
         * helper needs a larger array, since an index of 27 or more throws
         * IndexOutOfBoundsException.
         */
        private final static AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<CallSiteLinkage>(27);
        /**
         * value is the linked call site or handle; it is null whenever error is set.
         */
        private final Object value;
        private final LinkageError error;

        private CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores the entry only into an empty cell, and the re-read returns
         * whichever entry won, possibly another thread's, so a cell never changes once set.
         */
        private static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the stored error on every call, so one failed link fails each later use of that
         * helper the same way.
         */
        private Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap handle with the given arguments, then insists that the result is a
         * CallSite whose target type equals args[2], the expected type. Errors pass through
         * unchanged, and any other throwable is wrapped in a BootstrapMethodError with it as the
         * cause.
         */
        static Object site(MethodHandle boot, Object... args) {
            Object site = null;
            try {
                site = boot.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
            return site;
        }

        static Object constant(MethodHandle boot, Object... args) {
            try {
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) (args[2])).invoke(boot.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective lookup failure to a LinkageError: a cause that is already a
         * LinkageError is returned as it is, otherwise the error kind follows the exception kind,
         * with IncompatibleClassChangeError as the fallback. Example: a NoSuchMethodException
         * without a cause becomes a NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError error;
            {
                error = new IncompatibleClassChangeError(e.getMessage());
            }
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            // The cause is set once on a newly made error, so initCause cannot fail here for
            // having been called before.
            return (LinkageError) error.initCause(e.getCause() == null ? e : e.getCause());
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

}
