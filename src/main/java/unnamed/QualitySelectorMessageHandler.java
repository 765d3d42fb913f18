/*
 * Handles Flutter channel messages for CameraX quality selectors, with mode choosing the
 * operation. Mode 0 builds a selector for one quality, mode 1 builds one for a list of qualities,
 * and any other mode looks up the video resolution a camera has for a quality. Modes 0 and 1 store
 * the new QualitySelector in the proxy API's instance manager under the identifier sent with the
 * message. Each message gets exactly one reply: a one-element list holding the result, or a
 * three-element error list.
 */
package unnamed;

import android.util.Log;
import android.util.Size;

import androidx.camera.core.CameraInfo;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.core.util.Preconditions;

import billing.PlatformException;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.camerax.VideoQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class QualitySelectorMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
    /**
     * Fixed per instance, so each handler serves only one kind of message.
     */
    public final int mode;
    public final QualitySelectorProxyApi api;

    public QualitySelectorMessageHandler(QualitySelectorProxyApi proxyApi, int mode) {
        this.mode = mode;
        this.api = proxyApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        List replyList;
        switch (this.mode) {
            case 0:
                // The message is a list holding the identifier as any Number, then the
                // VideoQuality, then an optional FallbackStrategy. These casts run before the try,
                // so a malformed message throws out of onMessage instead of becoming an error
                // reply.
                List args = (List) message;
                long identifierArg = ((Number) args.get(0)).longValue();
                VideoQuality qualityArg = (VideoQuality) args.get(1);
                FallbackStrategy fallbackStrategyArg = (FallbackStrategy) args.get(2);
                try {
                    InstanceManager instanceRegistry = this.api.registrar.instanceManager;
                    Quality quality = QualitySelectorProxyApi.toQuality(qualityArg);
                    // A missing strategy becomes FallbackStrategy.NONE, which means the selector
                    // does not fall back to another quality.
                    FallbackStrategy fallbackStrategy = fallbackStrategyArg == null ? FallbackStrategy.NONE : fallbackStrategyArg;
                    Preconditions.checkNotNull(quality, "quality cannot be null");
                    Preconditions.checkNotNull(fallbackStrategy, "fallbackStrategy cannot be null");
                    // A quality outside Quality.ALL is rejected here and reported as an error
                    // reply. The message text is built even when the check passes.
                    Preconditions.checkArgument(Quality.ALL.contains(quality), "Invalid quality: " + quality);
                    QualitySelector selector = new QualitySelector(Collections.singletonList(quality), fallbackStrategy);
                    // The selector is stored only after every check passes, so a rejected request
                    // stores nothing under the identifier.
                    instanceRegistry.addInstance(identifierArg, selector);
                    // A list holding a single null is the success reply for calls that return
                    // nothing.
                    replyList = Collections.singletonList(null);
                } catch (Throwable th) {
                    if (th instanceof PlatformException) {
                        PlatformException error = (PlatformException) th;
                        // A PlatformException keeps its own code, message and details. Any other
                        // throwable is reported as its simple class name, its toString text, and
                        // its cause plus stack trace.
                        replyList = Arrays.asList(new Object[]{error.getCode(), error.getMessage(), error.getDetails()});
                    } else {
                        replyList = Arrays.asList(new String[]{th.getClass().getSimpleName(), th.toString(),
                                "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th)});
                    }
                }
                reply.reply(replyList);
                return;
            case 1:
                List args2 = (List) message;
                // The layout matches mode 0, except that the second element is a list of
                // VideoQuality values. They are converted one by one in their given order, and a
                // null list throws inside the try and becomes an error reply.
                long identifierArg2 = ((Number) args2.get(0)).longValue();
                List qualityListArg = (List) args2.get(1);
                FallbackStrategy fallbackStrategyArg2 = (FallbackStrategy) args2.get(2);
                try {
                    InstanceManager instanceRegistry2 = this.api.registrar.instanceManager;
                    List qualities = new ArrayList();
                    Iterator it = qualityListArg.iterator();
                    while (it.hasNext()) {
                        qualities.add(QualitySelectorProxyApi.toQuality((VideoQuality) it.next()));
                    }
                    // As in mode 0, a missing strategy is replaced by FallbackStrategy.NONE before
                    // the selector is built.
                    QualitySelector selector2 = fallbackStrategyArg2 == null ? QualitySelector.ofQualities(qualities, FallbackStrategy.NONE) : QualitySelector.ofQualities(qualities, fallbackStrategyArg2);
                    instanceRegistry2.addInstance(identifierArg2, selector2);
                    replyList = Collections.singletonList(null);
                } catch (Throwable th2) {
                    if (th2 instanceof PlatformException) {
                        PlatformException error = (PlatformException) th2;
                        replyList = Arrays.asList(new Object[]{error.getCode(), error.getMessage(), error.getDetails()});
                    } else {
                        replyList = Arrays.asList(new String[]{th2.getClass().getSimpleName(), th2.toString(),
                                "Cause: " + th2.getCause() + ", Stacktrace: " + Log.getStackTraceString(th2)});
                    }
                }
                reply.reply(replyList);
                return;
            default:
                List args3 = (List) message;
                // Here the first element is the CameraInfo itself rather than an identifier, and
                // nothing is stored in the instance manager.
                CameraInfo cameraInfoArg = (CameraInfo) args3.get(0);
                VideoQuality qualityArg2 = (VideoQuality) args3.get(1);
                // size stays null when the camera has no video size of the quality. The reply then
                // carries null instead of an error.
                Size size = null;
                try {
                    // A quality outside Quality.ALL fails the check and becomes an error reply
                    // through the catch, not a null result.
                    Quality quality2 = QualitySelectorProxyApi.toQuality(qualityArg2);
                    Preconditions.checkArgument(Quality.ALL.contains(quality2), "Invalid quality: " + quality2);
                    size = QualitySelector.getResolution(cameraInfoArg, quality2);
                    replyList = Collections.singletonList(size);
                } catch (Throwable th3) {
                    if (th3 instanceof PlatformException) {
                        PlatformException error = (PlatformException) th3;
                        replyList = Arrays.asList(new Object[]{error.getCode(), error.getMessage(), error.getDetails()});
                    } else {
                        replyList = Arrays.asList(new String[]{th3.getClass().getSimpleName(), th3.toString(),
                                "Cause: " + th3.getCause() + ", Stacktrace: " + Log.getStackTraceString(th3)});
                    }
                }
                reply.reply(replyList);
                return;
        }
    }
}
