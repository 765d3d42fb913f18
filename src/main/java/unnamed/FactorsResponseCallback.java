/*
 * Turns the factor list into channel-friendly maps and sends it back as the method's success
 * value.
 */
package unnamed;

import com.auth0.android.result.Factors;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Answers "myAccount#getFactors": each factor's type and usage, else the API error. */
public final class FactorsResponseCallback extends ChannelCallback<List<Factors.Factor>> {
    public FactorsResponseCallback(MethodChannel.Result result) {
        super(result);
    }

    @Override
    public void onSuccess(List<Factors.Factor> factors) {
        // Each map keeps its keys in insertion order: type first, then usage. An empty factor list
        // answers with an empty list.
        List<Map<String, Object>> values = new ArrayList<>();
        for (Factors.Factor factor : factors) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("type", factor.type);
            value.put("usage", factor.usage);
            values.add(value);
        }
        result.success(values);
    }
}
