/*
 * OkHttp interceptor that reads the user JWT from a request's JSON or multipart body and swaps in
 * a fresher one. intercept lets tagged requests through untouched and refreshes a token that
 * expires within a minute before sending. On a 400 whose error code says the JWT expired, it
 * refreshes again and replays the request once. refreshRequest works with JwtManager: under its
 * lock it reuses a matching finished update or a single shared pending request, then polls that
 * request's latch until it is done, the call is canceled or the deadline passes. It then rebuilds
 * the body with the new token, and only bodies that can be written more than once are ever
 * touched.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class UserJwtInterceptor implements Interceptor {

    /**
     * Token source and refresh coordinator. Its config, lock, pendingRequest and pendingEvent are
     * the shared state that refreshRequest reads and writes.
     */
    public final JwtManager settings;

    /**
     * Receives the warning or info line when an expired-token 400 is handled.
     */
    public final TagLogger logger;

    /**
     * An OkHttp interceptor that keeps the user JWT of outgoing requests fresh.
     *
     * Responsibilities:
     *   - Inspect outgoing requests for an `intercom_user_jwt` field (both JSON and multipart
     *     bodies) and rewrite it to the latest token for the logged-in user.
     *   - Detect 400 responses carrying the `intercom_user_jwt_expired` error code, refresh the token
     *     and replay the request.
     *   - Proactively refresh a JWT that expires within a minute before it reaches the wire.
     *
     * No JWT is extracted when no JWT provider is registered.
     */
    public UserJwtInterceptor(JwtManager settings) {
        settings.getClass();
        this.settings = settings;
        this.logger = DefaultLogLevel.logger;
    }

    /**
     * Returns the JWT text from the request body. It returns null when the body is absent,
     * one-shot or duplex, or has no JWT field. Multipart bodies are searched by the part's
     * Content-Disposition name, and any other body is parsed as a JSON object.
     */
    public final String extractUserJwt(Request request) throws IOException {
        String userJwt = null;
        if (settings.jwtProvider != null) {
            RequestBody body = request.body();
            // One-shot and duplex bodies are left unread, because writing them here would use up
            // what the real call must send.
            if (body == null || body.isOneShot() || body.isDuplex()) {
                body = null;
            }
            if (body != null) {
                if (body instanceof MultipartBody) {
                    MultipartBody multipart = (MultipartBody) body;
                    Iterator<MultipartBody.Part> iterator = multipart.parts().iterator();
                    MultipartBody.Part part = null;
                    while (iterator.hasNext()) {
                        MultipartBody.Part candidate = iterator.next();
                        Headers headers = candidate.headers();
                        if (headers != null) {
                            String contentDisposition = headers.get("Content-Disposition");
                            // Only the first part whose disposition contains the exact field name
                            // is used, and the match is case-sensitive.
                            if (contentDisposition != null && StringsKt.contains(contentDisposition, "name=\"intercom_user_jwt\"", false)) {
                                part = candidate;
                                break;
                            }
                        }
                    }
                    if (part != null) {
                        RequestBody partBody = part.body();
                        if (partBody != null) {
                            Buffer buffer = new Buffer();
                            // Writes the part body into an in-memory buffer to read it as UTF-8,
                            // so the whole part content, untrimmed, becomes the token.
                            partBody.writeTo(buffer);
                            userJwt = buffer.readUtf8();
                        }
                    }
                    // A multipart body never falls through to JSON parsing, even when no JWT part
                    // was found.
                    return userJwt;
                }
                JsonObject json = JsonBodies.parseObject(body);
                if (json != null) {
                    JsonElement element = json.get("intercom_user_jwt");
                    if (element != null) {
                        // Objects and arrays under the key are ignored. Only a primitive is read
                        // as a string, so a number comes back in its text form.
                        if (!element.isJsonPrimitive()) {
                            element = null;
                        }
                        if (element != null) {
                            userJwt = element.getAsString();
                        }
                    }
                }
            }
        }
        return userJwt;
    }

    /**
     * Builds a copy of request that carries a fresh JWT for userId. It returns null when no better
     * token is found, the body cannot be rewritten, or the token did not change. The resolve block
     * settles freshJwt, and the code after it rewrites the body.
     */
    public final Request refreshRequest(Interceptor.Chain chain, Request request, String invalidJwt, String userId) {
        JwtManager settings = this.settings;
        settings.getClass();
        userId.getClass();
        Request result = null;
        String freshJwt;
        resolve: {
            // An empty user id skips the lookup and ends with no token.
            if (userId.length() != 0) {
                synchronized (settings.config) {
                    UserSession session = settings.config;
                    session.ensureLoaded();
                    // The stored token is used only while the session still belongs to the same
                    // user; otherwise freshJwt stays null and no refresh is tried.
                    if (Intrinsics.areEqual(session.userId, userId)) {
                        UserSession current = settings.config;
                        current.ensureLoaded();
                        freshJwt = current.userJwt;
                    } else {
                        freshJwt = null;
                    }
                }
                // An empty stored token, or the same one the request carries, needs a refresh
                if (freshJwt != null) {
                    // A non-empty stored token that differs from the request's one skips this
                    // block and is used directly.
                    if (freshJwt.length() <= 0 || freshJwt.equals(invalidJwt)) {
                        // A refresh is attempted only when enabledCheck allows it; otherwise there
                        // is no token.
                        if (settings.enabledCheck.invoke()) {
                            JwtRequest pending;
                            // Within this method, pendingRequest and pendingEvent are read and
                            // written only under settings.lock.
                            synchronized (settings.lock) {
                                JwtRequest expired = settings.pendingRequest;
                                if (expired != null) {
                                    // A pending request whose deadline has passed is handed to
                                    // handleTimeout before anything else looks at it.
                                    if (((Number) settings.clock.invoke()).longValue() < expired.deadline) {
                                        expired = null;
                                    }
                                    if (expired != null) {
                                        settings.handleTimeout(expired);
                                    }
                                }
                                TokenUpdate last = settings.pendingEvent;
                                if (last != null) {
                                    // A finished update for this very token and user is reused, so
                                    // concurrent requests rejected with the same JWT share one
                                    // refresh result.
                                    if (!last.previousJwt.equals(invalidJwt) || !Intrinsics.areEqual(last.userId, userId)) {
                                        last = null;
                                    }
                                    if (last != null) {
                                        freshJwt = last.refreshedJwt;
                                        break resolve;
                                    }
                                }
                                // A refresh running for another user is abandoned
                                JwtRequest otherUser = settings.pendingRequest;
                                if (otherUser != null) {
                                    if (Intrinsics.areEqual(otherUser.userId, userId)) {
                                        otherUser = null;
                                    }
                                    if (otherUser != null) {
                                        // The slot is cleared first, then the waiters of the
                                        // abandoned request wake up with a null result.
                                        settings.pendingRequest = null;
                                        otherUser.result = null;
                                        otherUser.latch.countDown();
                                    }
                                }
                                // Joins a request already running for this user, or starts a new
                                // one. A null from startRequest means there is no token.
                                pending = settings.pendingRequest;
                                if (pending == null) {
                                    pending = settings.startRequest(invalidJwt, userId);
                                }
                            }
                            if (pending != null) {
                                waiting: {
                                    completed: {
                                        try {
                                            while (true) {
                                                // Waits in 100 ms slices so that cancellation and
                                                // the deadline are checked again between waits. A
                                                // latch that reaches zero ends the loop with the
                                                // request's result.
                                                if (pending.latch.await(100L, TimeUnit.MILLISECONDS)) {
                                                    break completed;
                                                }
                                                // A canceled call stops waiting and yields no token.
                                                if (chain.call().isCanceled()) {
                                                    break;
                                                }
                                                // Once past the deadline, handleTimeout runs only
                                                // while this request is still the pending one. The
                                                // loop keeps polling afterward until the latch opens
                                                // or the call is canceled.
                                                if (((Number) settings.clock.invoke()).longValue() >= pending.deadline) {
                                                    synchronized (settings.lock) {
                                                        if (settings.pendingRequest == pending) {
                                                            settings.handleTimeout(pending);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        catch (InterruptedException e) {
                                            // Restores the interrupt flag so that callers can
                                            // still see it, and gives up with no token.
                                            Thread.currentThread().interrupt();
                                        }
                                        freshJwt = null;
                                        break waiting;
                                    }
                                    freshJwt = pending.result;
                                }
                                if (freshJwt != null) {
                                    UserSession session = settings.config;
                                    session.ensureLoaded();
                                    // A token that arrives after the session has switched users is
                                    // dropped.
                                    if (!Intrinsics.areEqual(session.userId, userId)) {
                                        freshJwt = null;
                                    }
                                }
                            } else {
                                freshJwt = null;
                            }
                        } else {
                            freshJwt = null;
                        }
                    }
                }
            } else {
                freshJwt = null;
            }
        }
        // A canceled call never gets a rewritten request; that branch goes to DebugLogger.fail and
        // returns null.
        if (!chain.call().isCanceled()) {
            if (freshJwt != null) {
                // Getting back the same token that was rejected counts as no change.
                if (freshJwt.equals(invalidJwt)) {
                    freshJwt = null;
                }
                if (freshJwt != null) {
                    RequestBody body = request.body();
                    if (body == null || body.isOneShot() || body.isDuplex()) {
                        body = null;
                    }
                    if (body != null) {
                        RequestBody requestBody = null;
                        if (body instanceof MultipartBody) {
                            MultipartBody multipart = (MultipartBody) body;
                            List<MultipartBody.Part> parts = multipart.parts();
                            if (parts == null || !parts.isEmpty()) {
                                Iterator<MultipartBody.Part> iterator = parts.iterator();
                                // This scan finds the first JWT part only to decide whether to
                                // rebuild. The rebuild then replaces every part whose disposition
                                // names the field.
                                scan:
                                while (iterator.hasNext()) {
                                    Headers headers = iterator.next().headers();
                                    if (headers != null) {
                                        String contentDisposition = headers.get("Content-Disposition");
                                        if (contentDisposition != null && StringsKt.contains(contentDisposition, "name=\"intercom_user_jwt\"", false)) {
                                            // Keeps the original boundary and multipart type so
                                            // that the rebuilt body has the same framing.
                                            MultipartBody.Builder builder = new MultipartBody.Builder(multipart.boundary()).setType(multipart.type());
                                            for (MultipartBody.Part part : multipart.parts()) {
                                                Headers partHeaders = part.headers();
                                                if (partHeaders != null) {
                                                    String partDisposition = partHeaders.get("Content-Disposition");
                                                    if (partDisposition != null && StringsKt.contains(partDisposition, "name=\"intercom_user_jwt\"", false)) {
                                                        // The replacement keeps the part's headers and media
                                                        // type, and only the content is swapped.
                                                        MediaType mediaType = part.body().contentType();
                                                        builder.addPart(part.headers(), RequestBody.Companion.create(freshJwt, mediaType));
                                                        continue;
                                                    }
                                                }
                                                builder.addPart(part);
                                            }
                                            requestBody = builder.build();
                                            break scan;
                                        }
                                    }
                                }
                            }
                        } else {
                            // The field is overwritten only when the key already exists, and the
                            // new body keeps the original content type.
                            JsonObject jwtJson = JsonBodies.parseObject(body);
                            if (jwtJson != null) {
                                boolean hasJwt = jwtJson.has("intercom_user_jwt");
                                Object matchedJwt = null;
                                if (hasJwt) {
                                    matchedJwt = jwtJson;
                                }
                                if (matchedJwt != null) {
                                    jwtJson.addProperty("intercom_user_jwt", freshJwt);
                                    String json = jwtJson.toString();
                                    if (json != null) {
                                        MediaType mediaType = body.contentType();
                                        requestBody = RequestBody.Companion.create(json, mediaType);
                                    }
                                }
                            }
                        }
                        // Only the body changes; the method, URL, headers and tags come from the
                        // original through newBuilder.
                        if (requestBody != null) {
                            result = request.newBuilder().method(request.method(), requestBody).build();
                        }
                    }
                }
            }
            // A null here means nothing was rewritten, and callers keep their current request.
            return result;
        }
        DebugLogger.fail("Canceled");
        return null;
    }

    @Override  // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        chain.getClass();
        Request request = chain.request();
        // Requests tagged with DirectRequestTag go out unchanged, with no JWT handling at all.
        if (request.tag(DirectRequestTag.class) != null) {
            return chain.proceed(request);
        }
        UserSession session = settings.config;
        session.ensureLoaded();
        String userId = session.userId;
        // The session must have a user id; a null one throws NullPointerException before anything
        // is sent.
        userId.getClass();
        String userJwt = extractUserJwt(request);
        Request refreshedRequest = null;
        if (userJwt != null) {
            JwtManager settings = this.settings;
            settings.getClass();
            Long exp;
            // Only a token that expires within a minute is refreshed up front
            if (settings.jwtProvider == null || (exp = JwtClaims.expiry(userJwt)) == null || exp - System.currentTimeMillis() > 60000L) {
                userJwt = null;
            }
            // For example, a token with exp 30000 ms ahead is refreshed before sending, while one
            // 120000 ms ahead goes out unchanged. A missing expiry or a missing provider also
            // skips this step.
            if (userJwt != null) {
                Request newRequest = refreshRequest(chain, request, userJwt, userId);
                // If no fresh token was found, the original request is still sent.
                if (newRequest != null) {
                    request = newRequest;
                }
            }
        }
        Response response = chain.proceed(request);
        // Only a 400 is inspected; any other status is returned unchanged.
        if (response.code() == 400) {
            boolean isExpiredJwtError = false;
            try {
                // peekBody reads at most 16384 bytes without consuming the response, so the
                // original can still be returned. A read failure is treated as not an
                // expired-token error.
                isExpiredJwtError = Intrinsics.areEqual(ErrorBodies.errorCode(response.peekBody(16384L).string()), "intercom_user_jwt_expired");
            }
            catch (IOException unused) {
            }
            if (isExpiredJwtError) {
                // The JWT is read again from the request actually sent, which may already carry
                // the token refreshed up front.
                String userJwt2 = extractUserJwt(request);
                if (userJwt2 != null) {
                    refreshedRequest = refreshRequest(chain, request, userJwt2, userId);
                }
                TagLogger logger = this.logger;
                // With no replacement, the original 400 response is returned after a warning that
                // asks the app to supply a fresh token.
                if (refreshedRequest == null) {
                    logger.warn("Intercom rejected a request because the user JWT has expired. Call Intercom.client().setUserJwt() with a fresh token, or register a provider with Intercom.client().setUserJwtProvider().");
                    return response;
                }
                logger.info("Replaying a request with a refreshed user JWT");
                // The first response is closed before the replay so that its resources are
                // released. The replay's response is returned as is, with no further retry.
                response.close();
                return chain.proceed(refreshedRequest);
            }
        }
        return response;
    }
}
