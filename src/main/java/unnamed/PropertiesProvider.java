/*
 * Supplies event properties on demand for a carrier info collector. Kind 0 returns a map holding
 * only the library name and version, kept in that insertion order; every other kind delegates to
 * collectProperties.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class PropertiesProvider implements Function0 {
    public final int kind;
    public final CarrierInfoCollector collector;

    public PropertiesProvider(CarrierInfoCollector carrierInfoCollector, int kind) {
        this.kind = kind;
        this.collector = carrierInfoCollector;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CarrierInfoCollector collector = this.collector;
        if (kind != 0) {
            return CarrierInfoCollector.collectProperties(collector);
        }
        // A new map is built on each call, so a caller changing it does not affect later calls.
        Map map = new LinkedHashMap<>();
        ConfigProvider config = collector.config;
        map.put("$lib", config.libName);
        map.put("$lib_version", config.libVersion);
        return map;
    }
}
