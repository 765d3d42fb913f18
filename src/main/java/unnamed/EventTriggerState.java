/*
 * Immutable pair of flags with value equality, a hash combining both, and a readable toString such
 * as EventTriggerState(configured=true, activated=false).
 */
package unnamed;

public final class EventTriggerState {
    public final boolean configured;
    public final boolean activated;

    public EventTriggerState(boolean configured, boolean activated) {
        this.configured = configured;
        this.activated = activated;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits to true; otherwise both fields must match.
        if (this != obj) {
            if (!(obj instanceof EventTriggerState)) {
                return false;
            }
            EventTriggerState eventTriggerState = (EventTriggerState) obj;
            if (this.configured != eventTriggerState.configured || this.activated != eventTriggerState.activated) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the Boolean hashes as 31 * h(configured) + h(activated). For example,
        // configured true and activated false gives 1231 * 31 + 1237 = 39398.
        int result = Boolean.hashCode(this.configured) * 31;
        return Boolean.hashCode(this.activated) + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("EventTriggerState(configured=").append(this.configured).append(", activated=").append(this.activated).append(')').toString();
    }
}
