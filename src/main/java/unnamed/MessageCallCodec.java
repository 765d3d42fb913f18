/*
 * Codec contract for Flutter platform channels: it turns messages, method calls and error
 * responses into ByteBuffers and back. Only encodeStringPair declares an IOException.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface MessageCallCodec {
    Object decodeMessage(ByteBuffer byteBuffer);

    MethodCall decodeMethodCall(ByteBuffer byteBuffer);

    ByteBuffer encodeErrorResponse(String errorCode, Object data, String detailedErrorCode);

    ByteBuffer encodeMessage(Object message);

    ByteBuffer encodeMethodCall(MethodCall methodCall);

    ByteBuffer encodeStringPair(String method, String detailedErrorCode) throws IOException;
}
