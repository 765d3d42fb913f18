/*
 * Decides whether a quirk class is active from a device flag, a global switch and force-enabled
 * and force-disabled sets. The sets are copied at construction, so later changes to the caller's
 * sets have no effect here.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class QuirkSettings {
    public final boolean enabledWhenDeviceHasQuirk;
    public final Set forceEnabledQuirks;
    public final Set forceDisabledQuirks;

    public QuirkSettings(boolean enabledWhenDeviceHasQuirk, HashSet forceEnabledQuirks, HashSet forceDisabledQuirks) {
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        // A null set becomes the immutable empty set. Any other set is copied into a new HashSet.
        this.forceEnabledQuirks = forceEnabledQuirks == null ? Collections.EMPTY_SET : new HashSet<>(forceEnabledQuirks);
        this.forceDisabledQuirks = forceDisabledQuirks == null ? Collections.EMPTY_SET : new HashSet<>(forceDisabledQuirks);
    }

    public final boolean isQuirkEnabled(Class quirkClass, boolean deviceHasQuirk) {
        // Force-enable wins over everything, even when the class is also in the disabled set.
        // Otherwise the quirk is on only if it is not force-disabled, the switch is on and the
        // device has it. For example, with the switch on, a class in neither set and
        // deviceHasQuirk false gives false.
        return forceEnabledQuirks.contains(quirkClass) || (!forceDisabledQuirks.contains(quirkClass)
                && enabledWhenDeviceHasQuirk && deviceHasQuirk);
    }

    @Override
    public final boolean equals(Object o) {
        // The type check comes first, so null and foreign types give false.
        if (!(o instanceof QuirkSettings)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        QuirkSettings other = (QuirkSettings) o;
        return enabledWhenDeviceHasQuirk == other.enabledWhenDeviceHasQuirk
                && Objects.equals(forceEnabledQuirks, other.forceEnabledQuirks)
                && Objects.equals(forceDisabledQuirks, other.forceDisabledQuirks);
    }

    @Override
    public final int hashCode() {
        // Uses the same three values as equals, so equal settings hash alike.
        return Objects.hash(enabledWhenDeviceHasQuirk, forceEnabledQuirks, forceDisabledQuirks);
    }

    @Override
    public final String toString() {
        return "QuirkSettings{enabledWhenDeviceHasQuirk=" + enabledWhenDeviceHasQuirk + ", forceEnabledQuirks="
                + forceEnabledQuirks + ", forceDisabledQuirks=" + forceDisabledQuirks + "}";
    }
}
