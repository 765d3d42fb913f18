/*
 * Holds the four serialization objects for AES-GCM-SIV parameters and keys, built once in the
 * static initializer, and maps between TagLogger prefix variants and OutputPrefixType. Serializers
 * are keyed by the Java class they handle, while both parsers share the type URL, converted to
 * bytes once.
 */
package unnamed;

import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

/**
 * Serializers and parsers registered for the AesGcmSivKey type URL, and conversions between
 * {@link TagLogger} variants and {@link OutputPrefixType}.
 */
public abstract class AesGcmSivProtoSerialization {

  private static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.AesGcmSivKey";

  public static final ParametersSerializer keyManager;

  public static final ParametersParser keyTemplate;

  public static final KeySerializer secondKeyManager;
  public static final KeyParser secondKeyTemplate;

  static {
    BytesValue typeUrl = ByteUtil.toBytes(TYPE_URL);
    keyManager =
        new ParametersSerializer(
            AesGcmSivParameters.class,
            new SerializationLambda(15));
    keyTemplate =
        new ParametersParser(typeUrl,
            new SerializationLambda(16));
    secondKeyManager =
                new KeySerializer(
                        AesGcmSivSecretKey.class,
                        new SerializationLambda(17));
    secondKeyTemplate =
                new KeyParser(typeUrl,
                      new SerializationLambda(18));
  }

  public static OutputPrefixType toOutputPrefixType(TagLogger variant)
      throws GeneralSecurityException {
    if (TagLogger.TINK == variant) {
      return OutputPrefixType.TINK;
    }
    if (TagLogger.CRUNCHY == variant) {
      return OutputPrefixType.CRUNCHY;
    }
    if (TagLogger.NO_PREFIX == variant) {
      return OutputPrefixType.RAW;
    }
    // Any other variant, including null, goes to ErrorHelper.reportUnexpected; if that call
    // returns, this method returns null.
    ErrorHelper.reportUnexpected(variant, "Unable to serialize variant: ");
    return null;
  }

  public static TagLogger fromOutputPrefixType(OutputPrefixType outputPrefixType)
      throws GeneralSecurityException {
    switch (outputPrefixType) {
      case TINK:
        return TagLogger.TINK;
      // Both CRUNCHY and LEGACY become CRUNCHY, so a LEGACY prefix sent back through
      // toOutputPrefixType comes out as CRUNCHY rather than LEGACY.
      case CRUNCHY:
      // Use CRUNCHY for legacy
      case LEGACY:
        return TagLogger.CRUNCHY;
      case RAW:
        return TagLogger.NO_PREFIX;
      default:
        throw new GeneralSecurityException(
            "Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
    }
  }

}
