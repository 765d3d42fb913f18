package com.uxcam.screenshot.model;

import java.util.List;

/** An occlusion rule: which screens it covers and whether gestures there are left out. */
public interface UXCamOcclusion {
    boolean isWithoutGesture();

    List<String> getScreens();

    /** True when getScreens lists the screens to leave unoccluded. */
    boolean getExcludeMentionedScreens();
}
