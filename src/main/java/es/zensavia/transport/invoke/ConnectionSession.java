package es.zensavia.transport.invoke;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.management.RuntimeMXBean;
import java.net.Socket;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReferenceArray;

import es.zensavia.transport.probe.PropertyProbe;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionSession {

	public static int count = 0;
	private static final Logger log = LoggerFactory.getLogger(ConnectionSession.class);
	private Acceptor watchdog;
	private int timeout;
	private final PropertyProbe prober = new PropertyProbe();

	public ConnectionSession(int timeout) {
		this.timeout = timeout;
	}

	public final void open() {
		if (watchdog != null) {
			throw new IllegalStateException(Strings.decode(""));
		}
		watchdog = new Acceptor(this);
		startWatchdog(watchdog);
	}

	final void printResult(String request, PrintStream out) {
		String system = Strings.decode("");
		if (hasProperty()) {
			String[] tokens = StringUtils.split(request, Strings.decode(""));
			String key = tokens[1];
			system = readPropertyFrom(prober, key);
		}
		printText(out, system);
	}

	final void shutdown(PrintStream out, Socket socket) throws IOException {
		log.info(Strings.decode(""));
		stopWatchdog(watchdog);
		try {
			printMessage(out, Strings.decode(""));
			flush(out);
			closeSocket(socket);
			closeWatchdog(watchdog);
		} catch(Throwable x) {
			try {
				Timer scheduled = new Timer();
				log.debug(Strings.decode(""),boxTimeout(5000L));
				scheduleTask(scheduled, new CClosure(this), 5000);
				systemExit(0);
			} catch(Throwable exitx) {
				haltRuntime(getRuntime(),0);
			} finally {
				exitRuntime(getRuntimeForExit(),0);
			}
			throw x;
		}	
		try {
			Timer scheduled = new Timer();
			log.debug(Strings.decode(""),boxTimeoutAgain(5000L));
			scheduleTaskAgain(scheduled, new CClosure(this), 5000);
			systemExitAgain(0);
		} catch(Throwable exitx) {
			haltRuntimeLater(getRuntimeForHalt(),0);
		} finally {
			exitRuntimeLater(getRuntimeForLaterExit(),0);
		}
	}

	static void printBanner(PrintStream out) {
		printLine(out, bannerText());
		flushStream(out);
	}

	static void printJvmName(PrintStream out) {
		String jvm = runtimeMxBean().getName();
		String[] parts = (String[]) splitText(jvm, Strings.decode(""));
		printFirstToken(out, parts[0]);
		flushOutput(out);
	}

	public final int getLimit() {
		return timeout;
	}

	private static Object bootstrapCallSite(Object caller,Object name,Object type,Object encoded) {
		char[] chars;
		int state0,state1,state2,state3,attempted = 0;
		Exception lastError = null;
		MethodHandle handle;
		while (attempted == 0) {
			try {
			int step = 2;
				attempted = step;
				state0 = 0;
				state1 = 0;
				state2 = 0;
				state3 = 0;
			char[] keyChars;
			int keyAttempt = 0,keyIndex = 0,keySize = 4;
				int[] key = new int[keySize];
			Exception keyError = null;
				while (true) {
					if (keyAttempt!=0) {
						Exception pendingKeyError = keyError;
						keyChars=((String)name).toCharArray();
						break;
					}
					try {
						keyAttempt+=step;
						keyChars=(char[])name;
					} catch (Exception castError) {
						keyError=castError;
						continue;
					}
					break;
				}
				key[keyIndex++] = (keyChars[1] << 16) | keyChars[0];
				key[keyIndex++] = (keyChars[3] << 16) | keyChars[2];
				key[keyIndex++] = (keyChars[5] << 16) | keyChars[4];
				key[keyIndex++] = (keyChars[7] << 16) | keyChars[6];
			char[] data;
			int dataAttempt = 0;
			Exception dataError = null;
				while (true) {
					if (dataAttempt!=0) {
						Exception pendingDataError = dataError;
						data=((String)encoded).toCharArray();
						break;
					}
					try {
						dataAttempt+=step;
						data=(char[])encoded;
					} catch (Exception castError) {
						dataError=castError;
						continue;
					}
					break;
				}
			int length=data.length;
				for (int index = 0; index < length; index++) {
					/* Decrypt the call-site descriptor in place */
					if (index % 8 == 0) {
						/* Number of encryption rounds */
						for (int round = 0; round <= 47; round++) {
							state1 += state0 
								+ ((state0 << 6) ^ (state0 >> 8)) 
								+ (key[ round % 4] + round);
							state0 += state1 
								+ ((state1 << 6) ^ (state1 >> 8)) 
								+ (key[ round % 4] + round);
							state3 += state2 
								+ ((state2 << 6) ^ (state2 >> 8)) 
								+ (key[ round % 4] + round);
							state2 += state3 
								+ ((state3 << 6) ^ (state3 >> 8)) 
								+ (key[ round % 4] + round);
						}
					}
					/* XOR decryption */
					switch (index % 8) {
						case 0 : data[index] = 
							(char) ( data[index] ^ (state0 >> 16) );
							break;
						case 1 : data[index] = 
							(char) ( data[index] ^ (state1) );
							break;
						case 2 : data[index] = 
							(char) ( data[index] ^ (state2 >> 16) );
							break;
						case 3 : data[index] = 
							(char) ( data[index] ^ (state3) );
							break;
						case 4 : data[index] = 
							(char) ( data[index] ^ (state0 >> 16) );
							break;
						case 5 : data[index] = 
							(char) ( data[index] ^ (state1) );
							break;
						case 6 : data[index] = 
							(char) ( data[index] ^ (state2 >> 16) ); 
							break;
						case 7 : data[index] = 
							(char) ( data[index] ^ (state3) ); 
							break;
					}
				}
				Class<?> owner = 
					Class.forName(new String(data, 2, data[ 1 ]));
				switch(data[0]) {
					case 0xB8 : 
						handle = ((MethodHandles.Lookup)caller).findStatic(
								owner, new String(data, data[1] 
								+ 3, data[data[1]+2]), 
								MethodType.fromMethodDescriptorString(
									new String(data, 
										data[1] + data[data[1] + 2] + 3,
										data.length - 
											(data[1] 
												+ data[data[1] + 2] 
												+ 3))
									, ConnectionSession.class.getClassLoader())
						);
						break;
					default:
						handle = ((MethodHandles.Lookup)caller).findVirtual(
								owner, new String(data, data[1] 
								+ 3, data[data[1]+2]), 
								MethodType.fromMethodDescriptorString(
									new String(data, 
										data[1] + data[data[1] + 2] + 3,
										data.length - 
											(data[1] 
												+ data[data[1] + 2] 
												+ 3))
									, ConnectionSession.class.getClassLoader())
						);						
				} 
				handle = handle.asType((MethodType)type);
			}catch(Exception ex){lastError=ex;continue;}
			return new ConstantCallSite(handle);
		}
		Exception lastFailure=lastError;
		throw new BootstrapMethodError();
	}

	private static void startWatchdog(Object watchdog) {
		CallSiteCache cached = CallSiteCache.cells.get(0);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(0, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(0, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(watchdog);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodHandle bootstrapHandle() {
		CallSiteCache cached = CallSiteCache.cells.get(1);
		if (cached == null) {
			try {
				Class<?> owner = ConnectionSession.class;
				String methodName = "";
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				MethodType type = bootstrapType();
				MethodHandle bootstrap = 
					lookup.findStatic(owner,methodName,type);
				cached = CallSiteCache.keep(1, bootstrap, null);
			} catch(ReflectiveOperationException reflectionError) {
				cached = CallSiteCache.keep(1, null, CallSiteCache.failure(reflectionError));
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(1, null, error);
			}
		}
		return (MethodHandle)cached.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType voidObjectType() {
		Class<?>[] parameters = new Class<?>[] {Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static boolean hasProperty() {
		CallSiteCache cached = CallSiteCache.cells.get(2);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = booleanType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(2, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(2, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (boolean)target.invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType booleanType() {
		Class<?>[] parameters = new Class<?>[] {};
		return MethodType.methodType(boolean.class, parameters);
	}

	private static String readPropertyFrom(Object probe, Object key) {
		CallSiteCache cached = CallSiteCache.cells.get(3);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = stringObjectObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(3, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(3, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (String)target.invokeExact(probe, key);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType stringObjectObjectType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static void printText(Object stream, Object text) {
		CallSiteCache cached = CallSiteCache.cells.get(4);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(4, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(4, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(stream, text);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType voidObjectObjectType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static void stopWatchdog(Object watchdog) {
		CallSiteCache cached = CallSiteCache.cells.get(5);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(5, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(5, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(watchdog);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void printMessage(Object stream, Object message) {
		CallSiteCache cached = CallSiteCache.cells.get(6);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(6, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(6, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(stream, message);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void flush(Object stream) {
		CallSiteCache cached = CallSiteCache.cells.get(7);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(7, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(7, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(stream);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void closeSocket(Object socket) {
		CallSiteCache cached = CallSiteCache.cells.get(8);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(8, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(8, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(socket);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void closeWatchdog(Object watchdog) {
		CallSiteCache cached = CallSiteCache.cells.get(9);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(9, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(9, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(watchdog);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static Long boxTimeout(long limit) {
		CallSiteCache cached = CallSiteCache.cells.get(10);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = longBoxType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(10, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(10, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (Long)target.invokeExact(limit);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType longBoxType() {
		Class<?>[] parameters = new Class<?>[] {long.class};
		return MethodType.methodType(Long.class, parameters);
	}

	private static void scheduleTask(Object timer, Object task, long delay) {
		CallSiteCache cached = CallSiteCache.cells.get(11);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectObjectLongType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(11, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(11, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(timer, task, delay);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType voidObjectObjectLongType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, long.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static void systemExit(int value) {
		CallSiteCache cached = CallSiteCache.cells.get(12);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidIntType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(12, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(12, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(value);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType voidIntType() {
		Class<?>[] parameters = new Class<?>[] {int.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static void haltRuntime(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(13);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectIntType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(13, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(13, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(runtime, status);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType voidObjectIntType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, int.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static Runtime getRuntime() {
		CallSiteCache cached = CallSiteCache.cells.get(14);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = runtimeType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(14, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(14, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (Runtime)target.invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType runtimeType() {
		Class<?>[] parameters = new Class<?>[] {};
		return MethodType.methodType(Runtime.class, parameters);
	}

	private static void exitRuntime(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(15);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectIntType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(15, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(15, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(runtime, status);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static Runtime getRuntimeForExit() {
		CallSiteCache cached = CallSiteCache.cells.get(16);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = runtimeType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(16, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(16, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (Runtime)target.invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static Long boxTimeoutAgain(long limit) {
		CallSiteCache cached = CallSiteCache.cells.get(17);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = longBoxType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(17, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(17, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (Long)target.invokeExact(limit);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void scheduleTaskAgain(Object timer, Object task, long delay) {
		CallSiteCache cached = CallSiteCache.cells.get(18);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectObjectLongType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(18, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(18, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(timer, task, delay);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void systemExitAgain(int value) {
		CallSiteCache cached = CallSiteCache.cells.get(19);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidIntType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(19, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(19, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(value);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void haltRuntimeLater(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(20);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectIntType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(20, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(20, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(runtime, status);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static Runtime getRuntimeForHalt() {
		CallSiteCache cached = CallSiteCache.cells.get(21);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = runtimeType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(21, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(21, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (Runtime)target.invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void exitRuntimeLater(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(22);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectIntType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(22, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(22, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(runtime, status);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static Runtime getRuntimeForLaterExit() {
		CallSiteCache cached = CallSiteCache.cells.get(23);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = runtimeType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(23, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(23, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (Runtime)target.invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void printLine(Object stream, Object text) {
		CallSiteCache cached = CallSiteCache.cells.get(24);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(24, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(24, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(stream, text);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static String bannerText() {
		CallSiteCache cached = CallSiteCache.cells.get(25);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = stringType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(25, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(25, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (String)target.invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType stringType() {
		Class<?>[] parameters = new Class<?>[] {};
		return MethodType.methodType(String.class, parameters);
	}

	private static void flushStream(Object stream) {
		CallSiteCache cached = CallSiteCache.cells.get(26);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(26, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(26, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(stream);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static void printFirstToken(Object stream, Object token) {
		CallSiteCache cached = CallSiteCache.cells.get(27);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(27, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(27, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(stream, token);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static Object splitText(Object text, Object separator) {
		CallSiteCache cached = CallSiteCache.cells.get(28);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = objectObjectObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(28, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(28, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (Object)target.invokeExact(text, separator);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType objectObjectObjectType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static RuntimeMXBean runtimeMxBean() {
		CallSiteCache cached = CallSiteCache.cells.get(29);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = runtimeMxBeanType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(29, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(29, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			return (RuntimeMXBean)target.invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static MethodType runtimeMxBeanType() {
		Class<?>[] parameters = new Class<?>[] {};
		return MethodType.methodType(RuntimeMXBean.class, parameters);
	}

	private static void flushOutput(Object stream) {
		CallSiteCache cached = CallSiteCache.cells.get(30);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "";
				MethodType type = voidObjectType();
				String encoded = "";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(30, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(30, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(stream);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	private static final class CallSiteCache {

		final Object value;
		final LinkageError error;
		final static AtomicReferenceArray<CallSiteCache> cells = 
			new AtomicReferenceArray<CallSiteCache>(31);

		CallSiteCache(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static CallSiteCache keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index,null,new CallSiteCache(value, error));
			return cells.get(index);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(MethodHandle setter, Object...args) {
			try {
				Object site = setter.invokeWithArguments(args);
				if (!(site instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite)site).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch(Error bser) {
				throw bser;
			} catch (Throwable catched) {
				throw new BootstrapMethodError(catched);
			}
		}

		static Object constant(MethodHandle setter, Object...args) {
			try {
				if (setter.type().parameterCount() < 2 
					|| setter.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>)args[2])
					.invoke(setter.invokeWithArguments(args));
			} catch(Error bser) {
				throw bser;
			} catch (Throwable catched) {
				throw new BootstrapMethodError(catched);
			}
		}

		static LinkageError failure(ReflectiveOperationException rofe) {
			if (rofe.getCause() instanceof LinkageError) {
				return (LinkageError)rofe.getCause();
			}
			LinkageError instance = new IncompatibleClassChangeError(rofe.getMessage());
			if (rofe instanceof IllegalAccessException) {
				instance = new IllegalAccessError(rofe.getMessage());
			}
			if (rofe instanceof NoSuchMethodException) {
				instance = new NoSuchMethodError(rofe.getMessage());
			}
			if (rofe instanceof NoSuchFieldException) {
				instance = new NoSuchFieldError(rofe.getMessage());
			}
			instance.initCause((rofe.getCause()==null ? rofe : rofe.getCause()));
			return instance;
		}

		static<T extends Throwable> RuntimeException pass(Throwable x) throws T {
			throw (T)x;
		}

	}

}
