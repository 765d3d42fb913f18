/*
 * Static typeSet is filled once at class load from the ICON, DEBUG_LOG and BUNDLE media types.
 */
package app.session2;

import java.util.Set;

public abstract class MediaTypeSets {
    public static final Set typeSet;

    static {
        Gf.m_2.E0(new com.uxcam.internals.t4_2[]{com.uxcam.internals.t4_2.DATA, com.uxcam.internals.t4_2.VIDEO});
        typeSet = Gf.m_2.E0(new com.uxcam.internals.t4_2[]{com.uxcam.internals.t4_2.ICON, com.uxcam.internals.t4_2.DEBUG_LOG, com.uxcam.internals.t4_2.BUNDLE});
    }
}
