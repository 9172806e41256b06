/*
 * A Quartz job that, when a setting enables it, runs a document-sender batch and, unless that
 * returns 0, passes a new CallSites object to the target linked in slot 6. Every outside call goes
 * through a private helper that owns one slot of CallSiteCell.cells. On first use the helper calls
 * bootstrap through bootstrapHandle, passing a lookup, a name, an exact MethodType and an encoded
 * string. bootstrap decodes the string into a class, a method name and a descriptor, and wraps the
 * resolved handle in a ConstantCallSite. Each slot caches either that call site or the
 * LinkageError from linking it, so later calls reuse the same outcome.
 */
package es.zensavia.transport.linkage;

import es.zensavia.transport.DocumentSender;
import es.zensavia.transport.Session;
import es.zensavia.transport.config.Settings;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz will not start a second run of the same job detail while one is still executing.
 */
@DisallowConcurrentExecution
public class TransportJob2 implements Job {

	private static final Logger log = LoggerFactory.getLogger(TransportJob2.class);

	/**
	 * The batch path runs only when the setting is true. If the setting is false or absent, or the
	 * batch returns a nonzero code, control falls through to register.
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(LogTexts.decode(""));

		// The default false keeps the sender path off unless the setting is present and true.
		if (Settings.getInstance().getBoolean(LogTexts.decode("transport.document-sender.enabled"), false)) {
			Session session = openSession();
			DocumentSender sender = fetchDocumentSender(session);
			// The batch gets a one-element array holding the boxed value 1. Its int result is both
			// logged and tested.
			int responseCode = invokeBatch(sender, new Integer[] { boxValue(1) });
			log.info(LogTexts.decode(""), boxStatus(responseCode));
			// Only code 0 ends the run early. Any other code, including negative ones, continues
			// to register below.
			if (responseCode == 0) {
				log.info(LogTexts.decode(""));
				return;
			}
		}

		register(new CallSites());
		log.info(LogTexts.decode(""));
	}

	/**
	 * Receives a Lookup, a name (String or char[]), a MethodType and encoded info (String or
	 * char[]), and returns a ConstantCallSite whose target has exactly the given type. Any
	 * exception, including a name shorter than eight chars, surfaces as BootstrapMethodError.
	 */
	private static Object bootstrap(Object lookup, Object name, Object type, Object info) {
		Object callSite = null;

		char[] data = null;

		try {
		int c0 = 0;
		int c1 = 0;
		int c2 = 0;
		int c3 = 0;

		{
			int[] K = new int[4];
			{
				char[] aux;
				try {
					aux = ((String) name).toCharArray();
				} catch (Exception e) {
					aux = (char[]) name;
				}
				// The first eight chars of the name form four 32-bit key words, with the
				// odd-indexed char in the high half. For example, chars 0x41 then 0x42 give K[0] =
				// 0x00420041.
				K[0] = aux[1] << 16 | aux[0];
				K[1] = aux[3] << 16 | aux[2];
				K[2] = aux[5] << 16 | aux[4];
				K[3] = aux[7] << 16 | aux[6];
			}

			try {
				data = ((String) info).toCharArray();
			} catch (Exception e) {
				data = (char[]) info;
			}
			
			// Decodes in place. Before each block of eight chars, 48 more rounds advance c0 to c3.
			// The state carries over between blocks rather than restarting, so each block depends
			// on all earlier rounds.
			for (int i = 0; i < data.length; i++) {
				if (i % 8 == 0) {
					// 48 rounds
					for (int j = 0; j <= 47; j++) {
						// These sums overflow and wrap as normal Java int arithmetic. The >>
						// shifts are arithmetic, so a negative word pulls in its sign bit.
						c1 += c0 + (c0 << 6 ^ c0 >> 8) + (K[j % 4] + j);
						c0 += c1 + (c1 << 6 ^ c1 >> 8) + (K[j % 4] + j);
						c3 += c2 + (c2 << 6 ^ c2 >> 8) + (K[j % 4] + j);
						c2 += c3 + (c3 << 6 ^ c3 >> 8) + (K[j % 4] + j);
					}
				}
		
				// Positions 0 and 4 take the high 16 bits of c0, positions 2 and 6 the high bits
				// of c2, and the odd positions the low 16 bits of c1 or c3.
				switch (i % 8) {
				case 0:
					data[i] ^= (char) (c0 >> 16);
					break;
				case 1:
					data[i] ^= (char) c1;
					break;
				case 2:
					data[i] ^= (char) (c2 >> 16);
					break;
				case 3:
					data[i] ^= (char) c3;
					break;
				case 4:
					data[i] ^= (char) (c0 >> 16);
					break;
				case 5:
					data[i] ^= (char) c1;
					break;
				case 6:
					data[i] ^= (char) (c2 >> 16);
					break;
				case 7:
					data[i] ^= (char) c3;
					break;
				}
			}
		}

		String aux;

		String methodName;

		Class<?> owner;

		MethodHandle handle;

		try {
			// Decoded layout: data[0] is the kind, data[1] is the class-name length n, and the
			// class name fills indices 2 to n+1. Index n+2 holds the method-name length L, and the
			// name starts at n+3. The descriptor fills the rest. With n = 5, the name length sits
			// at index 7, the name starts at 8 and the descriptor starts at 8+L.
			aux = new String(data, 2, data[1]);
			owner = Class.forName(aux);

			// A kind of 184 resolves a static method. Any other value resolves a virtual method,
			// whose handle takes the receiver as its first parameter.
			switch (data[0]) {
			case 184:
				methodName = new String(data, data[1] + 3, data[data[1] + 3 - 1]);
				aux = new String(data, data[1] + data[data[1] + 3 - 1] + 3,
						data.length - (data[1] + data[data[1] + 3 - 1] + 3));
				handle = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, MethodType.fromMethodDescriptorString(aux, TransportJob2.class.getClassLoader()));
				break;
			default:
				methodName = new String(data, data[1] + 3, data[data[1] + 3 - 1]);
				aux = new String(data, data[1] + data[data[1] + 3 - 1] + 3,
						data.length - (data[1] + data[data[1] + 3 - 1] + 3));
				handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, MethodType.fromMethodDescriptorString(aux, TransportJob2.class.getClassLoader()));
				break;
			}
				
			// Adapts the handle to the caller's exact type. Without this, the type check in link
			// and the invokeExact calls would fail.
			handle = handle.asType((MethodType) type);

			callSite = new ConstantCallSite(handle);
			
		} catch (Exception e) {
			throw new BootstrapMethodError();
		}

		} catch (Exception e) {
			throw new BootstrapMethodError();
		}
		
		return callSite;
	}

	/**
	 * Links slot 0 on first use. Every call then invokes the cached target with a receiver and an
	 * Integer array, and returns its int result.
	 */
	private static int invokeBatch(Object arg0, Integer[] arg1) {
		final int HASH = 0;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "DocumentSender.process",
						batchType(), "\uada8\uf3cf\uad7b\uf398\uad30\uf391\uad7b\uf385\ua816\u1f2f\ua813\u1f27\ua804\u1f60\ua811\u1f3c\u8a1c\u62ea\u8a0e\u62f4\u8a12\u62f6\u8a09\u62aa\u729e\u1f03\u72b9\u1f19\u72b7\u1f09\u72b4\u1f18\u707e\u873f\u7043\u873e\u7048\u8728\u702a\u872a\ue482\u2dc0\ue493\u2dca\ue483\u2ddc\ue4d8\u2df4\u2dc5\u7b68\u2de8\u7b74\u2de8\u7b2d\u2de5\u7b63\u6ae3\u59d1\u6aa2\u59ff\u6ae3\u59c2\u6ae8\u59d1\u8277\ud2eb\u8229\ud2b0\u825b"), null);
			} catch (LinkageError e) {
				// A linking failure is cached, so every later call rethrows the same error rather
				// than trying to link again.
				cell = CallSiteCell.store(HASH, null, e);
			}
		}
		
		try {
			// invokeExact needs the static types here, (Object, Integer[]) to int, to equal
			// batchType() exactly. Changing this cast or the arguments without changing that
			// method throws WrongMethodTypeException.
			return (int) ((CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable th) {
			throw CallSiteCell.rethrow(th);
		}
	}

	/**
	 * Caches in slot 1 the handle to bootstrap that all the other slots use for linking.
	 */
	private static MethodHandle bootstrapHandle() {
		final int HASH = 1;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, MethodHandles.lookup().findStatic(TransportJob2.class,
						"bootstrap", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				// Turns reflective lookup failures into a LinkageError so that they are cached and
				// thrown like the other slots' errors.
				cell = CallSiteCell.store(HASH, null, CallSiteCell.toLinkageError(e));
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}
		
		return (MethodHandle) cell.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] pts = { Object.class, Object.class, Object.class, Object.class };
		
		// Four Object parameters let link pass the Lookup, the name String, the MethodType and the
		// info String positionally.
		return MethodType.methodType(Object.class, pts);
	}

	private static MethodType batchType() {
		Class<?>[] pts = { Object.class, Integer[].class };
		
		return MethodType.methodType(int.class, pts);
	}

	/**
	 * Slot 2 target: takes the session as a plain Object and returns the DocumentSender.
	 */
	private static DocumentSender fetchDocumentSender(Object arg0) {
		final int HASH = 2;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getDocumentSender",
						senderType(), "\u19fd\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u6744\u7846\ucea8\u7855\uce89\u784e\uceae\u7854\ucea0\udda0\ua486\uddb1\ua4bb\udda0\ua486\udda1\ua48d\u4eba\uaea2\u4ee1\uaec6\u4ead\uaef9\u4ee7\uaef0\uaf25\u8a67\uaf33\u8a68\uaf36\u8a60\uaf21\u8a26\uc781\u9959\uc794\u9945\uc786\u995b\uc79a\u9959\u2666\ue109\u2656\ue149\u2671\ue153\u267f\ue143\u96fc\u0b1e\u96c1\u0b0f\u96fc\u0b0e\u96f7\u0b18\u727d"), null);
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}
		
		try {
			return (DocumentSender) ((CallSite) cell.get()).getTarget().invokeExact(arg0);
		} catch (Throwable th) {
			throw CallSiteCell.rethrow(th);
		}
	}

	private static MethodType senderType() {
		Class<?>[] pts = { Object.class };

		return MethodType.methodType(DocumentSender.class, pts);
	}

	/**
	 * Slot 3 target takes no arguments. Its result feeds fetchDocumentSender in execute.
	 */
	private static Session openSession() {
		final int HASH = 3;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "Session.getInstance",
						sessionType(), "\u19f3\ud2d8\u192e\ud2b6\u1965\ud2bf\u192e\ud2ab\u02dc\u0127\u02d9\u012f\u02ce\u0168\u02db\u0134\u3d9b\u342b\u3d89\u3435\u3d95\u3437\u3d8e\u346b\u8894\u6730\u88b4\u6726\u88ae\u673a\u88a9\u675e\u7846\ucea8\u7855\uce84\u784f\ucebe\u7855\uceac\uddab\ua48b\udda0\ua4c0\uddec\ua4a4\udda0\ua49b\u4ee7\uaef0\u4ead\uaee4\u4ebb\uaeeb\u4ebe\uaee3\uaf21\u8a26\uaf34\u8a7b\uaf21\u8a67\uaf33\u8a79\uc79a\u9959\uc781\u9904\uc7a6\u994e\uc786\u9958\u267b\ue149\u267c\ue11d"), null);
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}

		try {
			return (Session) ((CallSite) cell.get()).getTarget().invokeExact();
		} catch (Throwable th) {
			throw CallSiteCell.rethrow(th);
		}
	}

	private static MethodType sessionType() {
		Class<?>[] pts = {};

		return MethodType.methodType(Session.class, pts);
	}

	/**
	 * Slots 4 and 5 are linked from identical inputs but cached separately, so each helper links
	 * once on its own.
	 */
	private static Integer boxValue(int arg0) {
		final int HASH = 4;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf",
						intBoxType(), "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"), null);
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}

		try {
			return (Integer) ((CallSite) cell.get()).getTarget().invokeExact(arg0);
		} catch (Throwable th) {
			throw CallSiteCell.rethrow(th);
		}
	}

	private static MethodType intBoxType() {
		Class<?>[] pts = { int.class };

		return MethodType.methodType(Integer.class, pts);
	}

	private static Integer boxStatus(int arg0) {
		final int HASH = 5;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "Integer.valueOf",
						intBoxType(), "\ubcc0\u9b62\ubc12\u9b12\ubc0e\u9b12\ubc56\u9b1f\u1201\u17a0\u1207\u17e0\u1229\u17a0\u1214\u17ab\u4338\u0aa1\u432d\u0ac3\u4329\u0aa5\u4333\u0ab1\ub83b\u5b2d\ub838\u5b4a\ub817\u5b4b\ub812\u5b08\u2f6c\udd4a\u2f6c\udd13\u2f61\udd5d\u2f63\udd5b\ue8b7\u9d6e\ue8f6\u9d53\ue8fd\u9d40\ue8fd\u9d55\u2e9e"), null);
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}

		try {
			return (Integer) ((CallSite) cell.get()).getTarget().invokeExact(arg0);
		} catch (Throwable th) {
			throw CallSiteCell.rethrow(th);
		}
	}

	/**
	 * Slot 6 target takes one Object and returns nothing. execute passes it a fresh CallSites
	 * instance.
	 */
	private static void register(Object arg0) {
		final int HASH = 6;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "TransportJob.run",
						logType(), "\ube5f\u8ecb\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4826\u249d\u480e\u24f1\u481e\u2487\u4802\u9dc0\u361d\u9dbe"), null);
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(arg0);
		} catch (Throwable th) {
			throw CallSiteCell.rethrow(th);
		}
	}

	private static MethodType logType() {
		Class<?>[] pts = { Object.class };

		return MethodType.methodType(void.class, pts);
	}

	@SuppressWarnings("unused")
	private static final class CallSiteCell {

		/**
		 * Seven slots, indices 0 to 6, one for each helper that declares a HASH. Any new helper
		 * needs its own index and a larger array.
		 */
		static final AtomicReferenceArray<CallSiteCell> cells;

		static {
			cells = new AtomicReferenceArray<CallSiteCell>(7);
		}

		final LinkageError error;
		final Object value;

		CallSiteCell(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static CallSiteCell store(int i, Object value, LinkageError error) {
			// compareAndSet lets only the first store win when threads race. Reading the slot back
			// makes every caller use that same winning cell.
			cells.compareAndSet(i, null, new CallSiteCell(value, error));

			return cells.get(i);
		}

		/**
		 * Either throws the cached error or returns the value. A cell never yields a value once it
		 * holds an error.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}

			return value;
		}

		/**
		 * Calls the bootstrap handle with the Lookup, name, MethodType and info in that order. It
		 * checks that the result is a CallSite whose target type equals args[2]. Errors pass
		 * through unchanged, and any other throwable is wrapped in BootstrapMethodError.
		 */
		static Object link(MethodHandle handle, Object... args) {
			Object system;

			try {
				system = handle.invokeWithArguments(args);

				if (!(system instanceof CallSite)) {
					throw new ClassCastException();
				}

				if (!((CallSite) system).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
			} catch (Error e) {
				throw e;
			} catch (Throwable exc) {
				throw new BootstrapMethodError(exc);
			}

			return system;
		}

		@SuppressWarnings("unused")
		static Object linkConstant(MethodHandle handle, Object... args) {
			Object system;

			try {
				if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}

				system = MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable exc) {
				throw new BootstrapMethodError(exc);
			}

			return system;
		}

		/**
		 * Returns a LinkageError cause directly. Otherwise it maps IllegalAccess, NoSuchMethod and
		 * NoSuchField exceptions to their Error counterparts, uses IncompatibleClassChangeError
		 * for anything else, and keeps the original cause.
		 */
		static LinkageError toLinkageError(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}

			LinkageError error = new IncompatibleClassChangeError(e.getMessage());

			if (e instanceof IllegalAccessException) {
				error = new IllegalAccessError(e.getMessage());
			}

			if (e instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(e.getMessage());
			}

			if (e instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(e.getMessage());
			}

			error.initCause(e.getCause() == null ? e : e.getCause());

			return error;
		}

		@SuppressWarnings("unchecked")
		static <X extends Throwable> RuntimeException rethrow(Throwable t) throws X {
			throw (X) t;
		}

	};
}
