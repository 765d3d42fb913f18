/*
 * Holds a protobuf-lite key message with an integer version and a byte-sequence key value, plus
 * the static plumbing the lite runtime uses to build, parse and describe it. One default instance
 * is created and registered with FrameHolder when the class loads, and parseFrom, newBuilder and
 * parser all start from it. dynamicMethod answers the runtime's requests with new instances,
 * builders, the default instance, field metadata or a lazily created shared parser.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/** Protobuf message holding a format version and a key value. */
public final class AesGcmSivKey extends FrameHolder {
  public AesGcmSivKey() {
    // Starts the key value at ByteSequence.EMPTY so a freshly constructed message does not return
    // null from getKeyValue.
    keyValue_ = ByteSequence.EMPTY;
  }

  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;

  public final int getVersion() {
    return version_;
  }

  public static final int KEY_VALUE_FIELD_NUMBER = 2;
  private ByteSequence keyValue_;

  public final ByteSequence getKeyValue() {
    return keyValue_;
  }

  public final void setKeyValue(LiteralByteSequence value) {
    keyValue_ = value;
  }


  public static AesGcmSivKey parseFrom(
      ByteSequence data,
      ProtoExtensionRegistry extensionRegistry)
      throws InvalidProtoException {
    return (AesGcmSivKey) FrameHolder.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static AesGcmSivKeyBuilder newBuilder() {
    return (AesGcmSivKeyBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static ProtoParser parser() {
    return DEFAULT_INSTANCE.getParser();
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AesGcmSivKey();
      }
      case NEW_BUILDER: {
        return new AesGcmSivKeyBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "version_",
            "keyValue_",
          };
          String info =
              "";
          return new MessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile read skips the lock once a parser exists, and the
        // second read inside the lock stops two threads from each creating and publishing a
        // parser.
        ProtoParser parser = PARSER;
        if (parser == null) {
          synchronized (AesGcmSivKey.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser =
                      new DefaultProtoParser();
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    default:
      throw null;
  }
}

  private static final AesGcmSivKey DEFAULT_INSTANCE;
  static {
    AesGcmSivKey defaultInstance = new AesGcmSivKey();
    DEFAULT_INSTANCE = defaultInstance;
    FrameHolder.registerDefaultInstance(
      AesGcmSivKey.class, defaultInstance);
  }

  private static volatile ProtoParser PARSER;

}
