/*
 * Runs a control-port session: open hands a new Acceptor to a linked call, printResult answers a
 * request and may read a value through the session's PropertyProbe, and shutdown stops and closes
 * the acceptor, replies, closes the socket, then runs a chain of calls whose names speak of
 * exiting and halting the runtime. Each outside call goes through a private static wrapper. On
 * first use the wrapper links a ConstantCallSite by passing a name, a MethodType and an encoded
 * descriptor to bootstrapCallSite, then stores it in its own slot of CallSiteCache.cells. The
 * slots are static and shared by all threads and instances. Only the first result stored in a slot
 * is kept, and a stored link failure is rethrown on every later call.
 */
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

import es.zensavia.transport.linkage.StatusReportTask;
import es.zensavia.transport.probe.PropertyProbe;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionSession {

	public static int count = 0;
	private static final Logger log = LoggerFactory.getLogger(ConnectionSession.class);
	/**
	 * Set once by open and read by close and shutdown; close never resets it to null.
	 */
	private Acceptor acceptor;
	private int port;
	/**
	 * Passed as the first argument to the cell-3 target in printResult; no other code here reads
	 * it.
	 */
	private final PropertyProbe prober = new PropertyProbe();

	public ConnectionSession(int port) {
		this.port = port;
	}

	/**
	 * Creates the acceptor and starts it through the cell-0 call site. The non-null guard means a
	 * session can be opened once: a second open throws IllegalStateException even after close,
	 * because close leaves the field set.
	 */
	public final void open() {
		if (acceptor != null) {
			throw new IllegalStateException(Strings.decode(""));
		}
		// The Acceptor gets this session, so the acceptor's own code can reach printResult,
		// shutdown and getPort.
		acceptor = new Acceptor(this);
		startAcceptor(acceptor);
	}

	/** Deja de aceptar conexiones en el puerto de control. */
	public final void close() {
		// Stop comes before close, the same order shutdown uses; both calls receive the field as
		// it is, so calling close before open passes null to the linked targets.
		stopAcceptor(acceptor);
		closeAcceptor(acceptor);
	}

	/**
	 * Starts from a fixed default text and replaces it only when the cell-2 check returns true, so
	 * the reply has exactly one line either way.
	 */
	final void printResult(String request, PrintStream out) {
		String system = Strings.decode("UNAVAILABLE");
		if (hasProperty()) {
			// Commons-lang split treats the separator string as a set of characters and drops
			// empty tokens between adjacent separators. The second token is used as the key, so a
			// request that splits into fewer than two tokens throws
			// ArrayIndexOutOfBoundsException, and a null request gives null tokens and a
			// NullPointerException.
			String[] tokens = StringUtils.split(request, Strings.decode(" "));
			String key = tokens[1];
			// The probe and key are passed as Object because the cell-3 site's type is
			// (Object,Object)String and invokeExact needs those exact static types.
			system = readPropertyFrom(prober, key);
		}
		printText(out, system);
	}

	/**
	 * Stops the acceptor first, before any reply is written. If writing the reply, flushing,
	 * closing the socket or closing the acceptor throws, the catch block runs the exit chain
	 * through cells 10 to 16 and then rethrows. Otherwise the trailing block runs the same chain
	 * through cells 17 to 23. The two paths have separate cells, so each is linked the first time
	 * that path runs.
	 */
	final void shutdown(PrintStream out, Socket socket) throws IOException {
		log.info(Strings.decode(""));
		stopAcceptor(acceptor);
		try {
			// Reply, flush and socket close run in this order so the reply is flushed before the
			// socket goes away; the acceptor is closed last.
			printMessage(out, Strings.decode("BYE"));
			flush(out);
			closeSocket(socket);
			closeAcceptor(acceptor);
		} catch(Throwable x) {
			try {
				Timer scheduled = new Timer();
				// The timeout is boxed through a linked call only to serve as the logger argument;
				// the 5000 here matches the delay scheduled on the next line.
				log.debug(Strings.decode(""),boxTimeout(5000L));
				// The status task is scheduled on a new Timer before the exit calls, with the int
				// 5000 widened to the long delay that the cell-11 site expects.
				scheduleTask(scheduled, new StatusReportTask(this), 5000);
				// If this call throws, the halt fallback runs with the value from the cell-14
				// call; the finally then runs the cell-15 call whether or not either one returned.
				systemExit(0);
			} catch(Throwable exitx) {
				haltRuntime(getRuntime(),0);
			} finally {
				exitRuntime(getRuntimeForExit(),0);
			}
			// Reached only if every call in the try/finally above returns normally; it rethrows
			// the original failure from the reply steps.
			throw x;
		}	
		// Same sequence as the failure path, but without a rethrow, using the cells 17 to 23
		// wrappers.
		try {
			Timer scheduled = new Timer();
			log.debug(Strings.decode(""),boxTimeoutAgain(5000L));
			scheduleTaskAgain(scheduled, new StatusReportTask(this), 5000);
			systemExitAgain(0);
		} catch(Throwable exitx) {
			haltRuntimeLater(getRuntimeForHalt(),0);
		} finally {
			exitRuntimeLater(getRuntimeForLaterExit(),0);
		}
	}

	/**
	 * Prints the string returned by the cell-25 target, a static no-argument method, then flushes;
	 * both calls pass the stream as Object to match their site types.
	 */
	static void printBanner(PrintStream out) {
		printLine(out, bannerText());
		flushStream(out);
	}

	/**
	 * Takes the name string from the runtime MXBean (cell 29), splits it through the cell-28
	 * target and prints only the first part. The cast to String[] requires the cell-28 target to
	 * return a String array.
	 */
	static void printJvmName(PrintStream out) {
		String jvm = runtimeMxBean().getName();
		String[] parts = (String[]) splitText(jvm, Strings.decode("@"));
		printFirstToken(out, parts[0]);
		flushOutput(out);
	}

	public final int getPort() {
		return port;
	}

	/**
	 * Bootstrap for every call site in this class. It derives a key from the first eight
	 * characters of name, decodes a copy of the encoded descriptor with a keystream built from
	 * that key, and reads the owner class, method name and descriptor from the result. It then
	 * finds a static or virtual handle, adapts it to the requested type and wraps it in a
	 * ConstantCallSite. The key comes from the name string, so editing a wrapper's name literal
	 * without re-encoding its descriptor breaks linking for that wrapper.
	 */
	private static Object bootstrapCallSite(Object caller,Object name,Object type,Object encoded) {
		int state0,state1,state2,state3,attempted = 0;
		MethodHandle handle;
		// The loop body runs once: attempted is set to 2 before any step can fail, so an
		// exception's continue ends the loop and reaches the BootstrapMethodError below.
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
				// Takes name as a char[] if it is one; otherwise the cast fails, keyAttempt is
				// already non-zero, and the second pass converts it from a String. Any other type
				// fails with ClassCastException and ends linking.
				while (true) {
					if (keyAttempt!=0) {
						keyChars=((String)name).toCharArray();
						break;
					}
					try {
						keyAttempt+=step;
						keyChars=(char[])name;
					} catch (Exception castError) {
						continue;
					}
					break;
				}
				// Each key word packs two characters, the odd-indexed one in the high half. For a
				// name starting "AB", key[0] is (0x42 << 16) | 0x41 = 0x00420041. A name shorter
				// than eight characters throws here and ends linking.
				key[keyIndex++] = (keyChars[1] << 16) | keyChars[0];
				key[keyIndex++] = (keyChars[3] << 16) | keyChars[2];
				key[keyIndex++] = (keyChars[5] << 16) | keyChars[4];
				key[keyIndex++] = (keyChars[7] << 16) | keyChars[6];
			char[] data;
			int dataAttempt = 0;
				// Same char[]-or-String handling as for the name, applied to the encoded
				// descriptor; converting a String yields a new array, so the in-place decode does
				// not change the caller's literal.
				while (true) {
					if (dataAttempt!=0) {
						data=((String)encoded).toCharArray();
						break;
					}
					try {
						dataAttempt+=step;
						data=(char[])encoded;
					} catch (Exception castError) {
						continue;
					}
					break;
				}
			// The four state words start at zero and are never reset, so each block of eight
			// characters uses a keystream that depends on all earlier blocks. The same data gives
			// the same output on each call.
			int length=data.length;
				for (int index = 0; index < length; index++) {
					/* Decrypt the call-site descriptor in place */
					if (index % 8 == 0) {
						/* Number of encryption rounds */
						for (int round = 0; round <= 47; round++) {
							// Forty-eight rounds (0 to 47) run before each block at indexes 0, 8,
							// 16 and so on. Each round updates the pairs state0/state1 and
							// state2/state3, mixing in key[round % 4] plus the round number; int
							// overflow wraps silently.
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
						// Positions 0 and 4 of a block use the high half of state0, 1 and 5 the
						// low half of state1, 2 and 6 the high half of state2, and 3 and 7 the low
						// half of state3. The char cast keeps only 16 bits, so the sign bits from
						// >> have no effect. For example, index 9 is position 1 and runs no
						// rounds.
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
				// Decoded layout: data[0] is a kind tag, data[1] is the owner class name length n,
				// and the name is at 2..n+1. data[n+2] is the method name length m, with the name
				// at n+3. The method descriptor fills the rest. With n=4 and m=3, the class is at
				// 2..5, the method length at 6, the method at 7..9, and the descriptor from 10 to
				// the end.
				Class<?> owner = 
					Class.forName(new String(data, 2, data[ 1 ]));
				// Only the tag value 0xB8 selects findStatic; every other value selects
				// findVirtual, whose handle takes the receiver as an extra first parameter.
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
				// Adapts the found handle to the caller's type, for example widening a receiver or
				// arguments to Object. An incompatible type throws here, and the method ends with
				// BootstrapMethodError.
				handle = handle.asType((MethodType)type);
			}catch(Exception ex){continue;}
			// The target is constant, so the wrapper's cell can keep the site for the rest of the
			// run.
			return new ConstantCallSite(handle);
		}
		throw new BootstrapMethodError();
	}

	/**
	 * Shows the pattern every wrapper follows. If the slot is empty, it links a site and stores
	 * it, or stores the LinkageError if linking fails. It then fetches the target, rethrowing a
	 * stored error, and invokes it with invokeExact. The wrapper's declared parameter and return
	 * types must match its MethodType exactly, or the call throws WrongMethodTypeException.
	 */
	private static void startAcceptor(Object acceptor) {
		CallSiteCache cached = CallSiteCache.cells.get(0);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Thread.start";
				MethodType type = voidObjectType();
				String encoded = "\ub159\u59c3\ub185\u59b2\ub199\u59b2\ub1c1\u59bf\uef15\u5937\uef13\u5977\uef20\u5931\uef06\u593c\u2cda\u61c5\u2cbe\u61d2\u2ccf\u61c0\u2cc9\u61d5\u72d2\uf968\u72ac";
				// CallSiteCache.site calls bootstrapCallSite with (lookup, name, type, encoded)
				// and checks that the site's target type equals type before returning it.
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				// If another thread filled slot 0 first, keep returns that thread's entry and this
				// site is discarded.
				cached = CallSiteCache.keep(0, site, null);
			} catch(LinkageError error) {
				// A failed link is stored, so every later call rethrows the same error instead of
				// retrying.
				cached = CallSiteCache.keep(0, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(acceptor);
		} catch (Throwable thrown) {
			// pass rethrows the original throwable unchanged, checked exceptions included; the
			// throw keyword only satisfies the compiler.
			throw CallSiteCache.pass(thrown); 
		}
	}

	/**
	 * Looks up bootstrapCallSite once and keeps the handle in slot 1; every other wrapper starts
	 * from this handle. If the lookup fails, the stored error makes all wrappers fail on their
	 * first link.
	 */
	private static MethodHandle bootstrapHandle() {
		CallSiteCache cached = CallSiteCache.cells.get(1);
		if (cached == null) {
			try {
				Class<?> owner = ConnectionSession.class;
				String methodName = "bootstrapCallSite";
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				MethodType type = bootstrapType();
				MethodHandle bootstrap = 
					lookup.findStatic(owner,methodName,type);
				cached = CallSiteCache.keep(1, bootstrap, null);
			} catch(ReflectiveOperationException reflectionError) {
				// Reflective failures become LinkageErrors so they fit the same cache field as
				// linking errors.
				cached = CallSiteCache.keep(1, null, CallSiteCache.failure(reflectionError));
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(1, null, error);
			}
		}
		return (MethodHandle)cached.get();
	}

	/**
	 * Must match bootstrapCallSite's four Object parameters and Object return, or findStatic
	 * throws NoSuchMethodException, which is stored as NoSuchMethodError.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * (Object)void: used by the one-argument void calls, where the argument is the receiver.
	 */
	private static MethodType voidObjectType() {
		Class<?>[] parameters = new Class<?>[] {Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * The site type has no parameters, so the cell-2 target must resolve to a static method; a
	 * virtual one would need a receiver and fail in asType.
	 */
	private static boolean hasProperty() {
		CallSiteCache cached = CallSiteCache.cells.get(2);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PropertyProbe.isAvailable";
				MethodType type = booleanType();
				String encoded = "F\ud5e0\u009b\ud5ba\u00d0\ud5b3\u009b\ud5a7\ude10\udc8e\ude15\udc86\ude02\udcc1\ude17\udc9d\udc0a\udf12\udc18\udf0c\udc04\udf0e\udc1f\udf52\u39c9\ue954\u39d6\ue944\u39dc\ue908\u39e9\ue954\ucd36\u5fd5\ucd3c\u5fd7\ucd2d\u5fdc\ucd09\u5fd7\u9020\ub83b\u902a\ub852\u9026\ub82a\u900e\ub82f\u2eec\ub10d\u2ee1\ub105\u2eef\ub108\u2ee8\ub14c\u5f04\u0595";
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

	/**
	 * Links a site of type (Object,Object)String in slot 3; printResult passes the probe and the
	 * parsed key, and the returned String is printed unchanged.
	 */
	private static String readPropertyFrom(Object probe, Object key) {
		CallSiteCache cached = CallSiteCache.cells.get(3);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PropertyProbe.readProperty";
				MethodType type = stringObjectObjectType();
				String encoded = "H\ud5e0\u009b\ud5ba\u00d0\ud5b3\u009b\ud5a7\ude10\udc8e\ude15\udc86\ude02\udcc1\ude17\udc9d\udc0a\udf12\udc18\udf0c\udc04\udf0e\udc1f\udf52\u39c9\ue954\u39d6\ue944\u39dc\ue908\u39e9\ue954\ucd36\u5fd5\ucd3c\u5fd7\ucd2d\u5fdc\ucd09\u5fd7\u9020\ub83b\u902a\ub855\u903d\ub83c\u902e\ub83d\u2edd\ub116\u2ee2\ub114\u2ee8\ub116\u2ef9\ub11d\u5f05\u0583\u5f47\u05ae\u5f5b\u05ae\u5f02\u05a3\u68d8\u4318\u68de\u4359\u68ea\u4302\u68cb\u431f\udcd0\ucc7a\udc85\ucc34\udcf2\ucc77\udcdf\ucc6b\u366a\u8092\u3667\u80dc\u3665\u80da\u3624\u80ee\u03af\u54da\u03b2\u54c6\u03bc\u5493";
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

	/**
	 * (Object,Object)String: for a virtual target, the first Object is the receiver.
	 */
	private static MethodType stringObjectObjectType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Used by printResult with cell 4; printMessage, printLine and printFirstToken perform the
	 * same kind of call but each keeps its own slot and links separately.
	 */
	private static void printText(Object stream, Object text) {
		CallSiteCache cached = CallSiteCache.cells.get(4);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PrintStream.println";
				MethodType type = voidObjectObjectType();
				String encoded = "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f6\u8372\ue283\u39eb\u2bbe\u39f6\u2bbc\u39ec\u2bf8\u39ce\u2bba\u7c21\ub5f3\u7c21\ub5aa\u7c2c\ub5e4\u7c2e\ub5e2\u935c\ufc22\u9307\ufc03\u931a\ufc1f\u9314\ufc4a\u8b09\u838e";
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

	/**
	 * Slot 5. Called by close and, before any reply, by shutdown.
	 */
	private static void stopAcceptor(Object acceptor) {
		CallSiteCache cached = CallSiteCache.cells.get(5);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Acceptor.shutdown";
				MethodType type = voidObjectType();
				String encoded = "\u23c1\u80c4\u2312\u8092\u2359\u809b\u2312\u808f\udb46\ue24f\udb43\ue247\udb54\ue200\udb41\ue25c\u163b\u8482\u1629\u849c\u1635\u849e\u162e\u84c2\u338e\u7ea8\u3391\u7ea9\u338c\u7ea3\u33c9\u7e87\uf934\u4c0b\uf932\u4c18\uf923\u4c07\uf925\u4c60\u0edb\u7e2c\u0edd\u7e30\u0ecc\u7e2b\u0edf\u7e2a\ucd87\u5899\ucdf9";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(5, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(5, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(acceptor);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	/**
	 * Slot 6. Used by shutdown for its reply, so a failure here sends shutdown into its failure
	 * path.
	 */
	private static void printMessage(Object stream, Object message) {
		CallSiteCache cached = CallSiteCache.cells.get(6);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PrintStream.println";
				MethodType type = voidObjectObjectType();
				String encoded = "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f6\u8372\ue283\u39eb\u2bbe\u39f6\u2bbc\u39ec\u2bf8\u39ce\u2bba\u7c21\ub5f3\u7c21\ub5aa\u7c2c\ub5e4\u7c2e\ub5e2\u935c\ufc22\u9307\ufc03\u931a\ufc1f\u9314\ufc4a\u8b09\u838e";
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

	/**
	 * Slot 7. Flushes the shutdown reply before the socket is closed.
	 */
	private static void flush(Object stream) {
		CallSiteCache cached = CallSiteCache.cells.get(7);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PrintStream.flush";
				MethodType type = voidObjectType();
				String encoded = "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f4\u8364\ue29d\u39f7\u2ba3\u39ea\u2bf8\u39ab\u2b86";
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

	/**
	 * Slot 8. The Socket is passed as Object to match the (Object)void site type.
	 */
	private static void closeSocket(Object socket) {
		CallSiteCache cached = CallSiteCache.cells.get(8);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Socket.close";
				MethodType type = voidObjectType();
				String encoded = "\ue9bd\uc5fd\ue961\uc593\ue97d\uc593\ue925\uc59c\ufcaf\uc18d\ufce4\uc1aa\ufca5\uc19a\ufca1\uc19c\uae92\uc814\uae85\uc87d\uae89\uc862\uae83\uc839\u1e1e\ua1da";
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

	/**
	 * Slot 9. The last step of shutdown's reply sequence and the second step of close.
	 */
	private static void closeAcceptor(Object acceptor) {
		CallSiteCache cached = CallSiteCache.cells.get(9);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Acceptor.close";
				MethodType type = voidObjectType();
				String encoded = "\u23c1\u80c4\u2312\u8092\u2359\u809b\u2312\u808f\udb46\ue24f\udb43\ue247\udb54\ue200\udb41\ue25c\u163b\u8482\u1629\u849c\u1635\u849e\u162e\u84c2\u338e\u7ea8\u3391\u7ea9\u338c\u7ea3\u33c9\u7e87\uf934\u4c0b\uf932\u4c18\uf923\u4c07\uf925\u4c6d\u0ecb\u7e28\u0ec7\u7e37\u0ecd\u7e6c\u0e81\u7e12";
				CallSite site = (CallSite)CallSiteCache.site(bootstrap, lookup, name, type, encoded);
				cached = CallSiteCache.keep(9, site, null);
			} catch(LinkageError error) {
				cached = CallSiteCache.keep(9, null, error);
			}
		}
		try {
			MethodHandle target = ((CallSite)cached.get()).getTarget();
			target.invokeExact(acceptor);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown); 
		}
	}

	/**
	 * Slot 10. The long is passed unboxed, and the result must be cast to Long to match the
	 * (long)Long site type for invokeExact.
	 */
	private static Long boxTimeout(long limit) {
		CallSiteCache cached = CallSiteCache.cells.get(10);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Long.valueOf";
				MethodType type = longBoxType();
				String encoded = "\u963a\u5b13\u96e8\u5b7c\u96f4\u5b7c\u96ac\u5b71\u8ce8\u3fdc\u8cee\u3f9c\u8cc5\u3fdd\u8ce7\u3fd5\u9b1c\ua861\u9b7a\ua87b\u9b6e\ua872\u9b54\ua871\u0208\uf609\u0209\uf60f\u024a\uf622\u0256\uf622\uc380\uf3df\uc3ce\uf3dd\uc3c8\uf39c\uc3e3\uf3dc\u2da0\u2af2\u2df5";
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

	/**
	 * Slot 11. The delay parameter is long, so the int 5000 from shutdown is widened before the
	 * exact invocation.
	 */
	private static void scheduleTask(Object timer, Object task, long delay) {
		CallSiteCache cached = CallSiteCache.cells.get(11);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Timer.schedule";
				MethodType type = voidObjectObjectLongType();
				String encoded = "\u4dfe\u0c2e\u4d22\u0c40\u4d3e\u0c40\u4d66\u0c54\u6340\u772a\u6358\u776d\u6360\u772a\u6359\u7726\u3c7f\u5ac2\u3c7e\u5aa9\u3c65\u5aaf\u3c69\u5abf\u2f43\u67c7\u2f07\u67ee\u2f45\u67c3\u2f59\u67c3\udca7\uf729\udcfc\uf735\udce4\uf773\udcdc\uf735\u5874\ue3ce\u586b\ue3ff\u5878\ue3d8\u5872\ue390\u5d17\u8546\u5d0b";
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

	/**
	 * (Object,Object,long)void: receiver, task and delay.
	 */
	private static MethodType voidObjectObjectLongType() {
		Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, long.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Slot 12. Takes an int status; its site type is (int)void.
	 */
	private static void systemExit(int value) {
		CallSiteCache cached = CallSiteCache.cells.get(12);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "System.exit";
				MethodType type = voidIntType();
				String encoded = "\u67e4\u2289\u6736\u22f8\u672a\u22f8\u6772\u22f5\u3c47\u8e41\u3c41\u8e01\u3c75\u8e56\u3c55\u8e5b\u72f7\u1fa0\u7296\u1fa8\u72ea\u1fa4\u72e6\u1fe5\ue763\u3851\ue77c";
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

	/**
	 * Slot 13. Gets the Runtime from getRuntime (slot 14) as its first argument.
	 */
	private static void haltRuntime(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(13);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.halt";
				MethodType type = voidObjectIntType();
				String encoded = "\u91ce\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u675d\udbd4\u6738\udbd0\u672d\ub087\u7478\ub086\u7467";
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

	/**
	 * Slot 14. A static no-argument target whose Runtime result feeds haltRuntime on the failure
	 * path.
	 */
	private static Runtime getRuntime() {
		CallSiteCache cached = CallSiteCache.cells.get(14);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.getRuntime";
				MethodType type = runtimeType();
				String encoded = "\u91c0\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u6753\udbdb\u673c\udbc8\u670b\ub0da\u745f\ub0db\u7458\ub0c2\u7454\ub087\u7418\ue535\u3c10\ue518\u3c0c\ue518\u3c55\ue515\u3c1b\ub32f\u2062\ub36e\u2057\ub334\u206b\ub335\u206c\u8c75\u5f53\u8c23";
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

	/**
	 * Slot 15. Runs in shutdown's failure-path finally, with the Runtime from slot 16.
	 */
	private static void exitRuntime(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(15);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.exit";
				MethodType type = voidObjectIntType();
				String encoded = "\u91ce\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u675d\udbd9\u6721\udbd5\u672d\ub087\u7478\ub086\u7467";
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

	/**
	 * Slot 16. Same site type as slot 14, but linked separately so the finally step has its own
	 * cell.
	 */
	private static Runtime getRuntimeForExit() {
		CallSiteCache cached = CallSiteCache.cells.get(16);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.getRuntime";
				MethodType type = runtimeType();
				String encoded = "\u91c0\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u6753\udbdb\u673c\udbc8\u670b\ub0da\u745f\ub0db\u7458\ub0c2\u7454\ub087\u7418\ue535\u3c10\ue518\u3c0c\ue518\u3c55\ue515\u3c1b\ub32f\u2062\ub36e\u2057\ub334\u206b\ub335\u206c\u8c75\u5f53\u8c23";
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

	/**
	 * Slot 17. The normal-path copy of boxTimeout.
	 */
	private static Long boxTimeoutAgain(long limit) {
		CallSiteCache cached = CallSiteCache.cells.get(17);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Long.valueOf";
				MethodType type = longBoxType();
				String encoded = "\u963a\u5b13\u96e8\u5b7c\u96f4\u5b7c\u96ac\u5b71\u8ce8\u3fdc\u8cee\u3f9c\u8cc5\u3fdd\u8ce7\u3fd5\u9b1c\ua861\u9b7a\ua87b\u9b6e\ua872\u9b54\ua871\u0208\uf609\u0209\uf60f\u024a\uf622\u0256\uf622\uc380\uf3df\uc3ce\uf3dd\uc3c8\uf39c\uc3e3\uf3dc\u2da0\u2af2\u2df5";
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

	/**
	 * Slot 18. The normal-path copy of scheduleTask.
	 */
	private static void scheduleTaskAgain(Object timer, Object task, long delay) {
		CallSiteCache cached = CallSiteCache.cells.get(18);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Timer.schedule";
				MethodType type = voidObjectObjectLongType();
				String encoded = "\u4dfe\u0c2e\u4d22\u0c40\u4d3e\u0c40\u4d66\u0c54\u6340\u772a\u6358\u776d\u6360\u772a\u6359\u7726\u3c7f\u5ac2\u3c7e\u5aa9\u3c65\u5aaf\u3c69\u5abf\u2f43\u67c7\u2f07\u67ee\u2f45\u67c3\u2f59\u67c3\udca7\uf729\udcfc\uf735\udce4\uf773\udcdc\uf735\u5874\ue3ce\u586b\ue3ff\u5878\ue3d8\u5872\ue390\u5d17\u8546\u5d0b";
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

	/**
	 * Slot 19. The normal-path copy of systemExit.
	 */
	private static void systemExitAgain(int value) {
		CallSiteCache cached = CallSiteCache.cells.get(19);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "System.exit";
				MethodType type = voidIntType();
				String encoded = "\u67e4\u2289\u6736\u22f8\u672a\u22f8\u6772\u22f5\u3c47\u8e41\u3c41\u8e01\u3c75\u8e56\u3c55\u8e5b\u72f7\u1fa0\u7296\u1fa8\u72ea\u1fa4\u72e6\u1fe5\ue763\u3851\ue77c";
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

	/**
	 * Slot 20. The normal-path fallback, with the Runtime from slot 21.
	 */
	private static void haltRuntimeLater(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(20);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.halt";
				MethodType type = voidObjectIntType();
				String encoded = "\u91ce\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u675d\udbd4\u6738\udbd0\u672d\ub087\u7478\ub086\u7467";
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

	/**
	 * Slot 21. Feeds haltRuntimeLater.
	 */
	private static Runtime getRuntimeForHalt() {
		CallSiteCache cached = CallSiteCache.cells.get(21);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.getRuntime";
				MethodType type = runtimeType();
				String encoded = "\u91c0\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u6753\udbdb\u673c\udbc8\u670b\ub0da\u745f\ub0db\u7458\ub0c2\u7454\ub087\u7418\ue535\u3c10\ue518\u3c0c\ue518\u3c55\ue515\u3c1b\ub32f\u2062\ub36e\u2057\ub334\u206b\ub335\u206c\u8c75\u5f53\u8c23";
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

	/**
	 * Slot 22. Runs in the normal path's finally, with the Runtime from slot 23.
	 */
	private static void exitRuntimeLater(Object runtime, int status) {
		CallSiteCache cached = CallSiteCache.cells.get(22);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.exit";
				MethodType type = voidObjectIntType();
				String encoded = "\u91ce\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u675d\udbd9\u6721\udbd5\u672d\ub087\u7478\ub086\u7467";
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

	/**
	 * Slot 23. Feeds exitRuntimeLater.
	 */
	private static Runtime getRuntimeForLaterExit() {
		CallSiteCache cached = CallSiteCache.cells.get(23);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Runtime.getRuntime";
				MethodType type = runtimeType();
				String encoded = "\u91c0\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u6753\udbdb\u673c\udbc8\u670b\ub0da\u745f\ub0db\u7458\ub0c2\u7454\ub087\u7418\ue535\u3c10\ue518\u3c0c\ue518\u3c55\ue515\u3c1b\ub32f\u2062\ub36e\u2057\ub334\u206b\ub335\u206c\u8c75\u5f53\u8c23";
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

	/**
	 * Slot 24. Used only by printBanner.
	 */
	private static void printLine(Object stream, Object text) {
		CallSiteCache cached = CallSiteCache.cells.get(24);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PrintStream.println";
				MethodType type = voidObjectObjectType();
				String encoded = "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f6\u8372\ue283\u39eb\u2bbe\u39f6\u2bbc\u39ec\u2bf8\u39ce\u2bba\u7c21\ub5f3\u7c21\ub5aa\u7c2c\ub5e4\u7c2e\ub5e2\u935c\ufc22\u9307\ufc03\u931a\ufc1f\u9314\ufc4a\u8b09\u838e";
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

	/**
	 * Slot 25. A static no-argument target; its String result is printed by printBanner.
	 */
	private static String bannerText() {
		CallSiteCache cached = CallSiteCache.cells.get(25);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "Transport.getBanner";
				MethodType type = stringType();
				String encoded = "\ube51\u8ef6\ube8c\u8e9a\ubec7\u8e93\ube8c\u8e87\u5c9c\ubb5a\u5c99\ubb52\u5c8e\ubb15\u5c9b\ubb49\uf271\ud05a\uf263\ud044\uf27f\ud046\uf264\ud01a\ufc0c\udb94\ufc39\udb88\ufc2b\udb96\ufc37\udb94\u2486\u4865\u2495\u4809\u2486\u482e\u2493\u4802\u9d86\u3651\u9d9a\u361c\u9dc1\u3678\u9d82\u3655\ud1b0\u292b\ud1e9\u2926\ud1a7\u2924\ud1a1\u2965\udbcc\ucaaa\udbed\ucab7\udbf1\ucab9\udba4";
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

	/**
	 * Slot 26. Flushes after the banner line.
	 */
	private static void flushStream(Object stream) {
		CallSiteCache cached = CallSiteCache.cells.get(26);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PrintStream.flush";
				MethodType type = voidObjectType();
				String encoded = "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f4\u8364\ue29d\u39f7\u2ba3\u39ea\u2bf8\u39ab\u2b86";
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

	/**
	 * Slot 27. Prints the first split part in printJvmName.
	 */
	private static void printFirstToken(Object stream, Object token) {
		CallSiteCache cached = CallSiteCache.cells.get(27);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PrintStream.println";
				MethodType type = voidObjectObjectType();
				String encoded = "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f6\u8372\ue283\u39eb\u2bbe\u39f6\u2bbc\u39ec\u2bf8\u39ce\u2bba\u7c21\ub5f3\u7c21\ub5aa\u7c2c\ub5e4\u7c2e\ub5e2\u935c\ufc22\u9307\ufc03\u931a\ufc1f\u9314\ufc4a\u8b09\u838e";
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

	/**
	 * Slot 28. Declared to return Object to match the (Object,Object)Object site type;
	 * printJvmName casts the result to String[].
	 */
	private static Object splitText(Object text, Object separator) {
		CallSiteCache cached = CallSiteCache.cells.get(28);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "String.split";
				MethodType type = objectObjectObjectType();
				String encoded = "\u3204\ue355\u32d8\ue324\u32c4\ue324\u329c\ue329\u8238\uf1f2\u823e\uf1b2\u820a\uf1e8\u822b\uf1f5\u1106\u59a8\u116d\u59bc\u1118\u59a3\u1101\u59bb\u1f63\ue349\u1f21\ue364\u1f3d\ue364\u1f64\ue369\uc37b\ub9f7\uc37d\ub9b6\uc349\ub9ed\uc368\ub9f0\ubfb8\ud56f\ubfed\ud521\ubf8d\ud544\ubfbc\ud569\u7b5d\u45ab\u7b04\u45a6\u7b4a\u45a4\u7b4c\u45e5\uf081\ubbe1\uf0a0\ubbfc\uf0bc\ubbf2\uf0e9";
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

	/**
	 * Slot 29. The result is cast to RuntimeMXBean to match the ()RuntimeMXBean site type.
	 */
	private static RuntimeMXBean runtimeMxBean() {
		CallSiteCache cached = CallSiteCache.cells.get(29);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "ManagementFactory.getRuntimeMXBean";
				MethodType type = runtimeMxBeanType();
				String encoded = "\uceb8\uf860\uce6a\uf827\uce76\uf827\uce2e\uf82a\uc58e\uf3c8\uc588\uf388\uc582\uf3c7\uc581\uf3c7\u13d9\u88e7\u13d3\u88e7\u13d0\u88f6\u1390\u88cf\ubbb4\uea5a\ubbb4\uea53\ubbb0\uea59\ubbb0\uea5a\u3326\uc608\u3333\uc62d\u3326\uc621\u3320\uc637\u26eb\u5c02\u269e\u5c11\u26a9\u5c10\u2695\u5c11\u564f\uca16\u5643\uca36\u567e\uca39\u5643\uca1a\u0c1a\ub483\u0c5d\ub4e7\u0c1e\ub4ca\u0c02\ub4ca\u79d5\udbf4\u799b\udbf6\u799d\udbb7\u7997\udbf9\u8e75\uc163\u8e7c\uc167\u8e76\uc167\u8e75\uc176\u4bfe\u549a\u4ba4\u54a6\u4ba5\u54a1\u4bbc\u54ad\u7540\ud1c3\u754f\ud1fe\u756c\ud1f5\u7536";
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

	/**
	 * Slot 30. The last slot; cells has 31 entries, one for each index from 0 to 30.
	 */
	private static void flushOutput(Object stream) {
		CallSiteCache cached = CallSiteCache.cells.get(30);
		if (cached == null) {
			try {
				MethodHandle bootstrap = bootstrapHandle();
				MethodHandles.Lookup lookup = 
					MethodHandles.lookup(); // caller context
				String name = "PrintStream.flush";
				MethodType type = voidObjectType();
				String encoded = "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f4\u8364\ue29d\u39f7\u2ba3\u39ea\u2bf8\u39ab\u2b86";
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

	/**
	 * One immutable cache entry holds either a linked value (a CallSite, or the bootstrap handle
	 * in slot 1) or the LinkageError from the failed attempt.
	 */
	private static final class CallSiteCache {

		final Object value;
		final LinkageError error;
		/**
		 * Fixed at 31 slots for indexes 0 through 30. A new wrapper needs an unused index and a
		 * larger array, and two wrappers sharing an index would share one target.
		 */
		final static AtomicReferenceArray<CallSiteCache> cells = 
			new AtomicReferenceArray<CallSiteCache>(31);

		CallSiteCache(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet stores the entry only when the slot is still empty, and reading the slot
		 * back makes every racing thread use the same winner.
		 */
		static CallSiteCache keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index,null,new CallSiteCache(value, error));
			return cells.get(index);
		}

		/**
		 * Throws the stored error on each call, so a failed slot fails the same way every time.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Calls the bootstrap with the given arguments and checks the result. A non-CallSite
		 * result or a target whose type differs from args[2] is rejected, and that rejection is
		 * wrapped in BootstrapMethodError.
		 */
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

		/**
		 * Returns the cause when it is already a LinkageError. Otherwise it maps the exception to
		 * a matching Error type, falling back to IncompatibleClassChangeError, and sets as cause
		 * the original cause or the exception itself.
		 */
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

		/**
		 * The unchecked cast lets a checked throwable leave without a throws clause; the method
		 * never returns, so callers write throw only to end the statement.
		 */
		static<T extends Throwable> RuntimeException pass(Throwable x) throws T {
			throw (T)x;
		}

	}

}
