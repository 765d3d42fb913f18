/*
 * Lists the occlusion modes, with constant names in lower camel case and unknown as its own
 * constant.
 */
package com.uxcam.flutteruxcam;

public enum UXOcclusionType {
    none,
    occludeAllTextFields,
    overlay,
    blur,
    unknown
}
