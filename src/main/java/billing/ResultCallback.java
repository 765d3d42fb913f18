/*
 * Turns a completed outcome into a reply and sends it through the TaggedHolder. A failure is sent
 * as a list built from three entries (code, message, details), and a success sends L.i_2.N of the
 * value, with null substituted when the value is an Ff.m_2 instance. Variants 0 to 4 unpack
 * PlatformException as a structured error, and every other variant unpacks PluginError instead.
 */
package billing;

import android.util.Log;

import app.bridge2.TaggedHolder;
import app.runner.Diagnostics;

import java.util.List;

import plugin.PluginError;

public final class ResultCallback implements Tf.c_2 {
    /**
     * Selects the structured error type: 0 to 4 pick PlatformException, and any other value picks
     * PluginError.
     */
    public final int variant;
    public final TaggedHolder reply;

    public ResultCallback(TaggedHolder reply, int variant) {
        this.variant = variant;
        this.reply = reply;
    }

    @Override
    public final Object invoke(Object outcome) {
        Ff.n_2 result = (Ff.n_2) outcome;
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                {
                    Throwable e = Ff.n_2.a(result.a);
                    if (e != null) {
                        List list;
                        // platform errors are sent as [code, message, details]
                        if (e instanceof PlatformException) {
                            PlatformException error = (PlatformException) e;
                            list = L.i_2.O(new Object[]{error.code, error.message, error.details});
                        } else {
                            // Any other throwable becomes its simple class name, its toString
                            // text, and a details string joining the cause with the full stack
                            // trace.
                            list = L.i_2.O(new String[]{e.getClass().getSimpleName(), e.toString(),
                                    Diagnostics.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                        }
                        reply.sendMessage(list);
                    } else {
                        Object value = result.a;
                        reply.sendMessage(L.i_2.N(value instanceof Ff.m_2 ? null : value));
                    }
                    return Ff.C_2.a;
                }
            default:
                {
                    Throwable e = Ff.n_2.a(result.a);
                    if (e != null) {
                        List list;
                        // Same flow as the first branch, keyed on PluginError. For example,
                        // variant 5 with a PluginError sends that error's code, message and
                        // details.
                        if (e instanceof PluginError) {
                            PluginError error = (PluginError) e;
                            list = L.i_2.O(new Object[]{error.code, error.message, error.details});
                        } else {
                            // Unrecognised throwables get the same three-part fallback as the
                            // first branch.
                            list = L.i_2.O(new String[]{e.getClass().getSimpleName(), e.toString(),
                                    Diagnostics.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                        }
                        reply.sendMessage(list);
                    } else {
                        Object value = result.a;
                        reply.sendMessage(L.i_2.N(value instanceof Ff.m_2 ? null : value));
                    }
                    return Ff.C_2.a;
                }
        }
    }
}
