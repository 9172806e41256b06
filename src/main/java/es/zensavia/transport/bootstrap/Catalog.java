package es.zensavia.transport.bootstrap;

import java.io.IOException;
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

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class Catalog {

	private static final Logger log = LoggerFactory.getLogger(Catalog.class);

	private static Map<String, List<String>> groupIndex = new HashMap<>();

	private static Map<String, List<String>> altIndex = new HashMap<>();

	private static Map<String, String> strings = new HashMap<>();

	private static void loadIndexes() throws IOException {
		groupIndex = loadGroupIndex();
		altIndex = loadAltIndex();
	}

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

	private static List<String> keysOf(Map<String, List<String>> map) {
		List<String> keys = new ArrayList<>();
		for (String key : map.keySet()) {
			keys.add(key);
		}
		sortInPlace(keys);
		return keys;
	}

	public static List<String> getGroup(String detector) throws IOException {
		if (groupIndex.isEmpty()) {
			loadIndexes();
		}
		List<String> codes = groupIndex.get(detector);
		if (codes == null) {
			throw new IllegalArgumentException(toMessage(appendPrefix(appendKey(new StringBuilder(MessageText.decode("")), detector), MessageText.decode(""))));
		}
		return codes;
	}

	public static List<String> getAlt(String name) throws IOException {
		if (altIndex.isEmpty()) {
			loadIndexes();
		}
		List<String> codes = altIndex.get(name);
		if (codes == null) {
			throw new IllegalArgumentException(toMessageAlt(appendSuffix(appendEnd(new StringBuilder(MessageText.decode("")), name), MessageText.decode(""))));
		}
		return codes;
	}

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
				strings = loadStrings();
			} catch (IOException | ParserConfigurationException | SAXException e) {
				log.error(LogText.decode(""));
			}
		}
		String value = strings.get(key);
		if (value != null) {
			return value;
		}
		return "";
	}

	// Links a call site from an encoded record holding owner class, member name and descriptor.
	private static Object bootstrap(Object lookup, Object receiver, Object descriptor, Object strings) {
		try {
			int k0=0, k1=0, k2=0, k3=0, k4=0, k5=0, k6=0, k7=0;
			try {
				k0 = (int) (((char[]) receiver)[1] << 16 | ((char[]) receiver)[0]);
				k1 = (int) (((char[]) receiver)[3] << 16 | ((char[]) receiver)[2]);
				k2 = (int) (((char[]) receiver)[5] << 16 | ((char[]) receiver)[4]);
				k3 = (int) (((char[]) receiver)[7] << 16 | ((char[]) receiver)[6]);
			} catch (Exception e) {
				k0 = (int) (((String) receiver).charAt(1) << 16 | ((String) receiver).charAt(0));
				k1 = (int) (((String) receiver).charAt(3) << 16 | ((String) receiver).charAt(2));
				k2 = (int) (((String) receiver).charAt(5) << 16 | ((String) receiver).charAt(4));
				k3 = (int) (((String) receiver).charAt(7) << 16 | ((String) receiver).charAt(6));
			}

			int[] k = new int[]{k0, k1, k2, k3}; 
			char[] s; 
			try { s = (char[]) strings; } catch (Exception e) { s = ((String) strings).toCharArray(); }

			int len = s.length;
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
			throw new BootstrapMethodError();
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage cell = Linkage.cells.get(1);
		if (cell == null) {
			try {
				cell = Linkage.keep(1, MethodHandles.lookup().findStatic(Catalog.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				cell = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				cell = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) cell.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] params = {Object.class,Object.class,Object.class,Object.class};
		return MethodType.methodType(Object.class, params);
	}

	private static MethodType mapType() {
		Class<?>[] params = {};
		return MethodType.methodType(Map.class, params);
	}

	private static Map loadGroupIndex() {
		Linkage cell = Linkage.cells.get(0);
		if (cell == null) {
			try {
				cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mapType(), ""), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(0, null, error);
			}
		}
		try {
			return (Map) ((CallSite) cell.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static Map loadAltIndex() {
		Linkage cell = Linkage.cells.get(2);
		if (cell == null) {
			try {
				cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mapType(), ""), null);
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

	private static void sortInPlace(Object keys) {
		Linkage cell = Linkage.cells.get(3);
		if (cell == null) {
			try {
				cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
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

	private static String toMessage(Object builder) {
		Linkage cell = Linkage.cells.get(4);
		if (cell == null) {
			try {
				cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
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

	private static StringBuilder appendPrefix(Object builder, Object detector) {
		Linkage cell = Linkage.cells.get(5);
		if (cell == null) {
			try {
				cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderObjectsType(), ""), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(5, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, detector);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType stringBuilderObjectsType() {
		Class<?>[] params = {Object.class,Object.class};
		return MethodType.methodType(StringBuilder.class, params);
	}

	private static StringBuilder appendKey(Object builder, Object name) {
		Linkage cell = Linkage.cells.get(6);
		if (cell == null) {
			try {
				cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderObjectsType(), ""), null);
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

	private static String toMessageAlt(Object builder) {
		Linkage cell = Linkage.cells.get(7);
		if (cell == null) {
			try {
				cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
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

	private static StringBuilder appendSuffix(Object builder, Object empty) {
		Linkage cell = Linkage.cells.get(8);
		if (cell == null) {
			try {
				cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderObjectsType(), ""), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(8, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, empty);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder appendEnd(Object builder, Object empty) {
		Linkage cell = Linkage.cells.get(9);
		if (cell == null) {
			try {
				cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderObjectsType(), ""), null);
			} catch (LinkageError error) {
				cell = Linkage.keep(9, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(builder, empty);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static Map loadStrings() {
		Linkage cell = Linkage.cells.get(10);
		if (cell == null) {
			try {
				cell = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mapType(), ""), null);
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

	private static final class Linkage {

		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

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

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
			throw (T) error;
		}
	}
}
