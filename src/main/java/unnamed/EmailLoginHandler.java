package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EmailLoginHandler implements AuthMethodHandler
{

	@Override
	public final void handle(AuthClient client, LookupCache lookup, io.flutter.plugin.common.a result)
	{
		HashMap options = lookup.options;
		String str = (String)StringAppender.getRequired(BlockListFactory.listOf(new String [] {"email", "verificationCode"}), options, null, "email");
		Object obj = options.get("verificationCode");
		// A missing verificationCode throws NullPointerException here, before any request is
		// built.
		obj.getClass();
		String code = (String)obj;
		String clientId = client.account.clientId;
		String emailLoginType = "email";
		LinkedHashMap parameterMap = new LinkedHashMap<>();
		RequestParameters parameters = new RequestParameters(parameterMap);
		parameters.setScope("openid profile email");
		parameters.put("client_id", clientId);
		parameters.put("username", str);
		parameters.put("grant_type", "http://auth0.com/oauth/grant-type/passwordless/otp");
		parameters.put("otp", code);
		parameters.put("realm", emailLoginType);

		PendingRequest request = client.newRequest(MapConversions.toMap(parameters.values));
		ParameterBuilder apiImpl = (ParameterBuilder)request.parameters;
		Object scopes = options.get("scopes");
		// Without scopes, the scope set on the request is an empty string. A value that is not an
		// ArrayList throws ClassCastException.
		ArrayList scopeList = (ArrayList)(scopes == null ? new ArrayList<>() : scopes);
		String filterKey = " ";
		apiImpl.set("scope", CollectionUtilsKt.joinToString(scopeList, filterKey, null, null, null, 62));
		Object audience = options.get("audience");

		// A non-string audience is ignored silently.
		if((audience instanceof String))
		{
			obj = options.get("audience");
			obj.getClass();
			String audience1 = (String)obj;
			apiImpl.set("audience", audience1);
		}
		Object parameterValues = options.get("parameters");
		// Only a HashMap is merged; other map types are skipped.
		if((parameterValues instanceof HashMap))
		{
			obj = options.get("parameters");
			obj.getClass();
			Map customParameters = (Map)obj;
			apiImpl.setAll(customParameters);
		}
		// The Flutter result is answered from the callback, not when this method returns.
		request.start(new CredentialsCallback(result));
	}
	@Override
	public final String getMethod()
	{
		return "auth#loginWithEmail";
	}
}
