/*
 * Starts work on a d_2, or on a p_2 bound to a receiver, and reports any throwable raised while
 * starting to a separate fail object before letting it propagate. Both launchers hand the same
 * wrapped s_2.a value to h_2.b and differ only in how the d_2 to start is built.
 */
package app.coroutine;

import I1.l;
import I1.m_2;
import I1.s_2;

import L1.d_2;

import T1.p_2;

import i2.h_2;

public abstract class CoroutineLaunchersKt {
   /**
    * Resumes fail with the throwable wrapped by m_2.a and l.a, then rethrows it unchanged so the
    * caller also sees the failure; if resumeWith itself throws, that newer exception escapes
    * instead.
    */
   private static final void resumeWithException(d_2 $this$resumeWithException, Throwable e) {
      l.a_2 companion = l.m;
      $this$resumeWithException.resumeWith(l.a(m_2.a(e)));
      throw CoroutineLaunchersKt.<RuntimeException>sneakyThrow(e);
   }

   public static final void startCoroutineCatching(d_2 $this$startCoroutineCatching, d_2 fail) {
      try {
         d_2 intercepted = M1.b_2.c($this$startCoroutineCatching);
         l.a_2 companion = l.m;
         h_2.b(intercepted, l.a(s_2.a));
      } catch (Throwable e) {
         resumeWithException(fail, e);
      }
   }

   public static final void startCoroutineWithReceiverCatching(p_2 $this$startCoroutineWithReceiverCatching, Object receiver, d_2 fail) {
      try {
         // fail is passed in when building the object to start, and it is also the target that
         // receives any failure.
         d_2 intercepted = M1.b_2.c(M1.b_2.a($this$startCoroutineWithReceiverCatching, receiver, fail));
         l.a_2 companion = l.m;
         h_2.b(intercepted, l.a(s_2.a));
      } catch (Throwable e) {
         resumeWithException(fail, e);
      }
   }

   // Rethrows any throwable without having to declare it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site and the cast is erased, so checked
      // throwables pass through undeclared; the return type exists only so callers can write throw
      // sneakyThrow(e).
      throw (T) thrown;
   }
}
