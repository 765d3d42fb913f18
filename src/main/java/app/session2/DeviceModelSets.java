/*
 * Static phone and tablet model-name sets, each given one entry when the class loads.
 */
package app.session2;

import java.util.HashSet;

public final class DeviceModelSets {
    public static final HashSet phoneModels = new HashSet();
    public static final HashSet tabletModels = new HashSet();

    static { phoneModels.add("SM-G93"); tabletModels.add("Nexus 10"); }
}
