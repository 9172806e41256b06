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
    private static final String expected = concatenate(LogStrings.L(""), LogStrings.L(""));

    public static boolean verify() throws ConfigurationException {
        if (matches(ResourceStrings.C(""), expected)) {
            return validateSettings();
        }

        if (contains(ResourceStrings.C(""), expected)) {
            log.debug(ResourceStrings.C(""));
        }
        return true;
    }

    private static boolean validateSettings() throws ConfigurationException {
        boolean anError = false;
        try {
            log.info(ResourceStrings.C(""));
            Settings settings = Settings.getInstance();
            String settingsVersion = TextUtil.normalize(settings.getString(ResourceStrings.C(""), ResourceStrings.C("")));
            log.info(ResourceStrings.C(""), settingsVersion);

            boolean enabled = settings.readBoolean(ResourceStrings.C(""), isTrue(Boolean.TRUE));

            if (enabled) {
                log.debug(ResourceStrings.C(""));
                String version = substring(settingsVersion, 6);

                if (!StringUtils.isNumeric(version) || endsWith(version, "")) {
                    log.warn(ResourceStrings.C(""));
                    return false;
                }

                int expectedVer = settings.readInt(ResourceStrings.C(""), 120);

                if (toInt(version) < expectedVer) {
                    log.warn(ResourceStrings.C(""));
                    return false;
                }

                enabled = settings.readBoolean(ResourceStrings.C(""), isAllowed(Boolean.TRUE));

                if (enabled) {
                    if (!scanJarEntries()) {
                        anError = true;
                        log.warn(ResourceStrings.C(""));
                    }
                }

            } else {
                log.debug(ResourceStrings.C(""));
            }
        } catch (IOException e) {
            anError = true;
            log.error(ResourceStrings.C(""), e);
            log.info(ResourceStrings.C(""));
            log.info(ResourceStrings.C(""), ResourceStrings.C(""));
        }

        return !anError;
    }

    private static boolean scanJarEntries() {
        try {
            File currentJar = toFile(new File(nameOf(LogStrings.L(""))));
            File[] files = (File[]) toArray(resolvePath(pathString(currentJar), new String[]{LogStrings.L(""), LogStrings.L("")}).toFile());

            for (File jarFile : files) {
                if (!startsWith(fileName(jarFile), LogStrings.L("")) && !hasSuffix(baseName(jarFile), LogStrings.L(""))) {
                    continue;
                }

                if (hasMarker(extensionOf(jarFile), LogStrings.L(""))) {
                    continue;
                }

                ZipFile zf = new ZipFile(jarFile);
                ZipEntry manifest = getEntry(zf, LogStrings.L(""));
                InputStream in = openStream(zf, manifest);
                Throwable primary = null;
                String manifestContent;

                try {
                    try {
                        manifestContent = IOUtils.toString(in);
                    } catch (Throwable failure) {
                        primary = failure;
                        throw failure;
                    }
                } catch (Throwable thrown) {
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
                    throw thrown;
                }
                if (in != null) {
                    closeStreamChecked(in);
                }

                if (hasText(manifestContent, LogStrings.L(""))) {
                    log.error(LogStrings.L(""), manifestContent);
                    return false;
                }
                return true;
            }
        } catch (IOException e) {
            log.error(LogStrings.L(""), e);
            return false;
        }
        log.warn(LogStrings.L(""));
        return false;

    }

    // Decodes the encrypted target descriptor in info with the key from name and links it as a constant call site.
    private static Object bootstrap(Object lookup, Object name, Object type, Object info) {
        CallSite site;

        try {

            char[] chars;

            try {
                chars = ((String) name).toCharArray();
            } catch (Exception e) {
                chars = (char[]) name;
            }

            int[] invData = new int[4];

            invData[0] = (chars[1] << 16) | (chars[0] & 0xFFFF);
            invData[1] = (chars[3] << 16) | (chars[2] & 0xFFFF);
            invData[2] = (chars[5] << 16) | (chars[4] & 0xFFFF);
            invData[3] = (chars[7] << 16) | (chars[6] & 0xFFFF);

            char[] buffer;
            try {
                buffer = ((String) info).toCharArray();
            } catch (Exception e) {
                buffer = (char[]) info;
            }

            int cfb1 = 0, cfb2 = 0, cfb3 = 0, cfb4 = 0;
            for (int i = 0, j = buffer.length; i < j; ++i) {
                if (i % 8 == 0) {
                    for (int r = 0; r <= 47; ++r) {
                        cfb2 += cfb1 + ((cfb1 << 6) ^ (cfb1 >> 8)) + (invData[r % 4] + r);
                        cfb1 += cfb2 + ((cfb2 << 6) ^ (cfb2 >> 8)) + (invData[r % 4] + r);
                        cfb4 += cfb3 + ((cfb3 << 6) ^ (cfb3 >> 8)) + (invData[r % 4] + r);
                        cfb3 += cfb4 + ((cfb4 << 6) ^ (cfb4 >> 8)) + (invData[r % 4] + r);
                    }
                }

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

            Class<?> klass = Class.forName(new String(buffer, 2, buffer[1]));

            Object retValue;

            switch (buffer[0]) {
                case 184:
                    retValue = ((MethodHandles.Lookup) lookup).findStatic(klass, new String(buffer, buffer[1] + 3, (int) buffer[buffer[1] + 2]), MethodType.fromMethodDescriptorString(new String(buffer, buffer[1] + buffer[buffer[1] + 2] + 3, buffer.length - buffer[1] - buffer[buffer[1] + 2] - 3), TransportVerifier.class.getClassLoader()));
                    break;
                default:
                    retValue = ((MethodHandles.Lookup) lookup).findVirtual(klass, new String(buffer, buffer[1] + 3, (int) buffer[buffer[1] + 2]), MethodType.fromMethodDescriptorString(new String(buffer, buffer[1] + buffer[buffer[1] + 2] + 3, buffer.length - buffer[1] - buffer[buffer[1] + 2] - 3), TransportVerifier.class.getClassLoader()));
                    break;
            }

            site = new ConstantCallSite(((MethodHandle) retValue).asType((MethodType) type));

        } catch (Exception e) {
            throw new BootstrapMethodError();
        }

        return site;
    }

    // Each helper links its call site once, caches it in its own cell and invokes the target.
    static private String concatenate(Object arg0, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", concatType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    static private MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(TransportVerifier.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    static private MethodType bootstrapType() {
        Class<?>[] args = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, args);
    }

    static private MethodType concatType() {
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(String.class, args);
    }

    static private boolean matches(Object arg0, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", substringType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toArrayType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolvePathType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toFileType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", zipEntryType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openStreamType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidPairType(), ""),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""),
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
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""),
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
        private final static AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<CallSiteLinkage>(27);
        private final Object value;
        private final LinkageError error;

        private CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        private static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        private Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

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
            return (LinkageError) error.initCause(e.getCause() == null ? e : e.getCause());
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

}
