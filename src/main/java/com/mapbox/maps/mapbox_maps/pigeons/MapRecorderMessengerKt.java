/*
 * Packs results and errors into the list shapes sent back over a Flutter platform channel: a
 * one-element list for success, and a three-element code, message, details list for failure.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MapRecorderMessengerKt {
    static final List<Object> wrapError(Throwable exception) {
        if (exception instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) exception;
            return CollectionsKt.listOf(new Object[]{flutterError.getCode(), flutterError.getMessage(), flutterError.getDetails()});
        }
        // For any other throwable the code is its simple class name, the message is toString, and
        // the details are the cause plus the full stack trace.
        return CollectionsKt.listOf(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
    }

    static final List<Object> wrapResult(Object result) {
        return CollectionsKt.listOf(result);
    }
}
