package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public final class ResetPasswordHandler implements MethodHandler {
    @Override
    public final String getMethod() {
        return "auth#resetPassword";
    }

    @Override
    public final void handle(AuthClient context, LookupCache call, io.flutter.plugin.common.a result) {
        List<String> keys;

        keys = CollectionIndices.listOf(new String[]{"email", "connection"});
        // email must be present in the call entries. connection is read without that check, so it
        // may be null and is still sent.
        String email = (String) ToStringHelper.getRequired(keys, (HashMap) call.entries, null, "email");

        String connection = (String) ((HashMap) call.entries).get("connection");

        // The result is the account domain with /dbconnections/change_password appended.
        HttpUrl resetPasswordUrl = HttpUrl.Companion.get(context.account.domainUrl.toString())
            .newBuilder()
            .addPathSegment("dbconnections")
            .addPathSegment("change_password")
            .build();

        String clientId = context.account.clientId;

        Map data = new LinkedHashMap();
        data.put("email", email);
        data.put("client_id", clientId);
        data.put("connection", connection);
        data = CountryCodeNormalizer.toMap(data);

        String host = resetPasswordUrl.toString();

        BundleList httpCall = context.requestFactory.createRequest(host, new FrameCaptureHelper(0xb), null);
        httpCall.addParameters(data);

        // Extra parameters are added only when the entry is a HashMap. They are added after email,
        // client_id and connection.
        if (((HashMap) call.entries).get("parameters") instanceof HashMap) {
            Map parameters = (Map) ((HashMap) call.entries).get("parameters");
            httpCall.addParameters(parameters);
        }

        ResetPasswordCallback callback = new ResetPasswordCallback(result);
        httpCall.start(callback);
    }
}
