/*
 * Pairs a ClassScanner with a function and hands out a new iterator built from this object on each
 * call. Kind 0 gives a PredicateIterator and any other kind gives a MappingIterator.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class TransformingIterable implements ClassScanner {
    public final ClassScanner source;
    public final Function1 transform;
    public final int kind;

    public TransformingIterable(ClassScanner classScanner, Function1 function1, int i) {
        this.kind = i;
        // Only kind 1 null-checks the source through getClass(); other kinds store it unchecked.
        switch (i) {
            case 1:
                classScanner.getClass();
                this.source = classScanner;
                this.transform = function1;
                return;
            default:
                this.source = classScanner;
                this.transform = function1;
                return;
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new PredicateIterator(this);
            default:
                return new MappingIterator(this);
        }
    }
}
