/*
 * Builds a static store of X509 certificates, keyed first by location and then by alias, from the
 * OwnCredentials and CryptoCredentials singletons, and answers alias, certificate, validity and
 * common-name queries. The store fills lazily: listAliases and getCertificates call populateStore
 * whenever the map is empty, and close clears it so that the next look-up rebuilds it. The
 * bootstrap method turns a character-encoded call descriptor into a static or virtual method
 * handle and wraps it in a ConstantCallSite. The nested CallSiteLinkage holds a ten-slot cache of
 * linkage results plus helpers that check bootstrap results and map reflective failures to linkage
 * errors.
 */
package es.zensavia.transport.bootstrap;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.Principal;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.credentials.OwnCredentials;
import ru.centerinform.crypto.CryptoCredentials;

public class CertificateStore {

	private static final Logger LOGGER = LoggerFactory.getLogger(CertificateStore.class);

	/**
	 * Shared by every static method and by close; an empty map is the signal to reload.
	 */
	private static Map<String, Map<String, X509Certificate>> trustedCertificates = new HashMap<>();

	/**
	 * Fills exactly two locations, each with one alias, and returns the same shared map rather
	 * than a copy.
	 */
	private static Map<String, Map<String, X509Certificate>> populateStore() {
		Map<String, X509Certificate> certificateMap = new HashMap<>();
		OwnCredentials ownCredentials = OwnCredentials.getInstance();
		certificateMap.put(ownCredentials.getAlias(), ownCredentials.getCertificate());
		trustedCertificates.put(StoreStrings.decode("own"), certificateMap);

		Map<String, X509Certificate> certificateMap2 = new HashMap<>();
		CryptoCredentials credentials = CryptoCredentials.getInstance();
		certificateMap2.put(credentials.getAlias(), credentials.getCertificate());
		trustedCertificates.put(StoreStrings.decode("crypto"), certificateMap2);
		return trustedCertificates;
	}

	/**
	 * Copies only the alias names, so callers can change the returned lists without touching the
	 * store.
	 */
	public static Map<String, List<String>> listAliases() {
		if (trustedCertificates.isEmpty()) {
			populateStore();
		}

		Map<String, List<String>> aliasMap = new HashMap<>();
		for (String location : trustedCertificates.keySet()) {
			List<String> aliasList = new ArrayList<>();

			for (String alias : trustedCertificates.get(location).keySet()) {
				aliasList.add(alias);
			}
			aliasMap.put(location, aliasList);
		}

		return aliasMap;
	}

	/**
	 * Returns the stored inner map itself, so changes made through it reach the shared store; an
	 * unknown location and an empty one both raise IllegalArgumentException.
	 */
	public static Map<String, X509Certificate> getCertificates(String location) {
		if (trustedCertificates.isEmpty()) {
			populateStore();
		}

		Map<String, X509Certificate> certificates = trustedCertificates.get(location);
		if (certificates == null || certificates.isEmpty()) {
			throw new IllegalArgumentException(new StringBuilder(ErrorStrings.decode("No certificates for location '")).append(location)
					.append(ErrorStrings.decode("'")).toString());
		} else {
			return certificates;
		}
	}

	/**
	 * checkValidity compares against the current time, so the same certificate can give a
	 * different status on a later call.
	 */
	public static String validityStatus(X509Certificate certificate) {
		try {
			certificate.checkValidity();
		} catch (CertificateExpiredException e1) {
			return StoreStrings.decode("EXPIRED");
		} catch (CertificateNotYetValidException e1) {
			return StoreStrings.decode("NOT_YET_VALID");
		}
		return StoreStrings.decode("VALID");
	}

	public static String currentAlias() {
		return OwnCredentials.getInstance().getAlias();
	}

	public static X509Certificate currentCertificate() {
		return OwnCredentials.getInstance().getCertificate();
	}

	/**
	 * Walks the subject's RDNs in LdapName order and returns the first one whose type matches; if
	 * no RDN matches or the name cannot be parsed, the initial value is returned.
	 */
	public static String currentCommonName() {
		String currentCommonName = StoreStrings.decode("");
		Principal dname = OwnCredentials.getInstance().getCertificate().getSubjectDN();
		String rfc2253Name = dname.getName();
		try {
			LdapName ln = new LdapName(rfc2253Name);
			for (Rdn rdn : ln.getRdns()) {
				if (StoreStrings.decode("CN").equals(rdn.getType())) {
					return (String) rdn.getValue();
				}
			}
		} catch (InvalidNameException e) {
			LOGGER.warn(StoreStrings.decode(""), e);
		}
		return currentCommonName;
	}

	public static X509Certificate cryptoCertificate() {
		return CryptoCredentials.getInstance().getCertificate();
	}

	public static String cryptoAlias() {
		return CryptoCredentials.getInstance().getAlias();
	}

	/**
	 * Created eagerly, but the store data stays static, so close on this instance clears it for
	 * all callers.
	 */
	private static final CertificateStore INSTANCE = new CertificateStore();

	public static CertificateStore getInstance() {
		return INSTANCE;
	}

	/** Drops the certificates loaded so far; the next look-up loads them again. */
	public void close() {
		trustedCertificates.clear();
	}

	// Decrypts an encoded call descriptor (owner class, method name, descriptor) and links it
	private static java.lang.Object bootstrap(java.lang.Object lookup, java.lang.Object name, java.lang.Object type,
			java.lang.Object info) {
		// Any failure in the try block becomes a BootstrapMethodError with no cause attached.
		MethodHandle target;
		try {
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			int[] k = new int[4];
			char[] cname;
			// Accepts either a char array or a String; casting a String to char[] throws
			// ClassCastException, which falls through to the conversion. At least eight characters
			// are needed.
			try {
				cname = (char[]) name;
			} catch (Exception ex) {
				cname = ((java.lang.String) name).toCharArray();
			}

			// Packs two 16-bit chars into one key word, high char first: chars 97 and 98 at
			// indices 0 and 1 give 98 << 16 | 97 = 6422625.
			k[0] = cname[1] << 16 | cname[0];
			k[1] = cname[3] << 16 | cname[2];
			k[2] = cname[5] << 16 | cname[4];
			k[3] = cname[7] << 16 | cname[6];

			char[] work;
			try {
				// A char[] argument is changed in place by the XOR below, while a String is first
				// copied by toCharArray.
				work = (char[]) info;
			} catch (Exception ex) {
				work = ((java.lang.String) info).toCharArray();
			}
			int top = work.length;
			for (int idx = 0; idx < top; idx++) {
				// Every eighth character the four state words advance by 48 mixing rounds, so the
				// key stream depends on both the key and the position.
				if (idx % 8 == 0) {
					for (int w = 0; w <= 47; w++) {
						s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (k[w % 4] + w);
						s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (k[w % 4] + w);
						s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (k[w % 4] + w);
						s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (k[w % 4] + w);
					}
				}
				// Even slots take the high 16 bits of s0 or s2, odd slots the low 16 bits of s1 or
				// s3 after the char cast.
				switch (idx % 8) {
				case 0:
					work[idx] = (char) (s0 >> 16 ^ work[idx]);
					break;
				case 1:
					work[idx] = (char) (s1 ^ work[idx]);
					break;
				case 2:
					work[idx] = (char) (s2 >> 16 ^ work[idx]);
					break;
				case 3:
					work[idx] = (char) (s3 ^ work[idx]);
					break;
				case 4:
					work[idx] = (char) (s0 >> 16 ^ work[idx]);
					break;
				case 5:
					work[idx] = (char) (s1 ^ work[idx]);
					break;
				case 6:
					work[idx] = (char) (s2 >> 16 ^ work[idx]);
					break;
				case 7:
					work[idx] = (char) (s3 ^ work[idx]);
					break;
				default:
					break;
				}
			}

			// Decoded layout: work[0] selects the lookup kind, work[1] is the class-name length,
			// and the name begins at index 2. With work[1] = 5, the name spans indices 2 to 6, the
			// method-name length sits at 7, the method name starts at 8, and the descriptor fills
			// the rest.
			java.lang.Class<?> cls = java.lang.Class.forName(new java.lang.String(work, 2, work[1]));

			// A value of 184 selects findStatic; any other value selects findVirtual.
			switch (work[0]) {
			case 184:
				target = ((MethodHandles.Lookup) lookup).findStatic(cls,
						new java.lang.String(work, work[1] + 3, work[work[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new java.lang.String(work, work[1] + work[work[1] + 2] + 3,
										work.length - (work[1] + work[work[1] + 2] + 3)),
								CertificateStore.class.getClassLoader()));
				break;
			default:
				target = ((MethodHandles.Lookup) lookup).findVirtual(cls,
						new java.lang.String(work, work[1] + 3, work[work[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new java.lang.String(work, work[1] + work[work[1] + 2] + 3,
										work.length - (work[1] + work[work[1] + 2] + 3)),
								CertificateStore.class.getClassLoader()));
				break;
			}
			// Adapts the handle to the call-site type so that ConstantCallSite accepts it.
			target = target.asType((MethodType) type);
		} catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(target);
	}

	private static final class CallSiteLinkage {

		/**
		 * Ten slots indexed by n; null marks a slot not yet set.
		 */
		static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(10);

		final java.lang.Object cell;

		final java.lang.LinkageError err;

		CallSiteLinkage(java.lang.Object cell, java.lang.LinkageError err) {
			this.cell = cell;
			this.err = err;
		}

		/**
		 * compareAndSet only fills an empty slot, so the first value stored wins and later callers
		 * get that earlier entry back.
		 */
		static CallSiteLinkage _cacheset(int n, java.lang.Object value, java.lang.LinkageError ex) {
			cells.compareAndSet(n, null, new CallSiteLinkage(value, ex));
			return cells.get(n);
		}

		/**
		 * Either returns the cached value or rethrows the cached error, whichever the slot
		 * recorded.
		 */
		java.lang.Object _result() {
			if (err == null) {
				return cell;
			} else {
				throw err;
			}
		}

		/**
		 * args[2] must be the expected MethodType; a call site whose target type differs is
		 * rejected. Errors pass through unchanged and other throwables are wrapped.
		 */
		static java.lang.Object callsite(MethodHandle callsite, java.lang.Object... args) {
			try {
				java.lang.Object tmp = callsite.invokeWithArguments(args);
				if (tmp instanceof CallSite) {
					if (((CallSite) tmp).getTarget().type().equals(args[2])) {
						return tmp;
					} else {
						throw new WrongMethodTypeException();
					}
				} else {
					throw new ClassCastException();
				}
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static java.lang.Object constant(MethodHandle target, java.lang.Object... args) {
			try {
				// Requires at least two parameters with a Lookup first, since the handle is called
				// with bootstrap-style arguments.
				if (target.type().parameterCount() < 2 || target.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				// Passing the result through identity on args[2] checks it against the expected
				// class.
				return MethodHandles.identity((java.lang.Class<?>) args[2]).invoke(target.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Checks run in order and later matches overwrite earlier ones; the default is
		 * IncompatibleClassChangeError. The cause is the original cause when there is one,
		 * otherwise the exception itself.
		 */
		static java.lang.LinkageError createLinkageError(java.lang.ReflectiveOperationException e) {
			if (e.getCause() instanceof java.lang.LinkageError) {
				return (java.lang.LinkageError) e.getCause();
			}
			java.lang.LinkageError err = new IncompatibleClassChangeError(e.getMessage());

			if (e instanceof IllegalAccessException) {
				err = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				err = new java.lang.NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				err = new java.lang.NoSuchFieldError(e.getMessage());
			}

			err.initCause(e.getCause() != null ? e.getCause() : e);
			return err;
		}

		/**
		 * The unchecked cast to T is erased at runtime, so any throwable leaves without a declared
		 * checked exception.
		 */
		static <T extends Throwable> RuntimeException sneakyThrows(java.lang.Throwable t) throws T {
			throw (T) t;
		}

	}
}
