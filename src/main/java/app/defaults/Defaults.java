/*
 * Holds one shared LazyValue store, made by GestureResolver.createStore from
 * ScreenActions.initialState when Defaults is initialized.
 */
package app.defaults;

import app.base.LazyValue;

import app.gestures.GestureResolver;

import app.screenaction.ScreenActions;

public abstract class Defaults {
    public static final LazyValue store = GestureResolver.createStore(ScreenActions.initialState);
}
