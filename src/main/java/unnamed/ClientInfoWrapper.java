/*
 * An immutable value pair of a client type and Android client details, with equals, hashCode and
 * toString all based on those two fields.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;

public final class ClientInfoWrapper extends ValueHolder2 {

  public final ClientInfo.ClientType clientType;

  public final AndroidClientDetails androidClientInfo;

  public ClientInfoWrapper(ClientInfo.ClientType clientType, AndroidClientDetails androidClientInfo) {
    this.clientType = clientType;
    this.androidClientInfo = androidClientInfo;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ValueHolder2) {
      ValueHolder2 that = (ValueHolder2) o;
      // clientType may be null and is compared null-safely, while androidClientInfo is
      // dereferenced directly, so it is expected to be non-null.
      return (this.clientType == null ? ((ClientInfoWrapper) that).clientType == null : this.clientType.equals(((ClientInfoWrapper) that).clientType))
           && this.androidClientInfo.equals(((ClientInfoWrapper) that).androidClientInfo);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts at 1 and mixes in each field by multiplying by 1000003 and then applying XOR; a null
    // clientType contributes 0, leaving 1000003 before the second multiply.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (clientType == null) ? 0 : clientType.hashCode();
    h$ *= 1000003;
    h$ ^= androidClientInfo.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    return "ClientInfo{"
         + "clientType=" + clientType + ", "
         + "androidClientInfo=" + androidClientInfo
        + "}";
  }

}
