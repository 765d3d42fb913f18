/*
 * Bound property reference with no receiver, whose constructor passes the class, two strings and
 * an int to BoundDescriptor.
 */
package unnamed;

public final class ReflectiveCallable extends BoundDescriptor implements SingleArgFunction, Property {
    public ReflectiveCallable(Class jClass, String str, String str2, int i) {
        super(CallableReceiver.NO_RECEIVER, jClass, str, str2, i);
    }

    @Override
    public final void callReflected() {
        ((ReflectiveCallable) getReflected()).callReflected();
    }

    @Override
    public final CallableDescriptor computeReflected() {
        // getClass() only dereferences the factory instance; the method then returns this object
        // itself.
        ReflectionFactory.instance.getClass();
        return this;
    }

    @Override
    public final Object get(Object obj) {
        throw null;
    }

    @Override
    public final Object invoke(Object obj) {
        callReflected();
        throw null;
    }
}
