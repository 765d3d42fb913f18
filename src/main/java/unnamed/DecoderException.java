/*
 * Wraps a decoder's IllegalStateException. The message names the decoder, or shows null when no
 * DecoderInfo is given, and errorCode keeps a MediaCodec.CodecException's error code, or 0 for any
 * other exception.
 */
package unnamed;

import android.media.MediaCodec;

public class DecoderException extends WrappedException2 {
    public final int errorCode;

    public DecoderException(IllegalStateException illegalStateException, DecoderInfo decoderInfo) {
        super("Decoder failed: " + (decoderInfo == null ? null : decoderInfo.name), illegalStateException);
        boolean isCodecException = illegalStateException instanceof MediaCodec.CodecException;
        if (isCodecException) {
            ((MediaCodec.CodecException) illegalStateException).getDiagnosticInfo();
        }
        this.errorCode = isCodecException ? ((MediaCodec.CodecException) illegalStateException).getErrorCode() : 0;
    }
}
