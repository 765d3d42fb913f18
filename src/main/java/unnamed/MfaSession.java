package unnamed;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.request.internal.RequestFactory;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * A second-factor step of an Auth0 login: the account's client and Authentication API, the mfa_token
 * that the login was refused with (mfa_required), and the requests that carry it.
 */
public final class MfaSession {
    public final String clientId;
    public final String baseUrl;
    public final String mfaToken;
    public final Gson jsonAdapter;
    public final Lazy<RequestFactory<AuthenticationException>> requestFactory;

    public MfaSession(Auth0 account, String mfaToken, Gson gson) {
        this.clientId = account.getClientId();
        this.baseUrl = account.getDomainUrl();
        this.mfaToken = mfaToken;
        this.jsonAdapter = gson;
        this.requestFactory = LazyKt.lazy(() -> {
            RequestFactory<AuthenticationException> factory = new RequestFactory<>(account.getNetworkingClient(), RequestContext.authenticationErrors(gson));
            factory.setAuth0ClientInfo(account.getAuth0UserAgent().getValue());
            return factory;
        });
    }
}
