/*
 * Declares one composition-local key, whose default value is supplied by CameraSingletonFactory
 * with index 28.
 */
package app.ui2;

import app.camera.CameraSingletonFactory;

import composition.CompositionLocalKey;

public abstract class ThemeDefaults {
    public static final CompositionLocalKey defaultProvider = new CompositionLocalKey(new CameraSingletonFactory(28));
}
