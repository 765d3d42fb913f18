/*
 * Turns a bit flag into the set of options from SmartLoginOption.b whose value shares any bit with
 * it; for example, a value of 2 is included for flag 6 since 2 & 6 = 2, and flag 0 yields an empty
 * set.
 */
package unnamed;

import com.facebook.internal.SmartLoginOption;

import java.util.EnumSet;
import java.util.Iterator;

public final class SmartLoginOptionsUtil {

    public static EnumSet<SmartLoginOption> toOptionSet(long flag) {
        EnumSet<SmartLoginOption> noneOf = EnumSet.noneOf(SmartLoginOption.class);
        Iterator<SmartLoginOption> it = ((Iterable<SmartLoginOption>) SmartLoginOption.b).iterator();
        while (it.hasNext()) {
            SmartLoginOption smartLoginOption = (SmartLoginOption) it.next();
            if ((smartLoginOption.getValue() & flag) != 0) {
                noneOf.add(smartLoginOption);
            }
        }
        noneOf.getClass();
        return noneOf;
    }
}
