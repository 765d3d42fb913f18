/*
 * Keeps one ComposableLambdaImpl around the tickets loading callback in a static field, which the
 * getter reads back; reassigning the public lambda_1 changes what the getter returns.
 */
package io.intercom.android.sdk.m5.navigation;

import composition.ComposableLambdaImpl;

import app.contextmenu.functions.TwoArgFunction;

public final class ComposableSingletons$TicketsDestinationKt {
    public static final ComposableSingletons$TicketsDestinationKt INSTANCE = new ComposableSingletons$TicketsDestinationKt();

    public static TwoArgFunction lambda_1 = new ComposableLambdaImpl(false, -1433294616, ComposableSingletons$TicketsDestinationKt$1.INSTANCE);

    public final TwoArgFunction getLambda_1$intercom_sdk_base_release() {
        return lambda_1;
    }
}
