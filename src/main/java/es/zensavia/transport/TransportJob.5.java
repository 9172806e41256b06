package es.zensavia.transport;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import es.zensavia.transport.model.Entity;

@DisallowConcurrentExecution
public class TransportJob implements Job {

	// Each call site is linked on first use and cached by its index; a failed link is cached as well.
	private static void invokeAccept(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeVoidObjectObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeVoidObjectObject() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static Entity invokeFindEntity(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeEntityObjectLong(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(37, null, error);
			}
		}
		try {
			return (Entity) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeEntityObjectLong() {
		Class<?>[] parameters = {Object.class, long.class};
		return MethodType.methodType(Entity.class, parameters);
	}

	private static long invokeGetLong(Object p0) {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeLongObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(38, null, error);
			}
		}
		try {
			return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeLongObject() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(long.class, parameters);
	}

	private static String invokeFormat(Object p0, Object p1, Object p2, Object p3) {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeStringFourObjects(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(39, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeStringFourObjects() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static String invokeFirstText(Object p0) {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeStringObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(40, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeStringObject() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static StringBuilder invokeFirstAppend(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(41);
		if (linked == null) {
			try {
				linked = Linkage.keep(41,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeBuilderObjectObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(41, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeBuilderObjectObject() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static String invokeSecondText(Object p0) {
		Linkage linked = Linkage.cells.get(42);
		if (linked == null) {
			try {
				linked = Linkage.keep(42,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeStringObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(42, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String invokeThirdText(Object p0) {
		Linkage linked = Linkage.cells.get(43);
		if (linked == null) {
			try {
				linked = Linkage.keep(43,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeStringObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(43, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder invokeSecondAppend(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(44);
		if (linked == null) {
			try {
				linked = Linkage.keep(44,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeBuilderObjectObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(44, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String invokeFourthText(Object p0) {
		Linkage linked = Linkage.cells.get(45);
		if (linked == null) {
			try {
				linked = Linkage.keep(45,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeStringObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(45, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String invokeFifthText(Object p0) {
		Linkage linked = Linkage.cells.get(46);
		if (linked == null) {
			try {
				linked = Linkage.keep(46,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeStringObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(46, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder invokeThirdAppend(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(47);
		if (linked == null) {
			try {
				linked = Linkage.keep(47,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeBuilderObjectObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(47, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String invokeSixthText(Object p0) {
		Linkage linked = Linkage.cells.get(48);
		if (linked == null) {
			try {
				linked = Linkage.keep(48,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeStringObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(48, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static boolean invokeCheckBytes(Object p0, Object p1, int p2, byte[] p3) {
		Linkage linked = Linkage.cells.get(49);
		if (linked == null) {
			try {
				linked = Linkage.keep(49,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeBooleanBytes(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(49, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeBooleanBytes() {
		Class<?>[] parameters = {Object.class, Object.class, int.class, byte[].class};
		return MethodType.methodType(boolean.class, parameters);
	}

	private static Object invokeGet(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(50);
		if (linked == null) {
			try {
				linked = Linkage.keep(50,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeObjectObjectObject(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(50, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType typeObjectObjectObject() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}
}
