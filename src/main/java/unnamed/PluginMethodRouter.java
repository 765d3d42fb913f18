/*
 * Method-channel handler that parses each incoming call, picks the first registered handler whose
 * method name equals the call's, and runs it with an AuthenticationAPIClient built from the parsed
 * request. Calls asking for DPoP fail before the handler runs, with an uninitialized-property
 * error if context was never set.
 */
package unnamed;

import android.content.Context;

import com.auth0.android.authentication.AuthenticationAPIClient;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;

public final class PluginMethodRouter implements MethodChannel.MethodCallHandler {
    public Context context;
    public final List handlers;

    public PluginMethodRouter(List handlers) {
        this.handlers = handlers;
    }

    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Fails with NullPointerException on a null call.
        call.getClass();
        MethodCallRequest parsedCall = MethodCallParser.parseCall(call);
        Iterator it = this.handlers.iterator();
        Object match = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            // The search stops at the first match, so a later handler with a duplicate name is
            // never reached.
            if (((MethodHandler) next).getMethod().equals(call.method)) {
                match = next;
                break;
            }
        }
        MethodHandler method = (MethodHandler) match;
        // Unmatched calls skip every handler and go straight to the result's notImplemented().
        if (method != null) {
            AuthenticationAPIClient client = new AuthenticationAPIClient(parsedCall.request);
            // Only a real Boolean true turns DPoP on; a missing key or a value of another type
            // counts as false.
            Object useDPoPValue = parsedCall.entries.get("useDPoP");
            Boolean useDPoP = null;
            if (useDPoPValue instanceof Boolean) {
                useDPoP = (Boolean) useDPoPValue;
            }
            if (useDPoP != null ? useDPoP.booleanValue() : false) {
                Context context = this.context;
                if (context == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // DPoP-bound requests need an Auth0 library that signs them; the one served here
                // (2.10.2) does not, so such a call fails rather than going out unbound.
                throw new UnsupportedOperationException("DPoP is not available in this build's Auth0 library");
            }
            method.handle(client, parsedCall, result);
            return;
        }
        result.notImplemented();
    }
}
