/*
 * Sends at most one reply for a Flutter platform message back through FlutterJNI, using the stored
 * replyId. An AtomicBoolean lets only the first reply call through.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlatformMessageReply implements ReplyCallback {
    public final FlutterJNI flutterJni;
    public final int replyId;
    public final AtomicBoolean replied = new AtomicBoolean(false);

    public PlatformMessageReply(FlutterJNI flutterJNI, int replyId) {
        this.flutterJni = flutterJNI;
        this.replyId = replyId;
    }

    @Override
    public final void reply(ByteBuffer bytes) {
        // getAndSet flips the flag atomically, so even with concurrent callers exactly one
        // forwards its bytes. Every later call reaches Logger5.fail.
        if (!replied.getAndSet(true)) {
            int replyId = this.replyId;
            FlutterJNI flutterJni = this.flutterJni;

            // A null buffer becomes the empty-response callback rather than a zero-length payload.
            if (bytes == null) {
                flutterJni.invokePlatformMessageEmptyResponseCallback(replyId);
            } else {
                // The buffer's current position is passed as the byte count. For example, a buffer
                // written with 12 bytes and not flipped reports 12.
                flutterJni.invokePlatformMessageResponseCallback(replyId, bytes, bytes.position());
            }
            return;
        }

        Logger5.fail("Reply already submitted");
    }
}
