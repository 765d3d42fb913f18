/*
 * Handles the "auth#loginWithEmail" channel call by reading email and verificationCode from the
 * call's entries and building an email login request. It adds optional scopes, an audience when
 * one is given as a String, and extra parameters when they come as a HashMap. It then starts the
 * request with a callback that reports to the channel result.
 */
package unnamed;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.request.AuthenticationRequest;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class EmailLoginHandler implements MethodHandler
{

	@Override
	public final void handle(AuthenticationAPIClient client, MethodCallRequest methodCall, MethodChannel.Result result)
	{
		HashMap options = methodCall.entries;
		String email = (String)RequiredProperties.getRequired(Arrays.asList(new String [] {"email", "verificationCode"}), options, null, "email");
		Object obj = options.get("verificationCode");
		// Dereferences the code, so a missing verificationCode fails with a NullPointerException
		// before any request is built.
		obj.getClass();
		String code = (String)obj;
		// The passwordless OTP grant for username, otp and realm "email", scope "openid profile
		// email", for the account's client id.
		AuthenticationRequest request = client.loginWithEmail(email, code, "email");
		Object scopes = options.get("scopes");
		// Absent scopes give an empty list, and otherwise the entries are joined with spaces, so
		// [openid, email] becomes "openid email".
		ArrayList scopeList = (ArrayList)(scopes == null ? new ArrayList<>() : scopes);
		request.setScope(String.join(" ", scopeList));
		Object audience = options.get("audience");

		if((audience instanceof String))
		{
			obj = options.get("audience");
			obj.getClass();
			String audience1 = (String)obj;
			request.setAudience(audience1);
		}
		Object parameterValues = options.get("parameters");
		if((parameterValues instanceof HashMap))
		{
			obj = options.get("parameters");
			obj.getClass();
			Map customParameters = (Map)obj;
			request.addParameters(customParameters);
		}
		request.start(new CredentialsCallback(result));
	}
	@Override
	public final String getMethod()
	{
		return "auth#loginWithEmail";
	}
}
