package es.zensavia.transport;

import es.zensavia.config.CacheConfig;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Date;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;

@DisallowConcurrentExecution
public class TransportJob implements Job {
    // Each call site is linked on first use and cached under its index.
    private static String invokeStringPair(Object arg1, Object arg2) {
        int cacheIndex=67;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairToStringType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static boolean invokeBooleanBytes(Object arg1, Object arg2, int arg3,byte[] arg4) {
        int cacheIndex=68;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static Object invokeObjectPair(Object arg1, Object arg2) {
        int cacheIndex=69;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairToObjectType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static String toStringFirst(Object arg1) {
        int cacheIndex=70;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static String toStringSecond(Object arg1) {
        int cacheIndex=71;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static StringBuilder appendPair(Object arg1, Object arg2) {
        int cacheIndex=72;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static boolean writeBytes(Object arg1, Object arg2, int arg3,byte[] arg4) {
        int cacheIndex=73;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static Object objectPair(Object arg1, Object arg2) {
        int cacheIndex=74;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairToObjectType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static String stringOf(Object arg1) {
        int cacheIndex=75;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static void consume(Object arg1) {
        int cacheIndex=76;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumeType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static Date dateFor(Object arg1, Integer[] arg2) {
        int cacheIndex=77;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dateType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Date) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static MethodType dateType(){
        Class<?>[] parameters = {Object.class, Integer[].class};
        return MethodType.methodType(Date.class, parameters);
    }
    private static Integer boxInt(int arg1) {
        int cacheIndex=78;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerFromIntType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static Integer boxIntAgain(int arg1) {
        int cacheIndex=79;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerFromIntType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static CacheConfig cacheConfig() {
        int cacheIndex=80;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", cacheConfigType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (CacheConfig) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static MethodType cacheConfigType(){
        Class<?>[] parameters = {};
        return MethodType.methodType(CacheConfig.class, parameters);
    }
    private static String pairToString(Object arg1, Object arg2) {
        int cacheIndex=81;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairToStringType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static Constants constants() {
        int cacheIndex=82;CallSiteLinkage linkage=CallSiteLinkage.cells.get(cacheIndex);
        if (linkage == null) {
            try {linkage = CallSiteLinkage.keep(cacheIndex, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", constantsType(), ""), null);}
            catch (LinkageError e) {linkage = CallSiteLinkage.keep(cacheIndex, null, e);}
        }
        try {
            return (Constants) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {throw CallSiteLinkage.pass(t);}
    }
    private static MethodType constantsType(){
        Class<?>[] parameters = {};
        return MethodType.methodType(Constants.class, parameters);
    }

}
