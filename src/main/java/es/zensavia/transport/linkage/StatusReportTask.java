/*
 * Runs as a timer task that builds a message from a decoded text plus ConnectionSession.count,
 * hands it with System.err to print, then passes getRuntime's result and the same count to exit.
 * Each helper links a call site on first use by invoking bootstrap through a cached handle, with
 * its own name key, MethodType and encoded data. It stores the site, or the LinkageError from
 * linking, in its own slot of the shared Linkage.cells array. Slot 1 holds the bootstrap handle
 * itself, so every helper depends on bootstrapHandle succeeding. Later calls reuse the stored
 * slot, so a failed link fails the same way every time.
 */
package es.zensavia.transport.linkage;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReferenceArray;

import es.zensavia.transport.invoke.ConnectionSession;

public final class StatusReportTask extends TimerTask {

    @Override
    public final void run() {
      // Calls nest inside out: append adds the count to the builder, stringOf turns it into a
      // String, and print receives System.err as its receiver argument.
      print(System.err, stringOf(append(new StringBuilder(TextDecoder.decode("Shutdown did not finish in time, halting with status ")), ConnectionSession.count)));
      exit(getRuntime(), ConnectionSession.count);
    }

    private static void print(Object receiver, Object instance) {
      // Slot 0 caches this helper's call site; null means no thread has linked it yet.
      Linkage linkage = Linkage.cells.get(0);

      if (linkage == null)
        try {
          // Linkage.site calls bootstrap with this lookup, the name string as decoding key,
          // printType as requested type and the encoded data; two threads may both link, but keep
          // stores only the first result.
          linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "PrintStream.println", printType(), "\u0567\u90f2\u05bb\u9080\u05a7\u9080\u05ff\u9088\u281f\u2525\u2820\u2579\u2819\u2565\u2804\u2558\u8376\ue283\u8367\ue290\u836f\ue2f6\u8372\ue283\u39eb\u2bbe\u39f6\u2bbc\u39ec\u2bf8\u39ce\u2bba\u7c21\ub5f3\u7c21\ub5aa\u7c2c\ub5e4\u7c2e\ub5e2\u935c\ufc22\u9307\ufc03\u931a\ufc1f\u9314\ufc4a\u8b09\u838e"), null);
        } catch (LinkageError error) {
          // Caching the error makes every later call rethrow this same LinkageError from get
          // instead of retrying the link.
          linkage = Linkage.keep(0, null, error);
        }

      // invokeExact needs the static types (Object, Object) and the void result to equal
      // printType, which bootstrap ensures with asType.
      try {
        ((CallSite)linkage.get()).getTarget().invokeExact(receiver, instance);
      } catch (Throwable throwable) {
        // pass rethrows whatever the target threw, checked or not, unchanged.
        throw Linkage.pass(throwable);
      }
    }

    private static MethodHandle bootstrapHandle() {
      Linkage linkage = Linkage.cells.get(1);

      if (linkage == null)
        try {
          // findStatic needs bootstrapType to match bootstrap's declared signature exactly: four
          // Object parameters returning Object.
          linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(StatusReportTask.class, "bootstrap", bootstrapType()), null);
        } catch (ReflectiveOperationException error) {
          // Reflective failures are turned into a LinkageError so the slot can store them like any
          // other link failure.
          linkage = Linkage.keep(1, null, Linkage.failure(error));
        } catch (LinkageError error) {
          linkage = Linkage.keep(1, null, error);
        }

      // If the lookup failed, this throws the cached error on every call, which aborts whichever
      // helper asked for the handle.
      return (MethodHandle)linkage.get();
    }

    private static MethodType bootstrapType() {
      Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };

      return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType printType() {
      Class<?>[] parameters = { Object.class, Object.class };

      // Object parameters let the call site accept any receiver and argument; bootstrap adapts the
      // resolved method to this shape.
      return MethodType.methodType(void.class, parameters);
    }

    private static String stringOf(Object instance) {
      Linkage linkage = Linkage.cells.get(2);

      if (linkage == null)
        try {
          linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.toString", stringOfType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf7\u48a0\u4b90\u4887\u4b8b\u48a6\u4b96\u73c5\uc4c4\u7383\uc48a\u73e7\uc4c9\u73ca\uc4d5\u98e2\u71d6\u98ef\u7198\u98ed\u719e\u98ac\u71aa\u4bbd\u09d5\u4ba0\u09c9\u4bae\u099c"), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(2, null, error);
        }

      try {
        // The String cast matches stringOfType's return type, as invokeExact requires.
        return (String)((CallSite)linkage.get()).getTarget().invokeExact(instance);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      }
    }

    private static MethodType stringOfType() {
      Class<?>[] parameters = { Object.class };

      return MethodType.methodType(String.class, parameters);
    }

    private static StringBuilder append(Object receiver, int argument) {
      Linkage linkage = Linkage.cells.get(3);

      if (linkage == null)
        try {
          linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "StringBuilder.append", appendType(), "\ud3a6\uf1ac\ud37a\uf1da\ud366\uf1da\ud33e\uf1d7\ub673\u87fa\ub675\u87ba\ub641\u87e0\ub660\u87fd\u08d2\u56bb\u08fe\u56a9\u08d5\u56b0\u08d8\u56b9\u48a6\u4bf9\u48b5\u4b8f\u48a4\u4b9a\u48ba\u4b9b\u7383\uc4ea\u7382\uc4ef\u73c1\uc4c2\u73dd\uc4c2\u98ac\u7195\u98e2\u7197\u98e4\u71d6\u98d0\u718d\u4bbb\u09ce\u4ba7\u09c0\u4b8b\u09d2\u4ba0\u09cb\u765b\uabcd\u764d\uab93"), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(3, null, error);
        }

      try {
        // The int stays primitive, as appendType declares, and the StringBuilder cast matches its
        // return type.
        return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(receiver, argument);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      }
    }

    private static MethodType appendType() {
      Class<?>[] parameters = { Object.class, int.class };

      return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static void exit(Object receiver, int argument) {
      Linkage linkage = Linkage.cells.get(4);

      if (linkage == null)
        try {
          linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Runtime.halt", exitType(), "\u91ce\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u675d\udbd4\u6738\udbd0\u672d\ub087\u7478\ub086\u7467"), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(4, null, error);
        }

      try {
        ((CallSite)linkage.get()).getTarget().invokeExact(receiver, argument);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      }
    }

    private static MethodType exitType() {
      Class<?>[] parameters = { Object.class, int.class };

      return MethodType.methodType(void.class, parameters);
    }

    private static Runtime getRuntime() {
      Linkage linkage = Linkage.cells.get(5);

      if (linkage == null)
        try {
          linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Runtime.getRuntime", getRuntimeType(), "\u91c0\ub8a6\u9112\ub8d6\u910e\ub8d6\u9156\ub8db\ub26d\u31a6\ub26b\u31e6\ub25e\u31bd\ub262\u31bc\udbd5\u6734\udbd9\u6753\udbdb\u673c\udbc8\u670b\ub0da\u745f\ub0db\u7458\ub0c2\u7454\ub087\u7418\ue535\u3c10\ue518\u3c0c\ue518\u3c55\ue515\u3c1b\ub32f\u2062\ub36e\u2057\ub334\u206b\ub335\u206c\u8c75\u5f53\u8c23"), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(5, null, error);
        }

      try {
        // No arguments are passed, matching getRuntimeType's empty parameter list.
        return (Runtime)((CallSite)linkage.get()).getTarget().invokeExact();
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      }
    }

    private static MethodType getRuntimeType() {
      Class<?>[] parameters = { };

      return MethodType.methodType(Runtime.class, parameters);
    }

    // Decodes the target class, name and descriptor from symbolicInfo (keyed by invokeName) and binds a constant call site.
    private static Object bootstrap(Object callerClass, Object invokeName, Object invokeType, Object symbolicInfo) {
      try {
        MethodHandle methodHandle = null;
        // i, j, k and l are the running keystream state; all start at zero, so the output depends
        // only on the key and the position.
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        int[] key = new int[4];
        char[] keyChars;
        try {
          // invokeName arrives as a String here, so this cast throws ClassCastException and the
          // catch takes the String path.
          keyChars = (char[])invokeName;
        } catch (Exception e) {
          keyChars = ((String)invokeName).toCharArray();
        }
        // Packs the first eight key characters two per int, with the odd index in the high half:
        // chars 0x0061 and 0x0062 give key[0] = 0x00620061. A name shorter than eight characters
        // throws here and ends as BootstrapMethodError.
        key[0] = ((keyChars[1] << 16) | keyChars[0]);
        key[1] = ((keyChars[3] << 16) | keyChars[2]);
        key[2] = ((keyChars[5] << 16) | keyChars[4]);
        key[3] = ((keyChars[7] << 16) | keyChars[6]);
        char[] data;
        try {
          data = (char[])symbolicInfo;
        } catch (Exception e) {
          // toCharArray returns a fresh copy, which is decoded in place below without touching the
          // passed String.
          data = ((String)symbolicInfo).toCharArray();
        }
        int length = data.length;
        for (int pos = 0; pos < length; pos++) {
          // Before each block of eight characters (positions 0, 8, 16 and so on), 48 rounds stir
          // the state so that each block gets new masks.
          if (pos % 8 == 0)
            for (int round = 0; round <= 47; round++) {
              // Sums wrap on int overflow, and >> keeps the sign bit; both are part of the mixing.
              j += i + ((i << 6) ^ (i >> 8)) + (key[round % 4] + round);
              i += j + ((j << 6) ^ (j >> 8)) + (key[round % 4] + round);
              l += k + ((k << 6) ^ (k >> 8)) + (key[round % 4] + round);
              k += l + ((l << 6) ^ (l >> 8)) + (key[round % 4] + round);
            }
          // Positions use either the high 16 bits of i or k or the low 16 bits of j or l, which
          // the char cast keeps; positions 4 to 7 reuse the masks of 0 to 3.
          switch (pos % 8) {
            case 0:
              data[pos] = (char)(data[pos] ^ (i >> 16));
              break;
            case 1:
              data[pos] = (char)(data[pos] ^ j);
              break;
            case 2:
              data[pos] = (char)(data[pos] ^ (k >> 16));
              break;
            case 3:
              data[pos] = (char)(data[pos] ^ l);
              break;
            case 4:
              data[pos] = (char)(data[pos] ^ (i >> 16));
              break;
            case 5:
              data[pos] = (char)(data[pos] ^ j);
              break;
            case 6:
              data[pos] = (char)(data[pos] ^ (k >> 16));
              break;
            case 7:
              data[pos] = (char)(data[pos] ^ l);
              break;
            default:
              break;
          }
        }
        // The decoded layout is: data[0] selects the lookup kind, data[1] is the class name length
        // with the name from index 2, data[data[1]+2] is the method name length followed by the
        // name, and the descriptor runs to the end. With data[1]=16 and a name length of 7, the
        // descriptor starts at 16+7+3=26.
        Class<?> cls = Class.forName(new String(data, 2, data[1]));
        // Only 184 selects findStatic; any other value resolves an instance method, whose handle
        // takes the receiver as its first parameter.
        switch (data[0]) {
          case 184:
            methodHandle = ((MethodHandles.Lookup)callerClass).findStatic(cls, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, ((data[1] + data[data[1] + 2]) + 3), data.length - ((data[1] + data[data[1] + 2]) + 3)), StatusReportTask.class.getClassLoader()));
            break;
          default:
            methodHandle = ((MethodHandles.Lookup)callerClass).findVirtual(cls, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, ((data[1] + data[data[1] + 2]) + 3), data.length - ((data[1] + data[data[1] + 2]) + 3)), StatusReportTask.class.getClassLoader()));
            break;
        }
        // asType converts the exactly resolved type to the requested one, such as Object
        // parameters cast at call time, so the constant site matches the helpers' invokeExact
        // calls.
        return new ConstantCallSite(methodHandle.asType((MethodType)invokeType));
      } catch (Exception e) {
        // Any exception, whether from a short key, a failed lookup or a bad descriptor, becomes a
        // BootstrapMethodError without a cause.
        throw new BootstrapMethodError();
      }
    }

    /**
     * Holds either a linked value or the LinkageError that replaced it; get decides which one the
     * caller sees.
     */
    private static final class Linkage {

      final Object value;
      final LinkageError error;

      /**
       * Six slots: 0 and 2 to 5 for the helpers' call sites, and 1 for the bootstrap handle.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);

      static Linkage keep(int index, Object value, LinkageError error) {
        // compareAndSet keeps the first stored result; a thread that loses the race drops its own
        // and reads back the winner's, so all callers share one object per slot.
        cells.compareAndSet(index, null, new Linkage(value, error));
        return cells.get(index);
      }
      Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }

      Object get() {
        if (error != null)
          throw error;

        return value;
      }

      static Object site(MethodHandle handle, Object... params) {
        try {
          // params are the lookup, name, type and data, in the order of bootstrap's four
          // parameters.
          Object instance = handle.invokeWithArguments(params);

          if (!(instance instanceof CallSite))
            throw new ClassCastException();

          // params[2] is the requested MethodType; a site whose target type differs is rejected.
          if (!((CallSite)instance).getTarget().type().equals(params[2]))
            throw new WrongMethodTypeException();

          return instance;
        } catch (Error error) {
          throw error;
        } catch (Throwable throwable) {
          throw new BootstrapMethodError(throwable);
        }
      }

      static Object constant(MethodHandle handle, Object... params) {
        try {
          if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class)
            throw new BootstrapMethodError();

          return MethodHandles.identity((Class<?>)params[2]).invoke(handle.invokeWithArguments(params));
        } catch (Error error) {
          throw error;
        } catch (Throwable throwable) {
          throw new BootstrapMethodError(throwable);
        }
      }

      static LinkageError failure(ReflectiveOperationException exception) {
        // A cause that is already a LinkageError is returned as it is.
        if (exception.getCause() instanceof LinkageError)
          return (LinkageError)exception.getCause();

        // IncompatibleClassChangeError is the default; the checks below replace it for the three
        // specific exception types, and no exception matches more than one.
        LinkageError error = new IncompatibleClassChangeError(exception.getMessage());

        if (exception instanceof IllegalAccessException)
          error = new IllegalAccessError(exception.getMessage());

        if (exception instanceof NoSuchMethodException)
          error = new NoSuchMethodError(exception.getMessage());

        if (exception instanceof NoSuchFieldException)
          error = new NoSuchFieldError(exception.getMessage());

        // The cause is the original exception's cause when it has one, otherwise the exception
        // itself.
        error.initCause(exception.getCause() == null ? exception : exception.getCause());

        return error;
      }

      /**
       * The unchecked cast to T lets any Throwable, checked ones included, be thrown without being
       * declared; the return type only lets callers write throw pass(t), since this never returns
       * normally.
       */
      @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
        throw (T)throwable;
      }
    }

    /**
     * The session argument is neither stored nor used.
     */
    public StatusReportTask(ConnectionSession session) {
    }
}
