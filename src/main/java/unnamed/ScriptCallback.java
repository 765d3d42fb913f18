package unnamed;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;

/**
 * Hands the value a WebView script evaluated to on to a callback. Kind 4 is the script result of
 * TagLogger.evaluate.
 */
public final class ScriptCallback implements ValueCallback<String> {
    public final int kind;
    public final Function1 callback;

    public ScriptCallback(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        callback.invoke(value);
    }
}
