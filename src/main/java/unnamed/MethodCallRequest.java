package unnamed;

import com.auth0.android.Auth0;

import java.util.HashMap;

/**
 * An auth0_flutter channel call: the Auth0 account it is for (request) and its arguments (entries). Both fields are
 * mutable and unset until assigned.
 */
public final class MethodCallRequest {
   public Auth0 request;
   public HashMap entries;
}
