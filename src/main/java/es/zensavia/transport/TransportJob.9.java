package es.zensavia.transport;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;

@DisallowConcurrentExecution
public class TransportJob implements Job {

    // Caches the outcome of linking each call site, by index: either the call site or the error.
    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells =
                new AtomicReferenceArray<>(114);

        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle lookup, Object... arguments) {
            try {
                Object result = lookup.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        static Object constant(MethodHandle lookup, Object... arguments) {
            try {
                if (lookup.type().parameterCount() < 2
                        || lookup.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(lookup.invokeWithArguments(arguments));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                result = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(failure.getMessage());
            }
            result.initCause(failure.getCause() == null ? failure : failure.getCause());
            return result;
        }

        // Rethrows any throwable unchecked.
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            throw (T) failure;
        }
    }

    private static Session sessionSite() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(100);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(100, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sessionType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(100, null, failure);
            }
        }
        try {
            return (Session) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static boolean testFlag(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(101);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(101, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfQuadType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(101, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static Object resolveObject(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(102);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(102, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfPairType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(102, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static boolean testFlagB(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(103);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(103, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfQuadType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(103, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static Object resolveObjectB(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(104);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(104, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfPairType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(104, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static String nameOf(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(105);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(105, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(105, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static boolean testFlagC(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(106);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(106, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfQuadType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(106, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static Object resolveObjectC(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(107);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(107, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfPairType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(107, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static String nameOfB(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(108);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(108, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(108, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static String nameOfC(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(109);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(109, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(109, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static StringBuilder buildText(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(110);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(110, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfPairType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(110, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static boolean testFlagD(Object first, Object second, int third, byte[] fourth) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(111);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(111, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanOfQuadType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(111, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static Object resolveObjectD(Object first, Object second) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(112);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(112, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfPairType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(112, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

    private static String nameOfD(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(113);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(113, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(113, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable failure) {
            throw CallSiteLinkage.pass(failure);
        }
    }

}
