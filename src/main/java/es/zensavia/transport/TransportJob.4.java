package es.zensavia.transport;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;

@DisallowConcurrentExecution
public class TransportJob implements Job {

   // Each call site is linked on first use and kept under its cell index; a failed link is kept too.
   private static Integer boxedIntCall19(int p0) {
      CallLinkage linked = CallLinkage.cells.get(19);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(19,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(19, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall20(int p0) {
      CallLinkage linked = CallLinkage.cells.get(20);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(20,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(20, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static List listCall21(Object p0, int p1, Integer[] p2) {
      CallLinkage linked = CallLinkage.cells.get(21);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(21,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(21, null, error);
         }
      }
      try {
         return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall22(int p0) {
      CallLinkage linked = CallLinkage.cells.get(22);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(22,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(22, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall23(int p0) {
      CallLinkage linked = CallLinkage.cells.get(23);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(23,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(23, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall24(int p0) {
      CallLinkage linked = CallLinkage.cells.get(24);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(24,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(24, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall25(int p0) {
      CallLinkage linked = CallLinkage.cells.get(25);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(25,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(25, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall26(int p0) {
      CallLinkage linked = CallLinkage.cells.get(26);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(26,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(26, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static int intArrayCall27(Object p0, Integer[] p1) {
      CallLinkage linked = CallLinkage.cells.get(27);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(27,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intArrayCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(27, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static MethodType intArrayCallType() {
      Class<?>[] parameters = {Object.class, Integer[].class};
      return MethodType.methodType(int.class, parameters);
   }

   private static Config configCall28(Object p0) {
      CallLinkage linked = CallLinkage.cells.get(28);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(28,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(28, null, error);
         }
      }
      try {
         return (Config) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Session sessionCall29() {
      CallLinkage linked = CallLinkage.cells.get(29);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(29,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sessionCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(29, null, error);
         }
      }
      try {
         return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall30(int p0) {
      CallLinkage linked = CallLinkage.cells.get(30);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(30,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(30, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall31(int p0) {
      CallLinkage linked = CallLinkage.cells.get(31);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(31,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(31, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static int intArrayCall32(Object p0, Integer[] p1) {
      CallLinkage linked = CallLinkage.cells.get(32);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(32,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intArrayCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(32, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Config configCall33(Object p0) {
      CallLinkage linked = CallLinkage.cells.get(33);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(33,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(33, null, error);
         }
      }
      try {
         return (Config) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Session sessionCall34() {
      CallLinkage linked = CallLinkage.cells.get(34);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(34,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sessionCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(34, null, error);
         }
      }
      try {
         return (Session) ((CallSite) linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static Integer boxedIntCall35(int p0) {
      CallLinkage linked = CallLinkage.cells.get(35);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(35,
                  CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedIntCallType(),
                  ""),
                  null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(35, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }
}
