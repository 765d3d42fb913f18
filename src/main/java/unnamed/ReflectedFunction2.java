/*
 * Describes a callable by owner, name and signature, with no bound receiver. computeReflected
 * returns this. invoke runs callReflected on the reflected object and then throws a
 * NullPointerException, so it never returns normally.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ReflectedFunction2 extends BaseDescriptor implements Property, Function2 {
   public ReflectedFunction2(Class owner, String name, String signature) {
      super(CallableReceiver.NO_RECEIVER, owner, name, signature, 0);
   }

   public final void callReflected() {
      ((ReflectedFunction2) this.getReflected()).callReflected();
   }

   @Override
   public final KCallable computeReflected() {
      PrivateInitPolyfill.instance.getClass();
      return this;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      this.callReflected();
      throw null;
   }
}
