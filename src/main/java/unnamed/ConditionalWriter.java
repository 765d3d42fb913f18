/*
 * Writer whose q routes a string to the superclass or straight to the wrapped xad's l.
 */
package unnamed;

public final class ConditionalWriter extends f81 {
    public final boolean delegateToSuper;

    public ConditionalWriter(xad writer, boolean delegateToSuper) {
        super(writer);
        this.delegateToSuper = delegateToSuper;
    }

    @Override
    public final void q(String s) {
        // Forces a NullPointerException for a null string before either path runs.
        s.getClass();
        if(this.delegateToSuper) {
            super.q(s);
            return;
        }
        ((xad)this.b).l(s);
    }
}
