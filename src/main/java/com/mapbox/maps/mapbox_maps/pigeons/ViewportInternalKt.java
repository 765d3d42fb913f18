/*
 * Converts method-channel replies into lists: a result becomes a single-element list, and an error
 * becomes three elements holding code, message and details.
 */
package com.mapbox.maps.mapbox_maps.pigeons;

import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ViewportInternalKt {
    static final List<Object> wrapError(Throwable exception) {
        if (exception instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) exception;
            return CollectionsKt.listOf(new Object[]{flutterError.getCode(), flutterError.getMessage(), flutterError.getDetails()});
        }
        // For throwables that are not FlutterError, the code, message and details are taken from
        // the class name, toString, and the cause joined with the stack trace.
        return CollectionsKt.listOf(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
    }

    static final List<Object> wrapResult(Object result) {
        return CollectionsKt.listOf(result);
    }
}
