package es.zensavia.transport.linkage;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReferenceArray;

final class StatusReportTask extends TimerTask {

    @Override
    public final void run() {
      print(System.err, stringOf(append(new StringBuilder(TextDecoder.decode("")), PollingJob.counter)));
      exit(getRuntime(), PollingJob.counter);
    }

    private static void print(Object receiver, Object instance) {
      Linkage linkage = Linkage.cells.get(0);

      if (linkage == null)
        try {
          linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", printType(), ""), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(0, null, error);
        }

      try {
        ((CallSite)linkage.get()).getTarget().invokeExact(receiver, instance);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      }
    }

    private static MethodHandle bootstrapHandle() {
      Linkage linkage = Linkage.cells.get(1);

      if (linkage == null)
        try {
          linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(StatusReportTask.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException error) {
          linkage = Linkage.keep(1, null, Linkage.failure(error));
        } catch (LinkageError error) {
          linkage = Linkage.keep(1, null, error);
        }

      return (MethodHandle)linkage.get();
    }

    private static MethodType bootstrapType() {
      Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };

      return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType printType() {
      Class<?>[] parameters = { Object.class, Object.class };

      return MethodType.methodType(void.class, parameters);
    }

    private static String stringOf(Object instance) {
      Linkage linkage = Linkage.cells.get(2);

      if (linkage == null)
        try {
          linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfType(), ""), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(2, null, error);
        }

      try {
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
          linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(3, null, error);
        }

      try {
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
          linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", exitType(), ""), null);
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
          linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getRuntimeType(), ""), null);
        } catch (LinkageError error) {
          linkage = Linkage.keep(5, null, error);
        }

      try {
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
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        int[] key = new int[4];
        char[] keyChars;
        try {
          keyChars = (char[])invokeName;
        } catch (Exception e) {
          keyChars = ((String)invokeName).toCharArray();
        }
        key[0] = ((keyChars[1] << 16) | keyChars[0]);
        key[1] = ((keyChars[3] << 16) | keyChars[2]);
        key[2] = ((keyChars[5] << 16) | keyChars[4]);
        key[3] = ((keyChars[7] << 16) | keyChars[6]);
        char[] data;
        try {
          data = (char[])symbolicInfo;
        } catch (Exception e) {
          data = ((String)symbolicInfo).toCharArray();
        }
        int length = data.length;
        for (int pos = 0; pos < length; pos++) {
          if (pos % 8 == 0)
            for (int round = 0; round <= 47; round++) {
              j += i + ((i << 6) ^ (i >> 8)) + (key[round % 4] + round);
              i += j + ((j << 6) ^ (j >> 8)) + (key[round % 4] + round);
              l += k + ((k << 6) ^ (k >> 8)) + (key[round % 4] + round);
              k += l + ((l << 6) ^ (l >> 8)) + (key[round % 4] + round);
            }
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
        Class<?> cls = Class.forName(new String(data, 2, data[1]));
        switch (data[0]) {
          case 184:
            methodHandle = ((MethodHandles.Lookup)callerClass).findStatic(cls, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, ((data[1] + data[data[1] + 2]) + 3), data.length - ((data[1] + data[data[1] + 2]) + 3)), StatusReportTask.class.getClassLoader()));
            break;
          default:
            methodHandle = ((MethodHandles.Lookup)callerClass).findVirtual(cls, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, ((data[1] + data[data[1] + 2]) + 3), data.length - ((data[1] + data[data[1] + 2]) + 3)), StatusReportTask.class.getClassLoader()));
            break;
        }
        return new ConstantCallSite(methodHandle.asType((MethodType)invokeType));
      } catch (Exception e) {
        throw new BootstrapMethodError();
      }
    }

    private static final class Linkage {

      final Object value;
      final LinkageError error;

      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);

      static Linkage keep(int index, Object value, LinkageError error) {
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
          Object instance = handle.invokeWithArguments(params);

          if (!(instance instanceof CallSite))
            throw new ClassCastException();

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
        if (exception.getCause() instanceof LinkageError)
          return (LinkageError)exception.getCause();

        LinkageError error = new IncompatibleClassChangeError(exception.getMessage());

        if (exception instanceof IllegalAccessException)
          error = new IllegalAccessError(exception.getMessage());

        if (exception instanceof NoSuchMethodException)
          error = new NoSuchMethodError(exception.getMessage());

        if (exception instanceof NoSuchFieldException)
          error = new NoSuchFieldError(exception.getMessage());

        error.initCause(exception.getCause() == null ? exception : exception.getCause());

        return error;
      }

      @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
        throw (T)throwable;
      }
    }

    StatusReportTask(PollingJob job) {
    }
}
