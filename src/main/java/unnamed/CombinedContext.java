/*
 * Joins a LayoutState chain with one more element, forming a left-nested list in which every left
 * side may itself be a CombinedContext. foldIn feeds the accumulator through the left chain first
 * and then through this element, so elements are visited oldest first. all short-circuits on the
 * first failing side, and toString folds the whole chain into text with
 * DefaultContent.toStringFold starting from an empty accumulator and wraps it in brackets.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CombinedContext implements LayoutState {

    public final LayoutState left;
    public final LayoutState element;

    public CombinedContext(LayoutState left, LayoutState element) {
        this.left = left;
        this.element = element;
    }

    @Override
    public Object foldIn(Object initial, Function2 operation) {
        Object acc = this.left.foldIn(initial, operation);
        return this.element.foldIn(acc, operation);
    }

    @Override
    public boolean all(Function1 predicate) {
        return this.left.all(predicate) && this.element.all(predicate);
    }

    @Override
    public boolean equals(Object that) {
        // The left sides are compared with equals, so a nested chain is compared recursively; the
        // elements are compared through StringUtils.areEqual.
        return (that instanceof CombinedContext)
                && (this.left.equals(((CombinedContext) that).left))
                && (StringUtils.areEqual(this.element, ((CombinedContext) that).element));
    }

    @Override
    public int hashCode() {
        // For example, a left hash of 3 and an element hash of 2 give 3 + 2 * 31 = 65.
        return this.left.hashCode() + this.element.hashCode() * 31;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.appendAndBuild(new StringBuilder("["), (String) foldIn("", DefaultContent.toStringFold), ']');
    }

}
