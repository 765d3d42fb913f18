package unnamed;

import okhttp3.HttpUrl;

public final class DeleteAuthMethodHandler implements MethodHandler {
    @Override
    public final void handle(final RequestContext requestContext, final LookupCache lookupCache, final io.flutter.plugin.common.a result) {
        // The "id" argument becomes a single path segment after "authentication-methods".
        // addPathSegment percent-encodes it, so a slash in the id adds no segment.
        final String id = (String) StringAppender.readArgument(ArgumentKeys.of("id"), lookupCache.arguments, null, "id");
        final HttpUrl build = requestContext.urlBuilder().addPathSegment("authentication-methods").addPathSegment(id).build();
        final EventSink eventSink = new EventSink(5);
        final HttpClient client = requestContext.client;
        final String urlString = build.toString();
        final Executor2 executor = requestContext.executor;
        final HttpCall call = client.newCall(HttpMethod2.DELETE, urlString, eventSink, client.options, executor);
        // The context's authorization goes on every delete request. enqueue runs the call
        // asynchronously, and the result is reported through the callback.
        call.addHeader("Authorization", requestContext.authorization());
        call.enqueue(new ResultCallback3(result));
    }

    @Override
    public final String getMethod() {
        return "myAccount#deleteAuthenticationMethod";
    }
}
