// Stand-in for the Customer.io SDK's logger (not served): prints to the Android log under "[CIO]"
// what its level lets through.
package io.customer.sdk;

import android.util.Log;

import io.customer.sdk.core.util.CioLogLevel;

public final class SdkLoggerImpl {
    public CioLogLevel logLevel = CioLogLevel.ERROR;

    public void log(CioLogLevel level, String message, String tag, Throwable error) {
        if (!level.shows(logLevel)) {
            return;
        }
        String text = tag == null ? message : "[" + tag + "] " + message;
        if (level == CioLogLevel.ERROR) {
            Log.e("[CIO]", text, error);
        } else if (level == CioLogLevel.INFO) {
            Log.i("[CIO]", text, error);
        } else {
            Log.d("[CIO]", text, error);
        }
    }
}
