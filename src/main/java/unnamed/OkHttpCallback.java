/*
 * Bridges an asynchronous OkHttp call to a continuation. A response resumes the continuation with
 * the Response, and a failure resumes it with the IOException wrapped as a failed Result. Invoking
 * the object as a function, for example as a cancellation handler, cancels the call and swallows
 * any error from cancel.
 */
package unnamed;

import java.io.IOException;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class OkHttpCallback implements Callback, Function1 {
    public final int kind;
    public final Call call;
    public final e91 continuation;

    public OkHttpCallback(Call call, e91 continuation, int kind) {
        this.kind = kind;
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        try {
            this.call.cancel();
        } catch (Throwable ignored) {
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        // A failure on a call cancelled through invoke is not reported, so the continuation is not
        // resumed from here in that case.
        if (call.isCanceled()) {
            return;
        }
        this.continuation.resumeWith(Result.constructor_impl(kotlin.ResultKt.createFailure(exception)));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        this.continuation.resumeWith(Result.constructor_impl(response));
    }
}
