/*
 * Combines the Plugin, ContextAware, SizeAware and GestureSettings contracts into one interface
 * type.
 */
package gestures;

import plugin.ContextAware;
import plugin.Plugin;
import plugin.SizeAware;

import settings.GestureSettings;

public interface GestureListener2 extends Plugin, ContextAware, SizeAware, GestureSettings {
}
