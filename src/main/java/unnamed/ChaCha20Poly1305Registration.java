/*
 * Builds three shared registration objects once, when the class loads. The first is a primitive
 * factory that ties ChaCha20Key to AeadPrimitive through a constructor function. The second is a
 * parameter reader. The third is key type info that marks the Tink ChaCha20Poly1305 key type as
 * symmetric key material.
 */
package unnamed;

import com.google.crypto.tink.proto.KeyData$KeyMaterialType;

/** Registration objects for ChaCha20Poly1305 keys. */
public abstract class ChaCha20Poly1305Registration {
    public static final PrimitiveFactory keyFactory;

    public static final ParameterReader parametersParser;

    public static final KeyTypeInfo chaCha20KeyTemplate;

    static {
        Class<ChaCha20Key> keyClass = ChaCha20Key.class;
        Class<AeadPrimitive> primitiveClass = AeadPrimitive.class;
        KindFunction constructor = new KindFunction(17);
        keyFactory = new PrimitiveFactory(keyClass, primitiveClass, constructor);
        parametersParser = new ParameterReader(6);
        KeyData$KeyMaterialType type = KeyData$KeyMaterialType.SYMMETRIC;
        ChaCha20KeyProto.defaultInstance();
        chaCha20KeyTemplate = new KeyTypeInfo(
                "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key",
                AeadPrimitive.class,
                type);
    }
}
