package unnamed;

import okhttp3.HttpUrl;

/**
 * Serves the "myAccount#getFactors" method with an authorized request to the factors path.
 */
public final class GetFactorsMethodHandler implements MethodHandler {
    public GetFactorsMethodHandler() {
    }

    @Override
    public final void handle(RequestContext context, LookupCache mfaApiClientFactory, io.flutter.plugin.common.a result) {
        // Appends a single "factors" segment, so a base ending in /api yields .../api/factors.
        HttpUrl baseUrl = context.baseUrlBuilder().addPathSegment("factors").build();
        PlatformBridge2 converter = new PlatformBridge2(21, context);
        HttpCall client = context.client.newCall(baseUrl.toString(), converter, context.callOptions);
        client.addHeader("Authorization", context.authorizationHeader());
        client.enqueue(new FactorsResponseCallback(result));
    }

    @Override
    public final String getMethod() {
        return "myAccount#getFactors";
    }
}
