package es.zensavia.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrlChecker {

    private static String crlDistributionPointsOid = TransportStrings.decode("");
    private static int connectTimeoutMillis = 3000;
    private static int readTimeoutMillis = 5000;
    private static final Logger logger = LoggerFactory.getLogger(CrlChecker.class);
    /**
     * Extrae las URLs de CRL del valor de la extensión.
     *
     * @param ext Extensión
     * @return Lista de URLs
     */
    private static List<String> extractCrlUrls(X509Extension ext) {
        logger.debug(ResourceStrings.decode(""));
        byte[] extVal = ext.getExtensionValue(crlDistributionPointsOid);
        var urls = new LinkedList<String>();
        if (extVal == null) {
            return urls;
        }
        String split;
        try {
            split = new String(extVal, ResourceStrings.decode(""));
        } catch (UnsupportedEncodingException e1) {
            split = new String(extVal);
        }
        var index = 0;
        while (index >= 0) {
            int ini = siteIndexOf(split, ResourceStrings.decode(""), index);
            if (ini >= 0) {
                // cada entrada termina antes del siguiente carácter de sustitución (U+FFFD)
                int fin = siteIndexOfChar(split, 65533, ini);
                var out = fin > ini ? siteSubstring(split, ini, fin - 1) : siteSubstringFrom(split, ini);
                if (fin > ini) {
                    if (siteEndsWith(out, ResourceStrings.decode(""))) {
                        out = siteSubstring3(out, 0, siteLength(out) - 1);
                    }
                }
                if (siteEqualsString(siteToLowerCase(siteTrim(out)), ResourceStrings.decode(""))) {
                    siteAddToList(urls, out);
                }
                index = fin;
            } else {
                index = -1;
            }
        }
        return urls;
    }

    /**
     * Descarga las CRL indicadas en el certificado y comprueba si está revocado.
     *
     * @param cert Certificado X509
     * @throws MalformedURLException Si la URL está mal formada
     * @throws IOException Si no se puede obtener el CRL
     * @throws CRLException Si el CRL es incorrecto
     * @throws CertificateException Si falla el tratamiento de certificados
     */
    public static void checkRevocation(X509Certificate cert) throws MalformedURLException, IOException, CRLException, CertificateException {
        try {
            var urls = extractCrlUrls(cert);
            if (urls.isEmpty()) {
                logger.warn(TransportStrings.decode(""));
            }
            for (final String url : urls) {
                logger.debug(TransportStrings.decode(""),url);
                CertificateFactory factory = siteGetCertificateFactory(TransportStrings.decode(""));
                var u = new URL(url);
                URLConnection urlConnection = siteOpenConnection(u);
                siteSetConnectTimeout(urlConnection, connectTimeoutMillis);
                siteSetReadTimeout(urlConnection, readTimeoutMillis);
                InputStream in = siteGetInputStream(urlConnection);
                Throwable primary = null;
                try {
                    try {
                        X509CRL crl = (X509CRL) siteGenerateCrl(factory, in);
                        if (siteIsRevoked(crl, cert)) {
                            logger.debug(TransportStrings.decode(""),cert);
                            throw new IllegalStateException(TransportStrings.decode(""));
                        }
                        logger.debug(TransportStrings.decode(""),url);
                    } catch (Throwable failure) {
                        primary = failure;
                        throw failure;
                    }
                } catch (Throwable failure) {
                    if (in != null) {
                        if (primary != null) {
                            try {
                                siteCloseStreamSuppressed(in);
                            } catch (Throwable closeError) {
                                siteAddSuppressed(primary, closeError);
                            }
                        } else {
                            siteCloseStream(in);
                        }
                    }
                    throw failure;
                }
                if (in != null) {
                    siteCloseStreamAfter(in);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Enlaza una llamada dinámica: descifra con la clave del nombre la clase, el método y el
     * descriptor, y devuelve un punto de llamada constante hacia ese método.
     */
    private static Object createCallSite(Object l, Object n, Object t, Object s) {
        int delta = 0;
        Exception exceptionSlot = null;
        while (delta == 0) {
            MethodHandle handle;
            try {
                delta = 2;
                int z = 0;
                int sum = 0;
                int x = 0;
                int y = 0;
                int[] key = new int[4];
                char[] nameChars;
                try {
                    nameChars = (char[]) n;
                } catch (Exception castError) {
                    nameChars = ((String) n).toCharArray();
                }
                key[0] = nameChars[1] << 16 | nameChars[0];
                key[1] = nameChars[3] << 16 | nameChars[2];
                key[2] = nameChars[5] << 16 | nameChars[4];
                key[3] = nameChars[7] << 16 | nameChars[6];
                char[] data;
                try {
                    data = (char[]) s;
                } catch (Exception castError) {
                    data = ((String) s).toCharArray();
                }
                int length = data.length;
                for (int j = 0; j < length; j++) {
                    if (j % 8 == 0) {
                        for (int k = 0; k <= 47; k++) {
                            sum += z + (z << 6 ^ z >> 8) + (key[k % 4] + k);
                            z += sum + (sum << 6 ^ sum >> 8) + (key[k % 4] + k);
                            y += x + (x << 6 ^ x >> 8) + (key[k % 4] + k);
                            x += y + (y << 6 ^ y >> 8) + (key[k % 4] + k);
                        }
                    }
                    switch (j % 8) {
                        case 0:
                            data[j] = (char) (z >> 16 ^ data[j]);
                            break;
                        case 1:
                            data[j] = (char) (sum ^ data[j]);
                            break;
                        case 2:
                            data[j] = (char) (x >> 16 ^ data[j]);
                            break;
                        case 3:
                            data[j] = (char) (y ^ data[j]);
                            break;
                        case 4:
                            data[j] = (char) (z >> 16 ^ data[j]);
                            break;
                        case 5:
                            data[j] = (char) (sum ^ data[j]);
                            break;
                        case 6:
                            data[j] = (char) (x >> 16 ^ data[j]);
                            break;
                        case 7:
                            data[j] = (char) (y ^ data[j]);
                            break;
                        default:
                            break;
                    }
                }
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                switch (data[0]) {
                    // 0xB8 es el código de operación invokestatic
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) l)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), CrlChecker.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) l)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), CrlChecker.class.getClassLoader()));
                        break;
                }
                handle = found.asType((MethodType) t);
            } catch (Exception exception) {
                exceptionSlot = exception;
                continue;
            }
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    // Relanza cualquier excepción sin tener que declararla
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    private static int siteIndexOf(Object self, Object arg1, int arg2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intFromObjectObjectInt(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CrlChecker.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType intFromObjectObjectInt() {
        Class<?>[] parameters = {Object.class, Object.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static int siteIndexOfChar(Object self, int arg1, int arg2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intFromObjectIntInt(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType intFromObjectIntInt() {
        Class<?>[] parameters = {Object.class, int.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static String siteSubstring(Object self, int arg1, int arg2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectIntInt(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType stringFromObjectIntInt() {
        Class<?>[] parameters = {Object.class, int.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static String siteSubstringFrom(Object self, int arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectInt(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType stringFromObjectInt() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean siteEndsWith(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanFromObjectObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType booleanFromObjectObject() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static String siteSubstring3(Object self, int arg1, int arg2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectIntInt(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1, arg2);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static int siteLength(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType intFromObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static boolean siteEqualsString(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanFromObjectObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String siteToLowerCase(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType stringFromObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static String siteTrim(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static boolean siteAddToList(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanFromObjectObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static CertificateFactory siteGetCertificateFactory(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", certificateFactoryFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (CertificateFactory) ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType certificateFactoryFromObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(CertificateFactory.class, parameters);
    }

    private static void siteSetConnectTimeout(Object self, int arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectInt(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType voidFromObjectInt() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static URLConnection siteOpenConnection(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", urlConnectionFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (URLConnection) ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType urlConnectionFromObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(URLConnection.class, parameters);
    }

    private static void siteSetReadTimeout(Object self, int arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectInt(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static InputStream siteGetInputStream(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType inputStreamFromObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    private static boolean siteIsRevoked(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanFromObjectObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static CRL siteGenerateCrl(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", crlFromObjectObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            return (CRL) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType crlFromObjectObject() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(CRL.class, parameters);
    }

    private static void siteCloseStreamSuppressed(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType voidFromObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void siteAddSuppressed(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(self, arg1);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType voidFromObjectObject() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void siteCloseStream(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static void siteCloseStreamAfter(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObject(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(self);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    // Guarda, por celda, el punto de llamada enlazado o el error de enlace
    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(23);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object ... args) {
            try {
                Object object = bootstrap.invokeWithArguments(args);
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)object).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return object;
            }
            catch (Error finalizer) {
                throw finalizer;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object ... args) {
            try {
                if (bootstrap.type().parameterCount() < 2) {
                    throw new BootstrapMethodError();
                }
                if (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return (Object)MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            }
            catch (Error finalizer) {
                throw finalizer;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException roe) {
            if (roe.getCause() instanceof LinkageError) {
                return (LinkageError)roe.getCause();
            }
            LinkageError out = new IncompatibleClassChangeError(roe.getMessage());
            if (roe instanceof IllegalAccessException) {
                out = new IllegalAccessError(roe.getMessage());
            }
            if (roe instanceof NoSuchMethodException) {
                out = new NoSuchMethodError(roe.getMessage());
            }
            if (roe instanceof NoSuchFieldException) {
                out = new NoSuchFieldError(roe.getMessage());
            }
            out.initCause(roe.getCause() == null ? roe : roe.getCause());
            return out;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
