/*
 * Forwards an Expected result to one of AndroidBatteryMonitor's companion handlers for a stored
 * observer. A kind of 0 treats the value as a Boolean; any other kind treats it as an error
 * String.
 */
package unnamed;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.BatteryMonitorObserver;
import com.mapbox.common.battery.AndroidBatteryMonitor;

public final class BatteryMonitorAction implements Expected.Action {
    public final int kind;
    public final BatteryMonitorObserver observer;

    public BatteryMonitorAction(BatteryMonitorObserver observer, int kind) {
        this.kind = kind;
        this.observer = observer;
    }

    @Override
    public final void run(Object value) {
        switch (kind) {
            case 0:
                // Unboxing throws NullPointerException if the value is null, and the cast throws
                // ClassCastException if the value is not a Boolean.
                boolean booleanValue = (Boolean) value;
                AndroidBatteryMonitor.Companion.a(observer, booleanValue);
                return;
            default:
                String error = (String) value;
                AndroidBatteryMonitor.Companion.b(observer, error);
                return;
        }
    }
}
