/*
 * Function object that reads one element from its list at a numeric position and returns null. The
 * kind field selects a switch branch, and every branch, including the default, performs the same
 * lookup.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListGetterFunction implements Function1 {
    public final int kind;
    public final List list;

    public ListGetterFunction(int kind, List list) {
        this.kind = kind;
        this.list = list;
    }

    public final Object invoke(Object position) {
        int kind = this.kind;
        List items;
        switch (kind) {
            case 0:
                items = this.list;
                // The position must be a Number, and its intValue is used, so 2.7 reads index 2.
                // An index outside the list throws IndexOutOfBoundsException, and a non-Number
                // throws ClassCastException.
                items.get(((Number) position).intValue());
                break;
            case 1:
                items = this.list;
                items.get(((Number) position).intValue());
                break;
            case 2:
                items = this.list;
                items.get(((Number) position).intValue());
                break;
            case 3:
                items = this.list;
                items.get(((Number) position).intValue());
                break;
            case 4:
                items = this.list;
                items.get(((Number) position).intValue());
                break;
            case 5:
                items = this.list;
                items.get(((Number) position).intValue());
                break;
            case 6:
                items = this.list;
                items.get(((Number) position).intValue());
                break;
            default:
                items = this.list;
                items.get(((Number) position).intValue());
        }

        return null;
    }
}
