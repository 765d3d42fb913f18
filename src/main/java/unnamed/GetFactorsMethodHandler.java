/*
 * Handles the "myAccount#getFactors" channel call by sending a GET, with an Authorization header
 * from the context, to the "factors" segment added to the context's URL builder. The response is
 * parsed as Factors and reduced to its factor list. The outcome reaches the Flutter result through
 * FactorsResponseCallback.
 */
package unnamed;

import com.auth0.android.request.HttpMethod;
import com.auth0.android.request.JsonAdapter;
import com.auth0.android.request.Request;
import com.auth0.android.result.Factors;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import okhttp3.HttpUrl;

public final class GetFactorsMethodHandler implements MyAccountMethodHandler {
    public GetFactorsMethodHandler() {
    }

    @Override
    public final void handle(RequestContext context, MethodCallRequest methodCall, MethodChannel.Result result) {
        HttpUrl url = context.newUrlBuilder().addPathSegment("factors").build();
        // Only the list of factors is kept; the enclosing Factors object is dropped after parsing.
        JsonAdapter<List<Factors.Factor>> converter = reader -> context.jsonParser.fromJson(reader, Factors.class).getFactors();
        Request request = context.requestFactory.createRequest(HttpMethod.GET.INSTANCE, url.toString(), converter, context.requestFactory.client, context.errorAdapter);
        request.addHeader("Authorization", context.authorizationHeader());
        request.start(new FactorsResponseCallback(result));
    }

    @Override
    public final String getMethod() {
        return "myAccount#getFactors";
    }
}
