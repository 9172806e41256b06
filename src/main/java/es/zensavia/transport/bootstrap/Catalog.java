/*
 * Loads group and alternative-name indexes and keyed strings from an XML catalog, caching each in
 * a static map that is filled on first use. Public lookups test whether the cached map is empty
 * and then load through helpers that link a call site once via the bootstrap method, store it in a
 * slot of Linkage.cells, and invoke its target after that. The read methods parse through
 * readCatalog, which takes an external file from the settings or falls back to the class-path
 * resource. A linking failure is cached in its slot as well, so later calls to that helper rethrow
 * the stored error.
 */
package es.zensavia.transport.bootstrap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import es.zensavia.transport.config.Settings;

public class Catalog {

	private static final Logger log = LoggerFactory.getLogger(Catalog.class);

	/**
	 * Maps a group name to its codes. An empty map counts as not yet loaded, so a catalog with no
	 * group elements is parsed again on each lookup.
	 */
	private static Map<String, List<String>> groupIndex = new HashMap<>();

	/**
	 * Maps an alternative name to its codes. Like groupIndex, an empty map triggers loading.
	 */
	private static Map<String, List<String>> altIndex = new HashMap<>();

	/**
	 * Maps a string key to its trimmed text. Emptiness triggers loading in getString.
	 */
	private static Map<String, String> strings = new HashMap<>();

	/**
	 * Both indexes are replaced together, so a call made for either kind of lookup also refreshes
	 * the other map.
	 */
	private static void loadIndexes() throws IOException {
		groupIndex = loadGroupIndex();
		altIndex = loadAltIndex();
	}

	/**
	 * The returned list is a new copy of the key set, so a caller may change it without touching
	 * the index.
	 */
	public static List<String> listGroups() throws IOException {
		if (groupIndex.isEmpty()) {
			loadIndexes();
		}
		return keysOf(groupIndex);
	}

	public static List<String> listAltNames() throws IOException {
		if (altIndex.isEmpty()) {
			loadIndexes();
		}
		return keysOf(altIndex);
	}

	/**
	 * Keys come out of the HashMap in no set order. They are put in order only by the sortInPlace
	 * call, which goes through the call site cached in slot 3.
	 */
	private static List<String> keysOf(Map<String, List<String>> map) {
		List<String> keys = new ArrayList<>();
		for (String key : map.keySet()) {
			keys.add(key);
		}
		sortInPlace(keys);
		return keys;
	}

	/**
	 * Returns the cached list itself, not a copy, so a caller that changes it changes the index
	 * seen by later lookups.
	 */
	public static List<String> getGroup(String group) throws IOException {
		if (groupIndex.isEmpty()) {
			loadIndexes();
		}
		List<String> codes = groupIndex.get(group);
		if (codes == null) {
			// The message is assembled inside out: appendGroupName adds the name to the seeded
			// builder, appendGroupQuote adds the closing piece, and toMessage turns the builder
			// into the message String.
			throw new IllegalArgumentException(toMessage(appendGroupQuote(appendGroupName(new StringBuilder(MessageText.decode("Unknown group '")), group), MessageText.decode("'"))));
		}
		return codes;
	}

	public static List<String> getAlt(String name) throws IOException {
		if (altIndex.isEmpty()) {
			loadIndexes();
		}
		List<String> codes = altIndex.get(name);
		if (codes == null) {
			// Same chain as in getGroup, but through the alt helpers, each with its own cached
			// slot.
			throw new IllegalArgumentException(toMessageAlt(appendAltQuote(appendAltName(new StringBuilder(MessageText.decode("Unknown alternative name '")), name), MessageText.decode("'"))));
		}
		return codes;
	}

	/**
	 * Returns an empty string for a key that is absent, so callers cannot tell a missing key from
	 * one with empty text.
	 */
	public static String getString(String key) {
		if (strings.isEmpty()) {
			try {
				// the dynamically linked loader may throw these checked exceptions
				if (false) {
					throw (IOException) null;
				}
				if (false) {
					throw (ParserConfigurationException) null;
				}
				if (false) {
					throw (SAXException) null;
				}
				// The map is assigned only when loading succeeds, so a failed load leaves strings
				// empty.
				strings = loadStrings();
			} catch (IOException | ParserConfigurationException | SAXException e) {
				// After a failure strings stays empty, so the next call tries to load the catalog
				// again.
				log.error(LogText.decode(""));
			}
		}
		String value = strings.get(key);
		if (value != null) {
			return value;
		}
		return "";
	}

	private static final String CATALOG_RESOURCE = "/catalog.xml";

	/**
	 * Reads the group elements through readIndex. Any parser failure reaches the caller as an
	 * IOException.
	 */
	private static Map<String, List<String>> readGroupIndex() throws IOException {
		return readIndex("group");
	}

	private static Map<String, List<String>> readAltIndex() throws IOException {
		return readIndex("alt");
	}

	/**
	 * When two string elements share a key attribute, the later one wins. Parser exceptions
	 * propagate unwrapped, unlike in readIndex.
	 */
	private static Map<String, String> readStrings() throws IOException, ParserConfigurationException, SAXException {
		Map<String, String> result = new HashMap<>();
		NodeList nodes = readCatalog().getElementsByTagName("string");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			result.put(element.getAttribute("key"), element.getTextContent().trim());
		}
		return result;
	}

	/** Reads the {@code <group>} or {@code <alt>} elements: name attribute, comma-separated codes as text. */
	private static Map<String, List<String>> readIndex(String tag) throws IOException {
		NodeList nodes;
		try {
			nodes = readCatalog().getElementsByTagName(tag);
		} catch (ParserConfigurationException | SAXException e) {
			// Wrapping the parser exceptions keeps readIndex and its callers down to a single
			// checked IOException, with the original kept as the cause.
			throw new IOException("Cannot read the catalog: " + e.getMessage(), e);
		}
		Map<String, List<String>> result = new HashMap<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			List<String> codes = new ArrayList<>();
			// Example: text " A1, ,B2," splits into " A1", " ", "B2" (split drops the trailing
			// empty piece). The blank piece is skipped, giving [A1, B2]. An element with the same
			// name as an earlier one replaces its list.
			for (String code : element.getTextContent().split(",")) {
				if (!code.trim().isEmpty()) {
					codes.add(code.trim());
				}
			}
			result.put(element.getAttribute("name"), codes);
		}
		return result;
	}

	/** The file named by the setting catalog.file, else the catalog.xml shipped on the class path. */
	private static Document readCatalog() throws IOException, ParserConfigurationException, SAXException {
		// The setting is read on every parse, so a changed value applies at the next load. A blank
		// or whitespace-only value falls back to the class-path resource.
		String file = Settings.getInstance().getString("catalog.file", "");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Any document with a DOCTYPE declaration then fails with SAXException. If the parser does
		// not support this feature, setFeature throws ParserConfigurationException before anything
		// is read.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		if (file != null && !file.trim().isEmpty()) {
			return factory.newDocumentBuilder().parse(new File(file.trim()));
		}
		// The leading slash resolves the name from the class-path root. Try-with-resources closes
		// the stream once parsing ends or fails.
		try (InputStream in = Catalog.class.getResourceAsStream(CATALOG_RESOURCE)) {
			if (in == null) {
				throw new IOException("Catalog resource " + CATALOG_RESOURCE + " not found");
			}
			return factory.newDocumentBuilder().parse(in);
		}
	}

	// Links a call site from an encoded record holding owner class, member name and descriptor.
	private static Object bootstrap(Object lookup, Object receiver, Object descriptor, Object strings) {
		try {
			int k0=0, k1=0, k2=0, k3=0, k4=0, k5=0, k6=0, k7=0;
			try {
				// Packs the first eight chars of the receiver into four ints, two chars each.
				// Example: chars 'a' (0x61) then 'b' (0x62) give 0x62 << 16 | 0x61 = 0x00620061. A
				// receiver shorter than eight chars throws, and that surfaces as a
				// BootstrapMethodError.
				k0 = ((char[]) receiver)[1] << 16 | ((char[]) receiver)[0];
				k1 = ((char[]) receiver)[3] << 16 | ((char[]) receiver)[2];
				k2 = ((char[]) receiver)[5] << 16 | ((char[]) receiver)[4];
				k3 = ((char[]) receiver)[7] << 16 | ((char[]) receiver)[6];
			} catch (Exception e) {
				k0 = ((String) receiver).charAt(1) << 16 | ((String) receiver).charAt(0);
				k1 = ((String) receiver).charAt(3) << 16 | ((String) receiver).charAt(2);
				k2 = ((String) receiver).charAt(5) << 16 | ((String) receiver).charAt(4);
				k3 = ((String) receiver).charAt(7) << 16 | ((String) receiver).charAt(6);
			}

			int[] k = new int[]{k0, k1, k2, k3}; 
			char[] s; 
			// A char[] argument is decoded in place, so the caller's array is overwritten. A
			// String is first copied by toCharArray.
			try { s = (char[]) strings; } catch (Exception e) { s = ((String) strings).toCharArray(); }

			int len = s.length;
			// At the start of each eight-char block, 48 mixing rounds update k4 to k7 from k.
			// These values carry over from block to block, so the chars must be processed in order
			// from index 0. Int overflow wraps and is part of the result. Each char is XORed with
			// the high half of k4 or k6 or with k5 or k7, whose cast to char keeps the low 16
			// bits.
			for (int i=0; i<len; i++) {
				if (i%8 == 0) {
					for (int j=0; j<=47; j++) {
						k5 += k4 + (k4<<6 ^ k4>>8) + (k[j%4] + j);
						k4 += k5 + (k5<<6 ^ k5>>8) + (k[j%4] + j);

						k7 += k6 + (k6<<6 ^ k6>>8) + (k[j%4] + j);
						k6 += k7 + (k7<<6 ^ k7>>8) + (k[j%4] + j);
					}
				}
				switch (i%8) {
					case 0: s[i] = (char) (k4 >> 16 ^ s[i]); break;
					case 1: s[i] = (char) (k5       ^ s[i]); break;
					case 2: s[i] = (char) (k6 >> 16 ^ s[i]); break;
					case 3: s[i] = (char) (k7       ^ s[i]); break;
					case 4: s[i] = (char) (k4 >> 16 ^ s[i]); break;
					case 5: s[i] = (char) (k5       ^ s[i]); break;
					case 6: s[i] = (char) (k6 >> 16 ^ s[i]); break;
					case 7: s[i] = (char) (k7       ^ s[i]); break;
				}
			}

			// Decoded layout: s[0] selects the lookup kind and s[1] holds the owner-name length n,
			// with the name at 2..n+1. s[n+2] holds the member-name length m, with the name
			// starting at n+3, and the descriptor is the rest. Example: n=3, m=4 gives owner 2..4,
			// name 6..9, and descriptor from 10.
			String caller = new String(s, 2, s[1]);
			String name   = new String(s, s[1]+3, s[s[1]+2]);
			String signature = new String(s, s[1]+s[s[1]+2]+3, s.length-(s[1]+s[s[1]+2]+3));
	
			switch (s[0]) {
				case '\u00b8':
					return new ConstantCallSite(((MethodHandles.Lookup) lookup).findStatic(Class.forName(caller), name, MethodType.fromMethodDescriptorString(signature, Catalog.class.getClassLoader())).asType((MethodType) descriptor));
				default: 
					return new ConstantCallSite(((MethodHandles.Lookup) lookup).findVirtual(Class.forName(caller), name, MethodType.fromMethodDescriptorString(signature, Catalog.class.getClassLoader())).asType((MethodType) descriptor));
			}
		} catch (Exception e) {
			// Any failure here, such as an unknown class, a missing member or a bad layout,
			// becomes a BootstrapMethodError with no cause attached.
			throw new BootstrapMethodError();
		}
	}

	/**
	 * Slot 1 holds the handle to bootstrap itself. A reflective failure is turned into a
	 * LinkageError by Linkage.failure and cached, so it is rethrown by get on every later call.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage cell = Linkage.cells.get(1);
		if (cell == null) {
			try {
				cell = Linkage.keep(1, MethodHandles.lookup().findStatic(Catalog.class, "bootstrap", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				cell = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				cell = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) cell.get();
	}

	private static MethodType bootstrapType() {
		// These parameter types must match the declared parameters of bootstrap, or findStatic
		// fails with NoSuchMethodException.
		Class<?>[] params = {Object.class,Object.class,Object.class,Object.class};
		return MethodType.methodType(Object.class, params);
	}

	private static MethodType mapType() {
		Class<?>[] params = {};
		return MethodType.methodType(Map.class, params);
	}

	/**
	 * Slot 0. On the first call Linkage.site passes the lookup, the caller-name string, the
	 * expected type and the encoded record as the four bootstrap arguments. The (Map) cast gives
	 * invokeExact the type ()Map, which must equal mapType exactly, or the call throws
	 * WrongMethodTypeException.
	 */
	private static Map loadGroupIndex() {
		Linkage cell = Linkage.cells.get(0);
		if (cell == null) {
			try {
				cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Catalog.readGroupIndex", mapType(), "\uc7c1\u99fe\uc71c\u99aa\uc757\u99a3\uc71c\u99b7\u869b\u1cac\u869e\u1ca4\u8689\u1ce3\u869c\u1cbf\ud8ff\u8474\ud8ed\u846a\ud8f1\u8468\ud8ea\u8434\uf08c\uf699\uf081\uf682\uf09d\uf682\uf09c\uf697\u530d\u63cb\u533e\u6384\u5309\u6384\u5311\u638a\u1991\u1b3f\u1984\u1b54\u1997\u1b55\u19b1\u1b43\u6b66\ub7f6\u6b79\ub7ca\u6b67\ub7e7\u6b6c\ub7fb\u9e12\u48d9\u9e76\u489a\u9e5b\u4886\u9e5b\u48df\u3be6\uc94b\u3bfa\uc953\u3bbc\uc972\u3bf2\uc94f\u011e"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(0, null, error);
			}
		}
		try {
			return (Map) ((CallSite) cell.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			// pass rethrows the Throwable unchanged, so checked exceptions from the target reach
			// callers unwrapped.
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Slot 2. It works like loadGroupIndex but with its own record and receiver string.
	 */
	private static Map loadAltIndex() {
		Linkage cell = Linkage.cells.get(2);
		if (cell == null) {
			try {
				cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Catalog.readAltIndex", mapType(), "\uc7c1\u99fe\uc71c\u99aa\uc757\u99a3\uc71c\u99b7\u869b\u1cac\u869e\u1ca4\u8689\u1ce3\u869c\u1cbf\ud8ff\u8474\ud8ed\u846a\ud8f1\u8468\ud8ea\u8434\uf08c\uf699\uf081\uf682\uf09d\uf682\uf09c\uf697\u530d\u63cb\u533e\u6384\u5309\u6384\u5311\u638a\u1991\u1b3d\u1984\u1b54\u1997\u1b55\u19b7\u1b5d\u6b7d\ub7ca\u6b67\ub7e7\u6b6c\ub7fb\u6b21\ub7aa\u9e76\u489a\u9e5b\u4886\u9e5b\u48df\u9e4f\u4884\u3bfa\uc953\u3bbc\uc972\u3bf2\uc94f\u3ba8"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(2, null, error);
			}
		}
		try {
			return (Map) ((CallSite) cell.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Slot 3. The parameter is typed Object so that invokeExact sees (Object)void, matching
	 * voidObjectType.
	 */
	private static void sortInPlace(Object keys) {
		Linkage cell = Linkage.cells.get(3);
		if (cell == null) {
			try {
				cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Collections.sort", voidObjectType(), "\uf28f\ue8cd\uf25d\ue8b9\uf241\ue8b9\uf219\ue8ad\u8533\u75e8\u852b\u75af\u8504\u75ee\u852b\u75ed\u4e35\u7011\u4e24\u701b\u4e3f\u701c\u4e23\u7076\u0ee7\u8eb6\u0ee6\u8ead\u0ebc\u8e95\u0efe\u8eb8\u1a12\u1610\u1a4b\u1604\u1a10\u1618\u1a08\u165e\ue5de\ub4b3\ue5e1\ub4ae\ue5a9\ub4f3\ue5c4"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(3, null, error);
			}
		}
		try {
			((CallSite) cell.get()).getTarget().invokeExact(keys);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType voidObjectType() {
		Class<?>[] params = {Object.class};
		return MethodType.methodType(void.class, params);
	}

	/**
	 * Slot 4. The Object parameter and the String cast make the invocation type (Object)String, as
	 * stringObjectType requires.
	 */
	private static String toMessage(Object builder) {
		Linkage cell = Linkage.cells.get(4);
		if (cell == null) {
			try {
				cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", stringObjectType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(4, null, error);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType stringObjectType() {
		Class<?>[] params = {Object.class};
		return MethodType.methodType(String.class, params);
	}

	/**
	 * Slot 5. Several helpers carry the same record, yet each links and caches its own call site
	 * in a separate slot.
	 */
	private static StringBuilder appendGroupQuote(Object builder, Object quote) {
		Linkage cell = Linkage.cells.get(5);
		if (cell == null) {
			try {
				cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", stringBuilderObjectsType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98d0\u718d\u98f1\u7190\u4ba7\u09c0\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(5, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, quote);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType stringBuilderObjectsType() {
		Class<?>[] params = {Object.class,Object.class};
		return MethodType.methodType(StringBuilder.class, params);
	}

	/**
	 * Slot 6. The invocation type (Object,Object)StringBuilder must equal
	 * stringBuilderObjectsType.
	 */
	private static StringBuilder appendGroupName(Object builder, Object name) {
		Linkage cell = Linkage.cells.get(6);
		if (cell == null) {
			try {
				cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", stringBuilderObjectsType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98d0\u718d\u98f1\u7190\u4ba7\u09c0\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(6, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, name);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Slot 7. It works like toMessage but is linked separately for the alt message.
	 */
	private static String toMessageAlt(Object builder) {
		Linkage cell = Linkage.cells.get(7);
		if (cell == null) {
			try {
				cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", stringObjectType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(7, null, error);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Slot 8. It works like appendGroupQuote for the alt message.
	 */
	private static StringBuilder appendAltQuote(Object builder, Object quote) {
		Linkage cell = Linkage.cells.get(8);
		if (cell == null) {
			try {
				cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", stringBuilderObjectsType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98d0\u718d\u98f1\u7190\u4ba7\u09c0\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(8, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, quote);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Slot 9. It works like appendGroupName for the alt message.
	 */
	private static StringBuilder appendAltName(Object builder, Object name) {
		Linkage cell = Linkage.cells.get(9);
		if (cell == null) {
			try {
				cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", stringBuilderObjectsType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u7384\uc4cf\u98e2\u7197\u98e4\u71d6\u98d0\u718d\u98f1\u7190\u4ba7\u09c0\u4bf2\u098e\u4b85\u09cd\u4ba8\u09d1\u765e\uab87\u7653\uabc9\u7651\uabcf\u7610\uabfb\u6a38\u5555\u6a25\u5549\u6a2b\u5565\u6a39\u554e\u4ca6\ua37f\u4caf\ua369\u4cf1"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(9, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, name);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Slot 10. It has the same ()Map invocation type as the index loaders.
	 */
	private static Map loadStrings() {
		Linkage cell = Linkage.cells.get(10);
		if (cell == null) {
			try {
				cell = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Catalog.readStrings", mapType(), "\uc7c1\u99fe\uc71c\u99aa\uc757\u99a3\uc71c\u99b7\u869b\u1cac\u869e\u1ca4\u8689\u1ce3\u869c\u1cbf\ud8ff\u8474\ud8ed\u846a\ud8f1\u8468\ud8ea\u8434\uf08c\uf699\uf081\uf682\uf09d\uf682\uf09c\uf697\u530d\u63cb\u533e\u6384\u5309\u6384\u5311\u638a\u1991\u1b3a\u1984\u1b54\u1997\u1b55\u19a5\u1b45\u6b7b\ub7ea\u6b67\ub7e4\u6b7a\ub7ab\u6b20\ub7cf\u9e50\u4891\u9e4c\u4891\u9e15\u4885\u9e4e\u4899\u3bff\uc910\u3bde\uc95e\u3be3\uc904"), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(10, null, error);
			}
		}
		try {
			return (Map) ((CallSite) cell.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Holds, for each slot, either a linked value or the LinkageError raised while linking it,
	 * never both from one keep call.
	 */
	private static final class Linkage {

		/**
		 * Eleven slots, indices 0 to 10, one for each linking helper above.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int index, Object value, LinkageError error) {
			// compareAndSet stores only into an empty slot, and the method returns whatever the
			// slot holds. Threads racing on a first link therefore all use the first stored
			// result, even one that holds an error.
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Calls the bootstrap handle with args and checks two things: the result must be a
		 * CallSite, and its target type must equal args[2], the expected type. Errors pass through
		 * unchanged; anything else is wrapped in a BootstrapMethodError.
		 */
		static Object site(MethodHandle handle, Object... args) {
			try {
				Object site = handle.invokeWithArguments(args);
				if (!(site instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) site).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Requires a handle with at least two parameters whose first is a Lookup. The handle's
		 * result is passed through identity for the class in args[2], which casts it to that type
		 * and fails on a mismatch.
		 */
		static Object constant(MethodHandle handle, Object... args) {
			try {
				if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * A cause that is already a LinkageError is returned as is. Otherwise the exception type
		 * picks IllegalAccessError, NoSuchMethodError or NoSuchFieldError, defaulting to
		 * IncompatibleClassChangeError, with the original's cause or the original itself set as
		 * the cause.
		 */
		static LinkageError failure(ReflectiveOperationException error) {
			if (error.getCause() instanceof LinkageError) {
				return (LinkageError) error.getCause();
			}
			LinkageError converted = new IncompatibleClassChangeError(error.getMessage());
			if (error instanceof IllegalAccessException) {
				converted = new IllegalAccessError(error.getMessage());
			}
			if (error instanceof NoSuchMethodException) {
				converted = new NoSuchMethodError(error.getMessage());
			}
			if (error instanceof NoSuchFieldException) {
				converted = new NoSuchFieldError(error.getMessage());
			}
			converted.initCause(error.getCause() == null ? error : error.getCause());
			return converted;
		}

		/**
		 * The cast to T is erased, so the given Throwable is thrown as it is, checked or not. The
		 * RuntimeException return type lets callers write throw pass(...), which tells the
		 * compiler the path ends; the method never returns normally.
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
			throw (T) error;
		}
	}
}
