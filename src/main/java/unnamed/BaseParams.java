package unnamed;

import java.util.HashMap;

/** The parameters every messenger request starts from: its user and, when one is held, the user JWT. */
public final class BaseParams {
    public final UserIdentity identity;

    public BaseParams(UserIdentity identity) {
        this.identity = identity;
    }

    public HashMap<String, Object> paramMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user", identity.paramMap());
        if (!identity.session.userJwt.isEmpty()) params.put("intercom_user_jwt", identity.session.userJwt);
        return params;
    }
}
