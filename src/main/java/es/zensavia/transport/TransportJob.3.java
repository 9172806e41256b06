package es.zensavia.transport;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;

/**
 * Quartz job that does not run concurrently with itself. The helpers below link their
 * dynamic call sites lazily on first use and cache the result, or the linkage error,
 * by slot number.
 */
@DisallowConcurrentExecution
public class TransportJob implements Job {

    private static List selectMessages(Object token, Integer[] clientStatuses) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listOfObjectAndIntegersType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(token, clientStatuses);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listOfObjectAndIntegersType() {
        Class<?>[] parameters = {Object.class, Integer[].class};
        return MethodType.methodType(List.class, parameters);
    }

    private static Integer selectOldestMessageId(int messagePeriod) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(messagePeriod);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType integerOfIntType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    private static Integer selectNewestMessageId(int messagePeriod) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(messagePeriod);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer messagePeriod(int id) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Config getConfig(Object name) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configOfObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Config) ((CallSite) linked.get()).getTarget().invokeExact(name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType configOfObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Config.class, parameters);
    }

    private static Session getSession() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sessionType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static List getMessages(Object token, Integer[] clientStatuses) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listOfObjectAndIntegersType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(token, clientStatuses);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer recoveryTime(int id) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer repeatRetryCount(int id) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer repeatRetryMaximumCount(int id) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer lastRepeatRetryTimeout(int id) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer messageListPageSize(int id) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer messageListPriority(int id) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static List selectMessagesRange(Object token, int fromMessageId, Integer[] clientStatuses) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listOfObjectIntAndIntegersType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(token, fromMessageId, clientStatuses);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listOfObjectIntAndIntegersType() {
        Class<?>[] parameters = {Object.class, int.class, Integer[].class};
        return MethodType.methodType(List.class, parameters);
    }

    private static Integer oldestMessageId(int id) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer selectedMessageCount(int id) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", integerOfIntType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
}
