/*
 * Checks an X.509 certificate against the certificate revocation lists it names. extractCrlUrls
 * pulls candidate URLs from the raw extension bytes, checkRevocation downloads and parses each
 * list, and verifyIssuer ties the list's signature to a JVM-trusted issuer; a positive revocation
 * lookup ends in IllegalStateException. Most library calls go through a private site helper. On
 * first use, each helper runs createCallSite through CallSiteLinkage.site to decrypt a target
 * class, method and descriptor and build a constant call site. Each helper owns one slot of the
 * shared CallSiteLinkage.cells array, filled once with the call site or the linking error and
 * reused afterwards, and checked exceptions escape undeclared through rethrow and
 * CallSiteLinkage.pass.
 */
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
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

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-instance data: all state is in the static fields and the linkage cells, so every
 * entry point is static.
 */
public class CrlChecker {

    /**
     * Extension identifier handed to getExtensionValue in extractCrlUrls; it is produced by
     * TransportStrings.decode when the class initialises and, being non-final, any reassignment
     * affects every later lookup.
     */
    private static String crlDistributionPointsOid = TransportStrings.decode("2.5.29.31");
    /**
     * Handed to siteSetConnectTimeout for every CRL URL in checkRevocation; together with the read
     * timeout below it bounds how long one unreachable distribution point can stall the whole
     * check.
     */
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
        // Per X509Extension, null means the certificate lacks this extension; otherwise the bytes
        // are the DER-encoded value, which is scanned below as text rather than parsed as ASN.1.
        byte[] extVal = ext.getExtensionValue(crlDistributionPointsOid);
        // A fresh list per call, so callers get an empty list, never null, when nothing is found.
        var urls = new LinkedList<String>();
        if (extVal == null) {
            return urls;
        }
        String split;
        try {
            // Bytes that do not form valid characters in the named charset become U+FFFD in Java's
            // String decoding, which the separator search relies on; runs of plain ASCII, such as
            // URL text, come through as is.
            split = new String(extVal, ResourceStrings.decode("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            // Reached only if the JVM does not know the charset name; the platform default charset
            // then decodes the same bytes, so separator positions may differ.
            split = new String(extVal);
        }
        // index is both the next search start and the loop flag: it becomes -1 when no further
        // match is found or when the current entry runs to the end of the text.
        var index = 0;
        while (index >= 0) {
            // Searches forward from index for the decoded marker through the cell-0 site; ini is
            // the entry's start, or negative when none is left.
            int ini = siteIndexOf(split, ResourceStrings.decode("http"), index);
            if (ini >= 0) {
                // cada entrada termina antes del siguiente carácter de sustitución (U+FFFD)
                int fin = siteIndexOfChar(split, 65533, ini);
                // With a separator after ini the cut receives fin - 1 as its second argument, so
                // for ini 10 and fin 40 that argument is 39; without one (fin of -1, not above
                // ini) everything from ini to the end is kept.
                var out = fin > ini ? siteSubstring(split, ini, fin - 1) : siteSubstringFrom(split, ini);
                if (fin > ini) {
                    // Only entries that stopped at a separator are checked for a trailing marker
                    // character, which is dropped by cutting at length minus one; an entry running
                    // to the end of the text is left whole.
                    if (siteEndsWith(out, ResourceStrings.decode("0"))) {
                        out = siteSubstring3(out, 0, siteLength(out) - 1);
                    }
                }
                // An entry is kept only if its trimmed, lower-cased form passes the cell-8
                // comparison against the marker, yet the list receives out itself, with its
                // original case and spacing.
                if (siteEqualsString(siteToLowerCase(siteTrim(out)), ResourceStrings.decode("http"))) {
                    siteAddToList(urls, out);
                }
                // Continuing from fin starts the next search at the separator; when fin is -1 this
                // also ends the loop after the last entry.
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
            // An X509Certificate is itself an X509Extension, so the certificate is scanned
            // directly.
            var urls = extractCrlUrls(cert);
            // With no URLs the method only logs a warning and returns normally, so a certificate
            // without usable distribution points passes as not revoked.
            if (urls.isEmpty()) {
                logger.warn(TransportStrings.decode(""));
            }
            // Every listed URL is checked in order and each must pass; the first failure of any
            // kind ends the whole check and skips the remaining URLs.
            for (final String url : urls) {
                logger.debug(TransportStrings.decode(""),url);
                // A new factory is requested for each URL; its type name comes from
                // TransportStrings.decode.
                CertificateFactory factory = siteGetCertificateFactory(TransportStrings.decode("X.509"));
                // An entry the URL parser rejects throws MalformedURLException here, before any
                // connection is opened.
                var u = new URL(url);
                URLConnection urlConnection = siteOpenConnection(u);
                // Both timeouts are set before siteGetInputStream, the point at which the
                // connection is made and reading begins.
                siteSetConnectTimeout(urlConnection, connectTimeoutMillis);
                siteSetReadTimeout(urlConnection, readTimeoutMillis);
                InputStream in = siteGetInputStream(urlConnection);
                // The nested blocks reproduce try-with-resources by hand. primary records the
                // failure from the parse-and-check block, so a later error while closing can be
                // attached to it instead of replacing it.
                Throwable primary = null;
                try {
                    try {
                        // The result is cast to X509CRL; a list the factory returns in another
                        // form fails with ClassCastException, which is handled like any other
                        // failure here.
                        X509CRL crl = (X509CRL) siteGenerateCrl(factory, in);
                        // Issuer and signature are checked before the revocation lookup, so a list
                        // not signed by a trusted issuer never decides the outcome.
                        verifyIssuer(crl, cert);
                        if (siteIsRevoked(crl, cert)) {
                            logger.debug(TransportStrings.decode(""),cert);
                            // Revocation is reported as an unchecked IllegalStateException outside
                            // the declared exception list, so callers must catch it apart from the
                            // checked ones.
                            throw new IllegalStateException(TransportStrings.decode("El certificado está revocado"));
                        }
                        logger.debug(TransportStrings.decode(""),url);
                    } catch (Throwable failure) {
                        primary = failure;
                        throw failure;
                    }
                } catch (Throwable failure) {
                    // On failure the stream is closed before the exception propagates; a close
                    // error becomes a suppressed exception of the original failure and does not
                    // hide it.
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
                // The success path closes the stream normally, and a close error here does
                // propagate, failing the check even though the list itself was fine.
                if (in != null) {
                    siteCloseStreamAfter(in);
                }
            }
        } catch (Throwable undeclared) {
            // rethrow hands back the original exception object unchanged, so checked types missing
            // from the throws list reach the caller as thrown, such as GeneralSecurityException
            // from verifyIssuer or whatever a site helper passes through.
            throw rethrow(undeclared);
        }
    }

    /**
     * Comprueba que la CRL es del emisor del certificado y está firmada con su clave; el emisor se busca
     * entre los certificados de confianza de la JVM (javax.net.ssl.trustStore).
     *
     * @param crl CRL descargada
     * @param cert Certificado X509
     * @throws GeneralSecurityException Si el emisor no es de confianza o la firma no es la suya
     */
    private static void verifyIssuer(X509CRL crl, X509Certificate cert) throws GeneralSecurityException {
        // Initialising with a null KeyStore makes the factory load the JVM's default trust
        // material, so the acceptable CRL issuers follow the trust store settings and are loaded
        // again on every call.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init((KeyStore) null);
        // Only the first trust manager is consulted, and it is cast to X509TrustManager; its
        // accepted issuers are the candidate signers.
        for (X509Certificate issuer : ((X509TrustManager) trust.getTrustManagers()[0]).getAcceptedIssuers()) {
            // A candidate must be named as the certificate's issuer and that name must also be the
            // CRL's own issuer, so a list from a different authority is rejected even when that
            // authority is trusted.
            if (issuer.getSubjectX500Principal().equals(cert.getIssuerX500Principal())
                    && crl.getIssuerX500Principal().equals(cert.getIssuerX500Principal())) {
                // The first name match decides: if the signature does not verify with this key,
                // crl.verify throws and no other trusted certificate with the same name is tried.
                crl.verify(issuer.getPublicKey());
                return;
            }
        }
        // Reached when no trusted certificate carries the required name, including when the trust
        // store is empty.
        throw new CRLException(TransportStrings.decode("La CRL no es de un emisor de confianza"));
    }

    /**
     * Enlaza una llamada dinámica: descifra con la clave del nombre la clase, el método y el
     * descriptor, y devuelve un punto de llamada constante hacia ese método.
     */
    private static Object createCallSite(Object l, Object n, Object t, Object s) {
        // delta acts as a one-shot guard. It is set to 2 at the start of the attempt, so the
        // continue in the catch block leaves the loop instead of retrying, and any failure ends in
        // a BootstrapMethodError with no cause.
        int delta = 0;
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
                // The name may arrive as a char array or as a String; a ClassCastException from
                // the first cast selects the String path.
                try {
                    nameChars = (char[]) n;
                } catch (Exception castError) {
                    nameChars = ((String) n).toCharArray();
                }
                // The key is four 32-bit words built from the first eight characters of the name,
                // two per word with the odd one in the high half; for characters c0 and c1, key[0]
                // is c1 << 16 | c0. A name shorter than eight characters throws here and so fails
                // the link.
                key[0] = nameChars[1] << 16 | nameChars[0];
                key[1] = nameChars[3] << 16 | nameChars[2];
                key[2] = nameChars[5] << 16 | nameChars[4];
                key[3] = nameChars[7] << 16 | nameChars[6];
                char[] data;
                // If s is already a char array it is decoded in place, changing the caller's
                // array; a String is copied first by toCharArray.
                try {
                    data = (char[]) s;
                } catch (Exception castError) {
                    data = ((String) s).toCharArray();
                }
                int length = data.length;
                // The four state words z, sum, x and y start at zero and are never reset, so each
                // block of eight characters depends on all earlier blocks as well as on the key.
                for (int j = 0; j < length; j++) {
                    if (j % 8 == 0) {
                        // Every eight characters the state is stirred for 48 rounds, each adding
                        // key word k % 4 plus the round number k, so each key word is used twelve
                        // times per block.
                        for (int k = 0; k <= 47; k++) {
                            sum += z + (z << 6 ^ z >> 8) + (key[k % 4] + k);
                            z += sum + (sum << 6 ^ sum >> 8) + (key[k % 4] + k);
                            y += x + (x << 6 ^ x >> 8) + (key[k % 4] + k);
                            x += y + (y << 6 ^ y >> 8) + (key[k % 4] + k);
                        }
                    }
                    // After the cast to char, even positions take bits 16 to 31 of z or x and odd
                    // positions the low 16 bits of sum or y. Positions 4 to 7 reuse the values of
                    // 0 to 3, so characters j and j + 4 of a block are masked alike.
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
                // After decoding, data[0] is the call kind and data[1] the owner class name length
                // L, with the class name filling data[2] to data[L+1]; Class.forName loads that
                // class from this class's context.
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                // The method name length sits at data[L+2], the name starts at L+3 and the
                // descriptor runs from there to the end; for L of 16 and a name length of 7 the
                // name spans 19 to 25 and the descriptor begins at 26.
                switch (data[0]) {
                    // 0xB8 es el código de operación invokestatic
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) l)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), CrlChecker.class.getClassLoader()));
                        break;
                    default:
                        // The descriptor is resolved with this class's loader; any kind other than
                        // the static one is looked up as a virtual method of the owner, whose
                        // receiver becomes the handle's first parameter.
                        found = ((MethodHandles.Lookup) l)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), CrlChecker.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the requested type t, casting Object
                // parameters to the real receiver and argument types on each call; an incompatible
                // pair fails here and so fails the link.
                handle = found.asType((MethodType) t);
            } catch (Exception exception) {
                continue;
            }
            // A constant call site fixes the target permanently, which is what lets the site
            // helpers cache it in a cell.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    // Relanza cualquier excepción sin tener que declararla
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // T is inferred at each call and erased inside, so this cast never checks and any
        // Throwable, checked or not, leaves unchanged; the RuntimeException return type lets
        // callers write throw rethrow(x) so the compiler sees that path end.
        throw (T) x;
    }

    /**
     * Every site helper follows the same pattern: read its own cell, link on first use, then call
     * the cached target with invokeExact. This one owns cell 0 and expects the type (Object,
     * Object, int) returning int.
     */
    private static int siteIndexOf(Object self, Object arg1, int arg2) {
        // A null cell means no link attempt has finished. Racing threads may both link, but keep
        // stores only the first result and both use that one.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // The name string doubles as the key inside createCallSite, and site hands lookup,
                // name, type and data to it as its four arguments.
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.indexOf", intFromObjectObjectInt(),
                        "\u6b4b\u703b\u6b97\u704a\u6b8b\u704a\u6bd3\u7047\u15c3\u1807\u15c5\u1847\u15f1\u181d\u15d0\u1800\ufd81\u8c31\ufde8\u8c3f\ufd81\u8c32\ufd8a\u8c2e\u8ed3\udc06\u8eb4\udc2c\u8ef6\udc01\u8eea\udc01\u0316\u2df3\u0358\u2df1\u035e\u2db0\u036a\u2deb\u80d4\u8aff\u80c8\u8af1\u809d\u8adf\u808f\u8adf"),
                        null);
            } catch (LinkageError error) {
                // A failed link is cached too, so every later call rethrows the same LinkageError
                // from get without retrying; errors that are not LinkageErrors are not cached and
                // simply propagate.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static types of the call to match the target type exactly;
            // site has already checked that the target type equals the requested one, and the cast
            // to int fixes the return type.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(self, arg1, arg2);
        } catch (Throwable t) {
            // pass rethrows whatever the target threw, unchanged, so checked exceptions from the
            // called method escape this undeclared wrapper.
            throw CallSiteLinkage.pass(t);
        }
    }

    /**
     * Cell 1 holds the handle to createCallSite rather than a call site; every other helper shares
     * it, and it is resolved once.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CrlChecker.class, "createCallSite", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Lookup failures arrive as ReflectiveOperationException and are converted by
                // failure into the matching LinkageError before being cached.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result match createCallSite's signature exactly, as
     * findStatic requires.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Requested call-site types pass the receiver as Object; the real types are restored by asType
     * inside createCallSite.
     */
    private static MethodType intFromObjectObjectInt() {
        Class<?>[] parameters = {Object.class, Object.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Owns cell 2 with type (Object, int, int) returning int, so the searched character travels as
     * a plain int such as 65533.
     */
    private static int siteIndexOfChar(Object self, int arg1, int arg2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.indexOf", intFromObjectIntInt(),
                        "\u6b4b\u703b\u6b97\u704a\u6b8b\u704a\u6bd3\u7047\u15c3\u1807\u15c5\u1847\u15f1\u181d\u15d0\u1800\ufd81\u8c31\ufde8\u8c3f\ufd81\u8c32\ufd8a\u8c2e\u8ed3\udc06\u8eb4\udc29\u8ed5\udc49\u8ed5"),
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

    /**
     * Cells 3 and 6 are linked from identical data but cached separately, so each links on its own
     * first use.
     */
    private static String siteSubstring(Object self, int arg1, int arg2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.substring", stringFromObjectIntInt(),
                        "\u3204\ue355\u32d8\ue324\u32c4\ue324\u329c\ue329\u8238\uf1f2\u823e\uf1b2\u820a\uf1e8\u822b\uf1f5\u1106\u59a8\u1161\u59bc\u111d\u59ad\u111b\u59bb\u1f39\ue36c\u1f25\ue362\u1f63\ue34c\u1f02\ue32c\uc356\ub9f3\uc37b\ub9ef\uc37b\ub9b6\uc376\ub9f8\ubfb8\ud56f\ubff9\ud55b\ubfa2\ud57a\ubfbf\ud566\u7b4c\u45f1"),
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

    /**
     * Cell 4, with a single int argument; used when an entry has no separator after it.
     */
    private static String siteSubstringFrom(Object self, int arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.substring", stringFromObjectInt(),
                        "\u3204\ue355\u32d8\ue324\u32c4\ue324\u329c\ue329\u8238\uf1f2\u823e\uf1b2\u820a\uf1e8\u822b\uf1f5\u1106\u59a8\u1161\u59bc\u111d\u59ad\u111b\u59bb\u1f39\ue36c\u1f25\ue362\u1f63\ue34c\u1f62\ue349\uc370\ub9f8\uc36c\ub9f8\uc335\ub9f5\uc37b\ub9f7\ubfb1\ud527\ubf85\ud57c\ubfa4\ud561\ubfb8\ud56f\u7b10"),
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

    /**
     * Cell 5; its boolean result decides whether a trailing character is cut from an entry.
     */
    private static boolean siteEndsWith(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.endsWith", booleanFromObjectObject(),
                        "\u728d\u6be9\u7251\u6b98\u724d\u6b98\u7215\u6b95\ua729\ub113\ua72f\ub153\ua71b\ub109\ua73a\ub114\u2a84\u6fe2\u2ae2\u6fe0\u2a84\u6fe1\u2a99\u6fd2\ubc61\u3add\ubc60\u3a81\ubc44\u3ac3\ubc69\u3adf\ud935\uddd5\ud938\udd9b\ud93a\udd9d\ud97b\udda9\u0866\uf933\u087b\uf92f\u0875\uf97a\u083b\uf91b"),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.substring", stringFromObjectIntInt(),
                        "\u3204\ue355\u32d8\ue324\u32c4\ue324\u329c\ue329\u8238\uf1f2\u823e\uf1b2\u820a\uf1e8\u822b\uf1f5\u1106\u59a8\u1161\u59bc\u111d\u59ad\u111b\u59bb\u1f39\ue36c\u1f25\ue362\u1f63\ue34c\u1f02\ue32c\uc356\ub9f3\uc37b\ub9ef\uc37b\ub9b6\uc376\ub9f8\ubfb8\ud56f\ubff9\ud55b\ubfa2\ud57a\ubfbf\ud566\u7b4c\u45f1"),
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

    /**
     * Cell 7; the result minus one becomes the end argument passed to siteSubstring3.
     */
    private static int siteLength(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.length", intFromObject(),
                        "\u14c6\u9783\u141a\u97f2\u1406\u97f2\u145e\u97ff\u52c7\u4220\u52c1\u4260\u52f5\u423a\u52d4\u4227\ufbbc\u608e\ufbd4\u6085\ufbb7\u6087\ufbb5\u609d\u3d7a\u810f\u3d3b\u816e"),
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

    /**
     * Cell 8; the string passed as key here is not the helper's name, and the linked target is
     * fixed by the decoded data alone.
     */
    private static boolean siteEqualsString(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.startsWith", booleanFromObjectObject(),
                        "\u3204\ue355\u32d8\ue324\u32c4\ue324\u329c\ue329\u8238\uf1f2\u823e\uf1b2\u820a\uf1e8\u822b\uf1f5\u1106\u59a8\u1162\u59bc\u111c\u59ae\u111a\u59bb\u1f38\ue352\u1f22\ue371\u1f23\ue32d\u1f07\ue36f\uc37b\ub9ef\uc37b\ub9b6\uc376\ub9f8\uc374\ub9fe\ubff9\ud55b\ubfa2\ud57a\ubfbf\ud566\ubfb1\ud533\u7b02\u4590"),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.toLowerCase", stringFromObject(),
                        "\u67de\u1c70\u6702\u1c01\u671e\u1c01\u6746\u1c0c\uf885\uc55b\uf883\uc51b\uf8b7\uc541\uf896\uc55c\uff78\u370b\uff1d\u3718\uff79\u3720\uff79\u371b\u416e\u7e79\u4148\u7e6a\u4178\u7e6e\u4123\u7e22\ub35d\u21eb\ub370\u21f7\ub370\u21ae\ub37d\u21e0\u5e07\ue5c2\u5e46\ue5f6\u5e1d\ue5d7\u5e00\ue5cb\uec4c\ue547"),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "String.trim", stringFromObject(),
                        "\u67de\u1c70\u6702\u1c01\u671e\u1c01\u6746\u1c0c\uf885\uc55b\uf883\uc51b\uf8b7\uc541\uf896\uc55c\uff78\u370b\uff12\u3718\uff64\u3705\uff7b\u3744\u4122\u7e47\u4161\u7e6a\u417d\u7e6a\u4124\u7e67\ub370\u21ef\ub376\u21ae\ub342\u21f5\ub363\u21e8\u5e07\ue5c2\u5e52"),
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

    /**
     * Cell 11; extractCrlUrls ignores the boolean result.
     */
    private static boolean siteAddToList(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "LinkedList.add", booleanFromObjectObject(),
                        "\u6b40\ufde5\u6b9c\ufd90\u6b80\ufd90\u6bd8\ufd84\ufe9b\ub2e1\ufe83\ub2a6\ufea3\ub2e1\ufe81\ub2e3\u7270\uf1c6\u7259\uf1cb\u7266\uf1d6\u7216\uf1c3\uf4a0\u1760\uf4ec\u1748\uf4ae\u1765\uf4b2\u1765\uc2eb\u0f06\uc2a5\u0f04\uc2a3\u0f45\uc28b\u0f08\ude6e\u554d\ude67\u555c\ude3f\u5501\ude5e"),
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

    /**
     * Cell 12; called once per URL in checkRevocation, whose outer catch hands any exception on
     * unchanged.
     */
    private static CertificateFactory siteGetCertificateFactory(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "CertificateFactory.getInstance", certificateFactoryFromObject(),
                        "\ud800\u385f\ud8d2\u381b\ud8ce\u381b\ud896\u3809\uc062\ua72c\uc072\ua73d\uc06e\ua73b\uc07e\ua761\u87ab\ubb38\u87ba\ubb29\u87e6\ubb1e\u87ad\ubb2f\u213a\u27f5\u2128\u27f5\u212d\u27fd\u213a\u27f9\u0741\ue383\u0764\ue396\u0768\ue390\u077e\ue3e9\u188f\uaa6a\u189c\uaa46\u1886\uaa7c\u189c\uaa6e\ua284\u04d2\ua28f\u0499\ua2a6\u04db\ua28b\u04c7\ua21f\ubeb0\ua212\ubefe\ua210\ubef8\ua251\ubecc\u6da0\u4574\u6dbd\u4568\u6db3\u453d\u6dfd\u454a\uedab\ue7ae\uedb7\ue7ae\uedee\ue7bc\ueda4\ue7ac\u1f5a\ud288\u1f46\ud28e\u1f56\ud2d5\u1f4c\ud29f\ude25\u6763\ude78\u6754\ude32\u6765\ude23\u677e\u394f\ua210\u394a\ua218\u395d\ua21c\u396f\ua218\u6a1f\u0110\u6a13\u0116\u6a05\u015f"),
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

    /**
     * Cells 13 and 15 take the receiver and an int and return nothing, so invokeExact is called
     * with no result, matching the void return type.
     */
    private static void siteSetConnectTimeout(Object self, int arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "URLConnection.setConnectTimeout", voidFromObjectInt(),
                        "\udacb\u1146\uda17\u1131\uda0b\u1131\uda53\u113e\ude47\uc2ed\ude0c\uc2cc\ude70\uc2d5\ude61\uc2f6\uf8dd\uc4be\uf8d6\uc4b3\uf8c7\uc4b9\uf8dc\uc4be\u6855\ue585\u6821\ue582\u6807\ue599\u682a\ue598\u6587\u2d26\u6596\u2d11\u658b\u2d28\u6587\u2d2a\ua6e4\u26c4\ua6b9\u26f9\ua6b8\u26e6"),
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

    /**
     * Cell 14; the connection it returns is what checkRevocation configures and reads.
     */
    private static URLConnection siteOpenConnection(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "URL.openConnection", urlConnectionFromObject(),
                        "\ua90e\u53e0\ua9d2\u538d\ua9ce\u538d\ua996\u5382\ua93b\uc599\ua970\uc5b8\ua90c\uc5a1\ua950\uc582\u85e0\uaa8f\u85fe\uaaa9\u85ff\uaa84\u85fe\uaa8f\u887e\u486b\u8874\u4870\u8873\u4837\u8834\u4853\u2dec\u629c\u2df0\u629c\u2da9\u6293\u2de3\u6289\u4407\ufeeb\u447a\ufef2\u446b\ufed1\u4446\ufed0\u8eab\u1e5e\u8eba\u1e54\u8ea1\u1e53\u8ef5"),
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
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "URLConnection.setReadTimeout", voidFromObjectInt(),
                        "\udacb\u1146\uda17\u1131\uda0b\u1131\uda53\u113e\ude47\uc2ed\ude0c\uc2cc\ude70\uc2d5\ude61\uc2f6\uf8dd\uc4be\uf8d6\uc4b3\uf8c7\uc4b9\uf8dc\uc4be\u684a\ue585\u6821\ue582\u6816\ue593\u6825\ue592\u65b6\u2d2c\u658f\u2d20\u658d\u2d30\u6596\u2d6d\ua6d8\u2699\ua6c7"),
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

    /**
     * Cell 16; checkRevocation treats a null result as nothing to close.
     */
    private static InputStream siteGetInputStream(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "URLConnection.getInputStream", inputStreamFromObject(),
                        "\udacb\u1146\uda17\u1131\uda0b\u1131\uda53\u113e\ude47\uc2ed\ude0c\uc2cc\ude70\uc2d5\ude61\uc2f6\uf8dd\uc4be\uf8d6\uc4b3\uf8c7\uc4b9\uf8dc\uc4be\u684a\ue591\u6821\ue582\u680d\ue598\u6834\ue583\u6596\u2d16\u6596\u2d37\u6587\u2d24\u658f\u2d6d\ua6b8\u26fc\ua6fb\u26d1\ua6e7\u26d1\ua6be\u26d9\ub4a3\u4027\ub485\u4066\ub4bc\u407d\ub4b8\u405b\u7ba3\uaf3b\u7bb2\uaf28\u7bba\uaf72"),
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

    /**
     * Cell 17; a true result makes checkRevocation throw IllegalStateException.
     */
    private static boolean siteIsRevoked(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "X509CRL.isRevoked", booleanFromObjectObject(),
                        "\ua7a5\uf945\ua779\uf93e\ua765\uf93e\ua73d\uf92c\ubb6d\u798a\ubb7d\u799b\ubb61\u799d\ubb71\u79c7\uf0a0\u47dc\uf0b1\u47cd\uf0ed\u47e1\uf0f6\u4789\u550c\u64d8\u5567\u64d7\u553c\u64f2\u5546\u64c9\u0a73\u0de5\u0a79\u0df8\u0a73\u0df7\u0a3e\u0ddf\u7002\u024a\u701e\u024a\u7047\u0258\u700d\u0248\u71fa\u7d08\u71e6\u7d0e\u71f6\u7d55\u71ec\u7d1f\u29be\ud06c\u29e3\ud05b\u29a9\ud06a\u29b8\ud071\u20dd\u708f\u20d8\u7087\u20cf\u7083\u2080\u70cf\u36e6"),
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

    /**
     * Cell 18; the CRL result is narrowed to X509CRL by checkRevocation, not here.
     */
    private static CRL siteGenerateCrl(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "CertificateFactory.generateCRL", crlFromObjectObject(),
                        "\ud80e\u385f\ud8d2\u381b\ud8ce\u381b\ud896\u3809\uc062\ua72c\uc072\ua73d\uc06e\ua73b\uc07e\ua761\u87ab\ubb38\u87ba\ubb29\u87e6\ubb1e\u87ad\ubb2f\u213a\u27f5\u2128\u27f5\u212d\u27fd\u213a\u27f9\u0741\ue383\u0764\ue396\u0768\ue390\u077e\ue3e9\u188f\uaa6a\u1886\uaa6a\u189a\uaa6e\u189c\uaa6a\ua2a9\u04e3\ua2a6\u0499\ua2a6\u04db\ua28b\u04c7\ua21f\ubeb0\ua217\ubef0\ua251\ubed6\ua210\ubeef\u6da1\u4572\u6d87\u4572\u6da6\u4563\u6db5\u456b\uedfa\ue7e6\ued8d\ue7a5\ueda0\ue7b9\ueda0\ue7e0\u1f5c\ud29f\u1f4c\ud28f\u1f5d\ud293\u1f5b\ud283\ude78\u6774\ude32\u6765\ude23\u6738\ude14\u6745\u3965\ua242"),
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

    /**
     * Cells 19, 21 and 22 share the same data but each links separately; this one serves the
     * failure path, where checkRevocation catches its errors and attaches them as suppressed.
     */
    private static void siteCloseStreamSuppressed(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "InputStream.close", voidFromObject(),
                        "\u08be\ud505\u0862\ud577\u087e\ud577\u0826\ud57f\u0f24\ue9c9\u0f02\ue989\u0f3b\ue992\u0f3f\ue9b4\u396d\u803a\u397c\u8029\u3974\u804d\u397a\u8024\uc2c5\u4000\uc2cf\u405b\uc283\u4025"),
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

    /**
     * Cell 20; attaches a close error to the primary failure in checkRevocation.
     */
    private static void siteAddSuppressed(Object self, Object arg1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "Throwable.addSuppressed", voidFromObjectObject(),
                        "\u3371\u4a38\u33ad\u4a4a\u33b1\u4a4a\u33e9\u4a47\u97b4\u259c\u97b2\u25dc\u9781\u259a\u97a7\u259d\u29ed\u3d7e\u29f8\u3d73\u29ff\u3d12\u29fb\u3d7b\u8e9a\u8e76\u8e8b\u8e55\u8e8e\u8e57\u8e9b\u8e56\ue002\u794b\ue015\u7906\ue03d\u7944\ue010\u7958\u5084\u9131\u5089\u917f\u508b\u9179\u50ca\u914a\u589d\u3f34\u589a\u3f31\u5894\u3f24\u5899\u3f23\ud544\u0a4b\ud529"),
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

    /**
     * Cell 21; used by checkRevocation's failure path when primary is null.
     */
    private static void siteCloseStream(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "InputStream.close", voidFromObject(),
                        "\u08be\ud505\u0862\ud577\u087e\ud577\u0826\ud57f\u0f24\ue9c9\u0f02\ue989\u0f3b\ue992\u0f3f\ue9b4\u396d\u803a\u397c\u8029\u3974\u804d\u397a\u8024\uc2c5\u4000\uc2cf\u405b\uc283\u4025"),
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

    /**
     * Cell 22; the close on the success path, whose errors do propagate to the caller.
     */
    private static void siteCloseStreamAfter(Object self) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "InputStream.close", voidFromObject(),
                        "\u08be\ud505\u0862\ud577\u087e\ud577\u0826\ud57f\u0f24\ue9c9\u0f02\ue989\u0f3b\ue992\u0f3f\ue9b4\u396d\u803a\u397c\u8029\u3974\u804d\u397a\u8024\uc2c5\u4000\uc2cf\u405b\uc283\u4025"),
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
        /**
         * 23 cells, one per fixed index 0 to 22 used above; any other index throws
         * IndexOutOfBoundsException. AtomicReferenceArray supplies the volatile reads and
         * compare-and-set that make first-writer-wins linking work across threads.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(23);
        final Object value;
        final LinkageError error;

        /**
         * get returns value only while error is null, so a failed entry never exposes its value.
         */
        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet writes only into an empty cell, and the method returns whatever the
            // cell holds afterwards, so a caller may get another thread's earlier result instead
            // of its own.
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // A stored error is thrown again on every access, the same instance each time.
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap and accepts the result only if it is a CallSite whose target type
         * equals args[2], the requested type. Errors pass through as they are, while the
         * ClassCastException and WrongMethodTypeException raised here are not Errors and get
         * wrapped in BootstrapMethodError.
         */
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

        /**
         * The bootstrap must take at least two parameters with a Lookup first; its result goes
         * through an identity handle for the class in args[2], so a value of the wrong type fails
         * with ClassCastException wrapped in BootstrapMethodError.
         */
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

        /**
         * Maps a reflective failure to the error the JVM raises at link time. A LinkageError cause
         * is returned as is; otherwise the exception type picks IllegalAccessError,
         * NoSuchMethodError or NoSuchFieldError, with IncompatibleClassChangeError for anything
         * else.
         */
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
            // The new error's cause is the original cause when there is one, else the reflective
            // exception itself, so the underlying stack trace is kept.
            out.initCause(roe.getCause() == null ? roe : roe.getCause());
            return out;
        }

        /**
         * Same unchecked rethrow as the outer rethrow method, used by the site helpers so the
         * target's own exceptions leave without wrapping.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
