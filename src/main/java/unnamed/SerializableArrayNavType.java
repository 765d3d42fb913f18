/*
 * Navigation argument type for arrays whose element class implements Serializable, keyed by the
 * array class it derives. Values go into and out of a Bundle as serializable arrays. Two instances
 * are equal when they have the same class and array class, and values compare by content.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

public final class SerializableArrayNavType extends NavTypeBase {
    public final Class arrayClass;

    public SerializableArrayNavType(Class cls) {
        super(true);
        // The element class must implement Serializable; other classes go to the invalid-argument
        // helper.
        if (!Serializable.class.isAssignableFrom(cls)) {
            DebugLogger.throwInvalid(cls, " does not implement Serializable.");
            throw null;
        }
        try {
            // Builds the array class from its JVM descriptor, e.g. java.lang.String gives
            // "[Ljava.lang.String;", the class of String[].
            this.arrayClass = Class.forName("[L" + cls.getName() + ';');
        } catch (ClassNotFoundException e) {
            DebugLogger.throwUnchecked(e);
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && SerializableArrayNavType.class.equals(obj.getClass()) && StringUtils.areEqual(this.arrayClass, ((SerializableArrayNavType) obj).arrayClass);
    }

    @Override
    public final int hashCode() {
        return this.arrayClass.hashCode();
    }

    @Override
    public final Object get(Bundle bundle, String str) {
        bundle.getClass();
        // The cast to Serializable[] throws ClassCastException if the stored value is some other
        // type.
        return (Serializable[]) bundle.get(str);
    }

    @Override
    public final Object parseValue(String str) {
        // Array types cannot be parsed from a string, so any attempt to give a default value fails
        // here.
        throw new UnsupportedOperationException("Arrays don't support default values.");
    }

    @Override
    public final void put(Bundle bundle, String str, Object obj) {
        Serializable[] serializableArr = (Serializable[]) obj;
        str.getClass();
        // Class.cast throws ClassCastException when a non-null array is not of this element type,
        // e.g. an Object[] given to a String[] type, so nothing is stored in that case.
        this.arrayClass.cast(serializableArr);
        bundle.putSerializable(str, serializableArr);
    }

    @Override
    public final String getName() {
        return this.arrayClass.getName();
    }

    @Override // unnamed.NavTypeBase
    public final boolean valueEquals(Object obj, Object obj2) {
        return ArrayExtensions.contentEquals((Serializable[]) obj, (Serializable[]) obj2);
    }
}
