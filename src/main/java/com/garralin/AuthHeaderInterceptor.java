/*
 * OkHttp interceptor that rebuilds each outgoing request with its Authorization header set to the
 * fixed token, replacing any existing value, then sends the rebuilt request down the chain.
 */
package com.garralin;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    public final String authToken;

    public AuthHeaderInterceptor(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request authRequest = chain.request().newBuilder()
                .header("Authorization", authToken)
                .build();
        return chain.proceed(authRequest);
    }
}
