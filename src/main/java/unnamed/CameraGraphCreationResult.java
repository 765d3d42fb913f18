/*
 * Immutable pair of a config and a stream-configuration map, with equals, hashCode and toString
 * all built from both fields.
 */
package unnamed;

import java.util.Map;

public final class CameraGraphCreationResult {
    public final d41 config;
    public final Map streamConfigMap;

    public CameraGraphCreationResult(d41 config, Map streamConfigMap) {
        this.config = config;
        this.streamConfigMap = streamConfigMap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraGraphCreationResult)) {
            return false;
        }
        CameraGraphCreationResult cameraGraphCreationResult = (CameraGraphCreationResult) obj;
        return this.config.equals(cameraGraphCreationResult.config) && this.streamConfigMap.equals(cameraGraphCreationResult.streamConfigMap);
    }

    @Override
    public final int hashCode() {
        // Folds the config hash times 31 with the map hash, matching the two fields equals
        // compares; both fields are dereferenced, so neither may be null.
        return this.streamConfigMap.hashCode() + (this.config.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return FailureWrapper2.appendAndClose(new StringBuilder("CameraGraphCreationResult(config=").append(this.config).append(", streamConfigMap="), this.streamConfigMap, ')');
    }
}
