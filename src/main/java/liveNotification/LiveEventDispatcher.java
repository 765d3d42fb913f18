/*
 * Forwards a named live notification event and its property map to the data pipeline's track call,
 * and reports whether it was sent. When no pipeline is available, or when the caller demands an
 * identified user and none is present, the event is logged and dropped with false.
 */
package liveNotification;

import app.capture2.Strings;
import app.compose.pipeline.SettingsRepository;
import app.config.AppConfig;
import app.pipeline.DataPipeline;

import java.util.Map;

public final class LiveEventDispatcher {
    /**
     * Invoked again on every dispatch, so a pipeline that becomes available later is picked up.
     */
    public final Tf.a_2 pipelineProvider = new SettingsRepository(12);

    public final boolean dispatch(String str, Map map, boolean z) {
        DataPipeline dataPipeline = (DataPipeline) pipelineProvider.invoke();
        if (dataPipeline == null) {
            Strings.log("Data pipeline unavailable; dropping live notification event '", str, "'.", AppConfig.instance.logTag());
            return false;
        }
        // When z is false, the identity check is skipped entirely.
        if (z) {
            // an explicit flag wins; otherwise a non-empty user id counts as identified
            Boolean identified = dataPipeline.identified;
            boolean hasIdentifiedUser;
            if (identified != null) {
                hasIdentifiedUser = identified;
            } else {
                String userId = dataPipeline.session.user.userId;
                // For example, identified set to false blocks the event even when a user id is
                // present.
                hasIdentifiedUser = userId != null && userId.length() != 0;
            }
            if (!hasIdentifiedUser) {
                Strings.log("Live notifications require an identified user; dropping event '", str, "'.", AppConfig.instance.logTag());
                return false;
            }
        }
        dataPipeline.track(str, map);
        return true;
    }
}
