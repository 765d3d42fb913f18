/*
 * Runs one of two deferred jobs chosen by kind, with its inputs packed untyped into seven fields.
 * Kind 0 merges a refresh result into the current session token and saves it, but only if the
 * signed-in user is still the same. Every other kind completes an image-analysis step: it builds
 * frame metadata, clamps a crop rectangle, hands the frame to a sink and completes a waiter.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CallbackTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    /**
     * Selects the branch in run: 0 is the token refresh, and any other value takes the image path.
     */
    public final int kind;

    public CallbackTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public final void run() {
        Object setBHolder;
        Object setCHolder;
        Object setDHolder;
        SessionToken original;

        int code = kind;

        if (code == 0) {
            TokenState newState = (TokenState) first;
            original = (SessionToken) second;

            AtomicBoolean refCheck = (AtomicBoolean) third;

            setBHolder = (HashSet) fourth;
            setCHolder = (HashSet) fifth;
            setDHolder = (HashSet) sixth;

            AtomicBoolean guard = (AtomicBoolean) ((TokenRefresher) seventh).refreshing;

            String newToken = (String) newState.token;
            int ttl = newState.expiresAt;
            Long timeVal = (Long) newState.dataAccessExpiration;
            String dataSig = (String) newState.domain;

            try {
                String currentUserId;

                // Nothing is saved when no token is current.
                if (TokenRefresher.tokenManager.getManager().currentToken == null) {
                    return;
                }

                SessionToken current = (SessionToken) TokenRefresher.tokenManager.getManager().currentToken;
                if (current != null) {
                    currentUserId = current.userId;
                } else {
                    currentUserId = null;
                }

                // The user ids are compared by their contents
                if (!Objects.equals(currentUserId, original.userId)) {
                    return;
                }

                // A new token is built only when permissions were refreshed, a token arrived or
                // expiresAt is nonzero. Otherwise the current token is left as it is.
                if (refCheck.get() || newToken != null || ttl != 0) {
                    Date nextExpiry = original.expires;
                    // expiresAt is an absolute time in seconds and takes priority over expiresIn,
                    // which counts seconds from now. For example, expiresIn 3600 gives now plus
                    // 3,600,000 ms. Multiplying by 1000L widens to long first, so int seconds
                    // cannot overflow.
                    if ((newState.expiresAt != 0)) {
                        nextExpiry = new Date(newState.expiresAt * 1000L);
                    } else if (newState.expiresIn != 0) {
                        Date now = new Date();
                        nextExpiry = new Date(now.getTime() + newState.expiresIn * 1000L);
                    }

                    // Each value falls back to the original token's when the refresh gave none.
                    // The three permission sets come from the refresh only when refCheck is true,
                    // and the current time is passed right after the expiry.
                    SessionToken toSave = new SessionToken(
                        newToken != null ? newToken : original.token,
                        original.applicationId,
                        original.userId,
                        (Collection) (refCheck.get() ? setBHolder : original.permissions),
                        (Collection) (refCheck.get() ? setCHolder : original.declinedPermissions),
                        (Collection) (refCheck.get() ? setDHolder : original.expiredPermissions),
                        original.source,
                        nextExpiry,
                        new Date(),
                        timeVal != null ? new Date(timeVal * 1000L) : original.dataAccessExpiration,
                        dataSig != null ? dataSig : original.graphDomain
                    );

                    TokenRefresher.tokenManager.getManager().setCurrentToken(toSave, true);

                    return;
                }

                return;
            } finally {
                // Runs on every exit, including the early returns, so the refresher's refreshing
                // flag is always cleared and a later refresh can start.
                guard.set(false);
            }
        }

        AnalysisPipeline process = (AnalysisPipeline) first;
        ImageFrame srcImg = (ImageFrame) second;
        Matrix matrix = (Matrix) third;
        ImageFrame dstImg = (ImageFrame) fourth;
        Rect cropBounds = (Rect) fifth;
        FrameSink sink = (FrameSink) sixth;
        CameraListCallback waiter = (CameraListCallback) seventh;

        // A detached pipeline fails the waiter with an exception and delivers no frame.
        if (!process.attached) {
            waiter.setException(new AnalysisException("ImageAnalysis is detached"));
            return;
        }

        // Rotation is reported as 0 when rotationApplied is set, and as rotationDegrees otherwise.
        FrameMetadata processing = new FrameMetadata(
            srcImg.getFrameInfo().getTags(),
            srcImg.getFrameInfo().getTimestamp(),
            process.rotationApplied ? 0 : process.rotationDegrees,
            matrix,
            srcImg.getFrameInfo().getState()
        );

        ResizedImageRequest adapted = new ResizedImageRequest(dstImg, null, processing);

        // An empty crop leaves the frame's crop untouched. Otherwise the crop is clipped to the
        // frame, so (-10,-10,50,50) on a 100x100 frame becomes (0,0,50,50). Rect.intersect leaves
        // the rect unchanged when there is no overlap, so the rect is emptied explicitly.
        if (!cropBounds.isEmpty()) {
            Rect target = new Rect(cropBounds);
            boolean fits = target.intersect(0, 0, adapted.width, adapted.height);
            if (!fits) {
                target.setEmpty();
            }

            synchronized (adapted.lock) {
                adapted.setCropRect(target);
            }
        }

        sink.accept(adapted);
        // The waiter completes with null only after the sink has accepted the frame.
        waiter.set(null);
    }
}
