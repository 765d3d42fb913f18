/*
 * Three network types: wifi, mobile, or no network at all.
 */
package com.uxcam.internals;

public enum NetworkType { WIFI, MOBILE, NONE }
