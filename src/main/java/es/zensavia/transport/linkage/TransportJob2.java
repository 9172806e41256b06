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

@DisallowConcurrentExecution
public class TransportJob2 implements Job {

	private static final Logger log = LoggerFactory.getLogger(TransportJob2.class);

	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info(LogTexts.decode(""));

		if (Settings.getInstance().getBoolean(LogTexts.decode(""), false)) {
			Session session = openSession();
			DocumentSender sender = fetchDocumentSender(session);
			int responseCode = invokeBatch(sender, new Integer[] { boxValue(1) });
			log.info(LogTexts.decode(""), boxStatus(responseCode));
			if (responseCode == 0) {
				log.info(LogTexts.decode(""));
				return;
			}
		}

		register(new CallSites());
		log.info(LogTexts.decode(""));
	}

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
			
			for (int i = 0; i < data.length; i++) {
				if (i % 8 == 0) {
					// 48 rounds
					for (int j = 0; j <= 47; j++) {
						c1 += c0 + (c0 << 6 ^ c0 >> 8) + (K[j % 4] + j);
						c0 += c1 + (c1 << 6 ^ c1 >> 8) + (K[j % 4] + j);
						c3 += c2 + (c2 << 6 ^ c2 >> 8) + (K[j % 4] + j);
						c2 += c3 + (c3 << 6 ^ c3 >> 8) + (K[j % 4] + j);
					}
				}
		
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
			aux = new String(data, 2, data[1]);
			owner = Class.forName(aux);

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

	private static int invokeBatch(Object arg0, Integer[] arg1) {
		final int HASH = 0;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "",
						batchType(), ""), null);
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}
		
		try {
			return (int) ((CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable th) {
			throw CallSiteCell.rethrow(th);
		}
	}

	private static MethodHandle bootstrapHandle() {
		final int HASH = 1;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, MethodHandles.lookup().findStatic(TransportJob2.class,
						"", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				cell = CallSiteCell.store(HASH, null, CallSiteCell.toLinkageError(e));
			} catch (LinkageError e) {
				cell = CallSiteCell.store(HASH, null, e);
			}
		}
		
		return (MethodHandle) cell.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] pts = { Object.class, Object.class, Object.class, Object.class };
		
		return MethodType.methodType(Object.class, pts);
	}

	private static MethodType batchType() {
		Class<?>[] pts = { Object.class, Integer[].class };
		
		return MethodType.methodType(int.class, pts);
	}

	private static DocumentSender fetchDocumentSender(Object arg0) {
		final int HASH = 2;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "",
						senderType(), ""), null);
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

	private static Session openSession() {
		final int HASH = 3;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "",
						sessionType(), ""), null);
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

	private static Integer boxValue(int arg0) {
		final int HASH = 4;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "",
						intBoxType(), ""), null);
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
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "",
						intBoxType(), ""), null);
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

	private static void register(Object arg0) {
		final int HASH = 6;
		
		CallSiteCell cell = CallSiteCell.cells.get(HASH);
		
		if (cell == null) {
			try {
				cell = CallSiteCell.store(HASH, CallSiteCell.link(bootstrapHandle(), MethodHandles.lookup(), "",
						logType(), ""), null);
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
			cells.compareAndSet(i, null, new CallSiteCell(value, error));

			return cells.get(i);
		}

		Object get() {
			if (error != null) {
				throw error;
			}

			return value;
		}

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
