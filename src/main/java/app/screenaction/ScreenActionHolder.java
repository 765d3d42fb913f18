/*
 * Holds one process-wide lazy value, built through GestureResolver from the shared runner factory.
 */
package app.screenaction;

import gesture.GestureResolver;

import lang.LazyValue;

public abstract class ScreenActionHolder {
    public static final LazyValue sharedRunner = GestureResolver.createLazy(ScreenActionFactories.runnerFactory);
}
