/*
 * Encodes a ClientEventWrapper by adding its event as a single field to the encoder context,
 * through the shared INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class MessagingClientEventEncoder implements EntityEncoder {

    public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();
    public static final EncodedField DESCRIPTOR;

    static {
        // Runs once at class load: the descriptor carries tag 1, stored under the ProtoTag.class
        // key.
        TagBuilder tagBuilder = TagBuilder.create();
        tagBuilder.tag = 1;
        HashMap map = EncodingUtil.mapOf(ProtoTag.class, tagBuilder.build());
        DESCRIPTOR = new EncodedField("messagingClientEvent", EncodingUtil.copyOf(map));
    }

    @Override
    public final void encode(Object objj, Object objEncoder) throws IOException {
        // Any other object type fails this cast with ClassCastException.
        ClientEventWrapper wrapper = (ClientEventWrapper) objj;
        ((EncoderContext) objEncoder).add(DESCRIPTOR, wrapper.event);
    }
}
