package unnamed;

import com.auth0.android.myaccount.AuthenticationMethodType;

import okhttp3.HttpUrl;

public final class MyAccountAuthMethodsHandler implements MethodHandler {
    @Override
    public final String getMethod() {
        return "myAccount#getAuthenticationMethods";
    }

    @Override
    public final void handle(RequestContext context, LookupCache call, io.flutter.plugin.common.a result) {
        // A missing or non-string "type" is ignored.
        Object type = call.entries.get("type");
        String filter = null;
        if (type instanceof String) {
            filter = (String) type;
        }
        AuthenticationMethodType target = null;
        if (filter != null) {
            // Only a known AuthenticationMethodType becomes a filter. An unknown type gives an
            // unfiltered request.
            for (AuthenticationMethodType candidate : AuthenticationMethodType.values()) {
                if (StringUtils.areEqual(candidate.getType(), filter)) {
                    target = candidate;
                    break;
                }
            }
        }
        HttpUrl.Builder urlBuilder = context.newUrlBuilder();
        urlBuilder.addPathSegment("authentication-methods");
        if (target != null) {
            urlBuilder.addQueryParameter("type", target.getType());
        }
        HttpUrl requestUrl = urlBuilder.build();
        ResponseAdapter cb = new ResponseAdapter(context);
        ApiRequest request = context.requestFactory.create(requestUrl.toString(), cb, context.options);
        // Every request carries the context's authorization header.
        request.header("Authorization", context.authorization());
        request.start(new AuthMethodsCallback(result));
    }
}
