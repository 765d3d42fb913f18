package unnamed;

import java.util.Map;

import org.json.JSONObject;

/** A messenger API request's parameters, sent as its JSON body. */
public final class ParamsBody {
    public final Map<String, ?> params;

    public ParamsBody(Map<String, ?> params) {
        this.params = params;
    }

    public String toJson() {
        return new JSONObject(params).toString();
    }
}
