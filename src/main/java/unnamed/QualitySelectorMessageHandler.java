package unnamed;

import android.util.Log;
import android.util.Size;

import io.flutter.plugins.camerax.VideoQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Handles one kind of host message, chosen by mode: 0 registers a selector for a single quality, 1
 * registers a selector for a list of qualities, and any other value looks up a quality's video
 * size. Every path replies exactly once.
 */
public final class QualitySelectorMessageHandler implements HostMessageHandler {
    public final int mode;
    public final QualitySelectorProxyApi api;

    public QualitySelectorMessageHandler(QualitySelectorProxyApi proxyApi, int i) {
        this.mode = i;
        this.api = proxyApi;
    }

    @Override // unnamed.HostMessageHandler
    public final void handle(Object obj, ScrollState scrollState) {
        List arrayList;
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                // Arguments arrive by position: the instance identifier, the quality, then an
                // optional fallback rule. A null fallback rule becomes NONE.
                long longValue = (Long) list.get(0);
                VideoQuality qualityArg = (VideoQuality) list.get(1);
                FallbackRule fallbackStrategyArg = (FallbackRule) list.get(2);
                try {
                    InstanceRegistry instanceRegistry = this.api.registrar.instanceManager;
                    QualityLevel quality = QualitySelectorProxyApi.toQuality(qualityArg);
                    FallbackRule fallbackStrategy = fallbackStrategyArg == null ? FallbackRule.NONE : fallbackStrategyArg;
                    Checks.checkNotNull(quality, "quality cannot be null");
                    Checks.checkNotNull(fallbackStrategy, "fallbackStrategy cannot be null");
                    // A quality outside QualityLevel.ALL is rejected here and reported as an error
                    // reply. The message text is built even when the check passes.
                    Checks.checkArgument("Invalid quality: " + quality, QualityLevel.ALL.contains(quality));
                    VideoQualitySelector selector = new VideoQualitySelector(Collections.singletonList(quality), fallbackStrategy);
                    // The selector is stored under the caller's identifier. Success replies with a
                    // one-element list holding null.
                    instanceRegistry.addInstance(longValue, selector);
                    arrayList = BlockListFactory.singletonListOf(null);
                } catch (Throwable th) {
                    if (th instanceof HostApiError) {
                        HostApiError error = (HostApiError) th;
                        // A HostApiError keeps its own code, message and details. Any other
                        // throwable is reported as its simple class name, its toString text, and
                        // its cause plus stack trace.
                        arrayList = BlockListFactory.listOfAll(new Object[]{error.code, error.message, error.details});
                    } else {
                        arrayList = BlockListFactory.listOfAll(new String[]{th.getClass().getSimpleName(), th.toString(),
                                TextConcat.join("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                scrollState.reply(arrayList);
                return;
            case 1:
                List list2 = (List) obj;
                long longValue2 = (Long) list2.get(0);
                List qualityListArg = (List) list2.get(1);
                FallbackRule fallbackStrategyArg2 = (FallbackRule) list2.get(2);
                try {
                    InstanceRegistry instanceRegistry2 = this.api.registrar.instanceManager;
                    List arrayList2 = new ArrayList();
                    Iterator it = qualityListArg.iterator();
                    while (it.hasNext()) {
                        // Qualities are converted in list order, and that order is kept in what
                        // ofQualities receives.
                        arrayList2.add(QualitySelectorProxyApi.toQuality((VideoQuality) it.next()));
                    }
                    VideoQualitySelector selector2 = fallbackStrategyArg2 == null ? VideoQualitySelector.ofQualities(arrayList2, FallbackRule.NONE) : VideoQualitySelector.ofQualities(arrayList2, fallbackStrategyArg2);
                    instanceRegistry2.addInstance(longValue2, selector2);
                    arrayList = BlockListFactory.singletonListOf(null);
                } catch (Throwable th2) {
                    if (th2 instanceof HostApiError) {
                        HostApiError error = (HostApiError) th2;
                        arrayList = BlockListFactory.listOfAll(new Object[]{error.code, error.message, error.details});
                    } else {
                        arrayList = BlockListFactory.listOfAll(new String[]{th2.getClass().getSimpleName(), th2.toString(),
                                TextConcat.join("Cause: ", th2.getCause(), ", Stacktrace: ", Log.getStackTraceString(th2))});
                    }
                }
                scrollState.reply(arrayList);
                return;
            default:
                List list3 = (List) obj;
                CameraInfoHandle cameraInfoArg = (CameraInfoHandle) list3.get(0);
                VideoQuality qualityArg2 = (VideoQuality) list3.get(1);
                // size stays null when no profiles exist for the default dynamic range or none
                // match the quality. The reply then carries null instead of an error.
                Size size = null;
                try {
                    QualityLevel quality2 = QualitySelectorProxyApi.toQuality(qualityArg2);
                    Checks.checkArgument("Invalid quality: " + quality2, QualityLevel.ALL.contains(quality2));
                    InternalCameraInfo internalCameraInfo = (InternalCameraInfo) cameraInfoArg;
                    VideoCapabilitySource capabilities = RecorderController.videoCapabilitiesOf(1, cameraInfoArg);
                    internalCameraInfo.resolveImplementation();
                    QualityProfiles profiles = capabilities.forDynamicRange(DynamicRangeSpec.DEFAULT);
                    if (profiles != null) {
                        EncoderProfile profile = profiles.profileFor(quality2);
                        if (profile != null) {
                            size = profile.video.size();
                        }
                    }
                    arrayList = BlockListFactory.singletonListOf(size);
                } catch (Throwable th3) {
                    if (th3 instanceof HostApiError) {
                        HostApiError error = (HostApiError) th3;
                        arrayList = BlockListFactory.listOfAll(new Object[]{error.code, error.message, error.details});
                    } else {
                        arrayList = BlockListFactory.listOfAll(new String[]{th3.getClass().getSimpleName(), th3.toString(),
                                TextConcat.join("Cause: ", th3.getCause(), ", Stacktrace: ", Log.getStackTraceString(th3))});
                    }
                }
                scrollState.reply(arrayList);
                return;
        }
    }
}
