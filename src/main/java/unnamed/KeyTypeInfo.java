/*
 * Protobuf-lite message exposing a string value, whose default instance is created and registered
 * with ProtoLiteMessage when the class loads; parseFrom decodes bytes starting from that instance.
 */
package unnamed;

public final class KeyTypeInfo extends ProtoLiteMessage {
  public KeyTypeInfo() {
    value_ = "";
  }

  private int bitField0_;
  private String value_;

  public final String getValue() {
    return value_;
  }

  public static KeyTypeInfo parseFrom(byte[] data)
      throws ProtoParseException {
    return (KeyTypeInfo) ProtoLiteMessage.parseFrom(DEFAULT_INSTANCE, data);
  }

  @Override
  public final Object dynamicMethod(int method) {
    // Requests 1 and 3 to 6 return, in turn, the byte 1, message metadata, a new message, a
    // builder and the default instance; any other number reaches the throw below.
    switch (method) {
      case 1: {
        return (byte) 1;
      }
      case 3: {
          Object[] objects = new Object[] {
            "",
            "",
          };
          String info =
              "";
          return new LiteMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return new KeyTypeInfo();
      }
      case 5: {
        return new KeyTypeInfoBuilder(DEFAULT_INSTANCE);
      }
      case 6: {
        return DEFAULT_INSTANCE;
      }
    }
    throw null;
  }

  private static final KeyTypeInfo DEFAULT_INSTANCE;
  static {
    KeyTypeInfo defaultInstance = new KeyTypeInfo();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoLiteMessage.registerDefaultInstance(
      KeyTypeInfo.class, defaultInstance);
  }

}
