/*
 * Two device kinds, tablet or mobile, with no fields.
 */
package com.uxcam.internals;

public enum DeviceType { TABLET, MOBILE }
