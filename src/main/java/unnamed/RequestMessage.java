/*
 * Lite protobuf-style message with a status field and two lists, whose one dispatch method answers
 * the runtime's numbered requests. The default instance is registered with the base class when the
 * class loads.
 */
package unnamed;

public final class RequestMessage extends LiteMessage {
  private static final RequestMessage DEFAULT_INSTANCE = new RequestMessage();
  private int bitField0;
  private int status;
  private ProtoList primaryList;
  private ProtoList secondaryList;

  static {
    LiteMessage.registerDefaultInstance(RequestMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dispatch(int i) {
    // Codes are shifted down by one: code 1 yields the byte 1, code 3 the field layout, code 4 a
    // new empty message, code 5 a builder seeded from the default, and code 6 the default itself;
    // any other code throws.
    int op = i - 1;
    if (op != 0) {
      if (op != 2) {
        if (op != 3) {
          if (op != 4) {
            if (op != 5) {
              throw null;
            }
            return DEFAULT_INSTANCE;
          }
          return new RequestMessageBuilder(DEFAULT_INSTANCE);
        }
        return new RequestMessage();
      }
      Object[] fields = new Object[] {
          "",
          "",
          "",
          "",
          StatusVerifier.INSTANCE,
      };
      return new MessageLayout(DEFAULT_INSTANCE,
          "",
          fields);
    }
    return (byte) 1;
  }
}
