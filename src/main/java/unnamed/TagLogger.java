/*
 * Puts several unrelated roles behind one tag string. These are named constants grouped by kind, a
 * logcat writer that drops anything below WARN and splits long text, helpers that build and run a
 * script in a WebView, and a ClientCall that sends the tag in a binder transaction. toString
 * returns the tag for kinds 0 to 2 and the default object text for any other kind.
 */
package unnamed;

import android.os.Parcel;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

public final class TagLogger implements ClientCall {
    /**
     * Kinds 0, 1 and 2 form three groups of named constants, and the tag of each constant is the
     * name given here.
     */
    public static final TagLogger SHA1 = new TagLogger("SHA1", 0);
    public static final TagLogger SHA224 = new TagLogger("SHA224", 0);
    public static final TagLogger SHA256 = new TagLogger("SHA256", 0);
    public static final TagLogger SHA384 = new TagLogger("SHA384", 0);
    public static final TagLogger SHA512 = new TagLogger("SHA512", 0);
    public static final TagLogger TINK = new TagLogger("TINK", 1);
    public static final TagLogger CRUNCHY = new TagLogger("CRUNCHY", 1);
    public static final TagLogger NO_PREFIX = new TagLogger("NO_PREFIX", 1);
    public static final TagLogger ENABLED = new TagLogger("ENABLED", 2);
    public static final TagLogger DISABLED = new TagLogger("DISABLED", 2);
    public static final TagLogger DESTROYED = new TagLogger("DESTROYED", 2);
    public final int kind;
    public String tag;

    /**
     * Uses kind 8 and a random UUID tag, so every logger created this way has a distinct tag and
     * toString falls back to the object default.
     */
    public TagLogger() {
        kind = 8;
        tag = UUID.randomUUID().toString();
    }

    /**
     * Any throwable from evaluateJavascript is caught, so a script that could not be started still
     * reaches the callback, with null.
     */
    public static void evaluate(WebView view, String script, Function1 callback) {
        try {
            view.evaluateJavascript(script, new ScriptCallback(4, callback));
        } catch (Throwable e) {
            callback.invoke(null);
        }
    }

    /**
     * The tag field is spliced in as raw script source and runs only when the page has no agent
     * object yet. The script returns 0 inside a subframe, when no bridge object with a stamp-frame
     * handler is found, or on any error, and returns 1 after it starts the agent.
     */
    public String buildAgentScript(int token, boolean occludeAll) {
        StringBuilder builder = new StringBuilder("(function(){try{if(window.top!==window){return 0;}var uxcb=(function(){var b=window.UXCamNative;if(b&&b.onWebViewStampFrame){return b;}b=window.UXCam;if(b&&b.onWebViewStampFrame){return b;}return null;})();if(!uxcb){return 0;}if(uxcb.onWebViewDocumentStart){try{uxcb.onWebViewDocumentStart();}catch(e){}}if(window.UXCamWebViewAgent&&!(window.UXCamWebViewAgent.protocol>=6)){try{window.UXCamWebViewAgent.stop&&window.UXCamWebViewAgent.stop();}catch(e){}window.UXCamWebViewAgent=null;}if(!window.UXCamWebViewAgent){")
                .append(tag).append("}if(!window.UXCamWebViewAgent){return 0;}window.UXCamWebViewAgent.start(");
        String empty = "";
        String tokenText;
        // Token 0 means there is no token, so the options object has no tok field; with occludeAll
        // false and diagnostics off, it is {"occludeAll":false}.
        if (token == 0) {
            tokenText = "";
        } else {
            tokenText = TokenCodec.encode(token);
        }
        return builder.append(new StringBuilder("{\"occludeAll\":").append(occludeAll)
                .append(FeatureToggles.isEnabled("webview_occlusion_diagnostics") ? ",\"diag\":true" : "")
                .append(tokenText.length() != 0 ? StringJoins.join('"', ",\"tok\":\"", tokenText) : empty).append('}').toString())
                .append(");return 1;}catch(e){return 0;}})();").toString();
    }

    @Override
    public void accept(Object client, Object result) {
        TaskCompletionSource taskSource = (TaskCompletionSource) result;
        ServiceClient serviceClient = (RemoteClient) client;
        int descriptorId = RemoteDescriptor.id;
        ResultStub stub = new ResultStub(taskSource);
        RemoteProxy proxy = (RemoteService) serviceClient.getService();
        String tag = this.tag;
        Parcel parcel = proxy.obtainData();
        ParcelWriter.writeBinder(parcel, stub);
        // The binder is written first, then the tag, then an empty string and a null string; this
        // order forms the payload of transaction 11 and must not change.
        parcel.writeString(tag);
        parcel.writeString("");
        parcel.writeString(null);
        proxy.transact(parcel, 11);
    }

    public void debug(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public void error(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public void info(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public void log(int priority, Throwable throwable, String message, Object... args) {
        // Only warnings and more severe messages are written
        if (priority >= Log.WARN) {
            String tag = this.tag;
            // An empty message is treated like a missing one, so only a throwable can produce
            // output in that case.
            if (message != null && message.length() == 0) {
                message = null;
            }
            int start = 0;
            String text;
            if (message == null) {
                if (throwable == null) {
                    // With neither a message nor a throwable, there is nothing to write.
                    return;
                }
                StringWriter writer = new StringWriter(256);
                PrintWriter printWriter = new PrintWriter(writer, false);
                throwable.printStackTrace(printWriter);
                printWriter.flush();
                text = writer.toString();
            } else {
                // Formatting happens only when arguments are given, so a message with a literal %
                // and no arguments is written unchanged.
                if (args.length > 0) {
                    message = String.format(message, args);
                }
                if (throwable != null) {
                    StringBuilder builder = StringBuilders.of(message, "\n");
                    StringWriter writer = new StringWriter(256);
                    PrintWriter printWriter = new PrintWriter(writer, false);
                    throwable.printStackTrace(printWriter);
                    printWriter.flush();
                    text = builder.append(writer.toString()).toString();
                } else {
                    text = message;
                }
            }
            // Text under 4000 characters goes out in a single call; ASSERT goes through Log.wtf,
            // and every other priority goes through println.
            if (text.length() < 4000) {
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, text);
                    return;
                }
                Log.println(priority, tag, text);
                return;
            }
            // Long messages are split at line breaks into chunks logcat can hold
            int length = text.length();
            while (start < length) {
                // 10 is the newline character; when there is none, the rest of the text counts as
                // one line.
                int newline = text.indexOf(10, start);
                if (newline == -1) {
                    newline = length;
                }
                while (true) {
                    // A line longer than 4000 characters is cut into 4000-character pieces. For
                    // 9000 characters with no newline, the pieces are 0-4000, 4000-8000 and
                    // 8000-9000, after which start becomes 9001 and the loop ends.
                    int end = Math.min(newline, start + 4000);
                    String part = text.substring(start, end);
                    if (priority == Log.ASSERT) {
                        Log.wtf(tag, part);
                    } else {
                        Log.println(priority, tag, part);
                    }
                    if (end >= newline) {
                        // Moving start to end + 1 skips the newline itself, so no piece begins
                        // with one.
                        start = end + 1;
                        break;
                    }
                    start = end;
                }
            }
        }
    }

    public void warn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return tag;
            case 1:
                return tag;
            case 2:
                return tag;
            default:
                return super.toString();
        }
    }

    /**
     * Leaves tag null, so for kinds 0 to 2 toString would return null.
     */
    public TagLogger(int kind) {
        this.kind = kind;
    }

    public TagLogger(String tag, int kind) {
        this.kind = kind;
        this.tag = tag;
    }
}
