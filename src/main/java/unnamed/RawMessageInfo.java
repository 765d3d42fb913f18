/*
 * Holds a protobuf message's default instance, info string and objects, and decodes a flags value
 * from the start of the info string to report the message's syntax.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.ProtoSyntax;

public final class RawMessageInfo {
  public final ProtoMessage defaultInstance;
  public final int flags;
  public final Object[] objects;
  public final String info;

  public RawMessageInfo(GeneratedProtoMessage defaultInstance, String info, Object objects[]) {
    this.defaultInstance = defaultInstance;
    this.info = info;
    this.objects = objects;

    // Flags are stored in the leading characters, 13 bits per character while the character is >= 0xD800.
    char charAt = info.charAt(0);
    // info needs at least one character; a first character below 0xD800 is the whole flags value.
    if (charAt < '\ud800') {
      this.flags = charAt;
      return;
    }

    // For example, 0xE001 followed by 0x0002 gives flags 1 | (2 << 13) = 16385.
    int i = charAt & 0x1fff;
    int i2 = 13;
    int i3 = 1;
    while (true) {
      int i4 = i3 + 1;
      char charAt2 = info.charAt(i3);
      if (charAt2 < '\ud800') {
        this.flags = i | (charAt2 << i2);
        return;
      }
      i |= (charAt2 & 0x1fff) << i2;
      i2 += 13;
      i3 = i4;
    }
  }
  
    public final ProtoSyntax getSyntax() {
        int i = this.flags;
        // Bit 1 means PROTO2 and takes priority over bit 4, which means EDITIONS; with neither set
        // the result is PROTO3.
        return (i & 1) != 0 ? ProtoSyntax.PROTO2 : (i & 4) == 4 ? ProtoSyntax.EDITIONS : ProtoSyntax.PROTO3;
    }
}
