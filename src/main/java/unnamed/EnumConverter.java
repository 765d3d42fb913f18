package unnamed;

import com.google.android.gms.common.api.Status;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Converts between proto enums and object enums by looking them up in two
 * weakly keyed maps.
 */
public final class EnumConverter {
  public final Map enumByProto;
  public final Map protoByEnum;

  /** Constructs a new EnumConverter. */
  public EnumConverter() {
    // Weak keys let an entry drop once its key is no longer referenced elsewhere. The synchronized
    // wrapper guards single calls, not iteration.
    this.protoByEnum = Collections.synchronizedMap(new WeakHashMap<>());
    this.enumByProto = Collections.synchronizedMap(new WeakHashMap<>());
  }

  /** Converts a Java enum to a proto enum. */
  public Object toProto(Enum jsEnum) throws GeneralSecurityException {
    Object enumProto = protoByEnum.get(jsEnum);
    if (enumProto != null) {
      return enumProto;
    } else {
      SecurityErrors.raise(jsEnum, "Unable to convert proto enum: ");
      return null;
    }
  }

  /** Converts a proto enum to a Java enum. */
  public Enum toEnum(Object enumProto) throws GeneralSecurityException {
    // An unmapped value throws instead of returning null.
    Enum jsEnum = (Enum) enumByProto.get(enumProto);
    if (jsEnum != null) {
      return jsEnum;
    } else {
      throw new GeneralSecurityException(Messages.withPrefix(enumProto, "Unable to convert object enum: "));
    }
  }

  /**
   * Reports {@code status} to the entries of both maps; unless {@code notifySuccess}
   * is set, only entries whose value is true are considered.
   */
  public void notifyListeners(boolean notifySuccess, Status status) {
    HashMap protoByEnumCopy;
    // Each copy is taken while holding that map's own lock, since iterating a synchronized map
    // needs it. The loops below then run on the copies without holding any lock.
    synchronized (protoByEnum) {
      protoByEnumCopy = new HashMap<>(protoByEnum);
    }

    HashMap enumByProtoCopy;
    synchronized (enumByProto) {
      enumByProtoCopy = new HashMap<>(enumByProto);
    }

    for (Map.Entry entry : (Set<Map.Entry>) protoByEnumCopy.entrySet()) {
      // Values are unboxed as Boolean, so a null value throws here unless notifySuccess
      // short-circuits the check.
      if (notifySuccess || (Boolean) entry.getValue()) {
        entry.getKey().getClass();
        WebViewUnsupportedLogger.log();
      }
    }
    for (Map.Entry entry : (Set<Map.Entry>) enumByProtoCopy.entrySet()) {
      if (notifySuccess || (Boolean) entry.getValue()) {
        ((ResultSink) entry.getKey()).setFailure(new WrappedThrowable(status));
      }
    }
  }

  /**
   * The given maps are used as they are, with no wrapping. notifyListeners still locks on them.
   */
  public EnumConverter(Map protoByEnum, Map enumByProto) {
    this.protoByEnum = protoByEnum;
    this.enumByProto = enumByProto;
  }
}
