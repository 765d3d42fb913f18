/*
 * Turns strings into constants of a given enum class by comparing each constant's name through
 * StringUtils.textEquals, and throws when nothing matches.
 */
package unnamed;

public final class EnumValueType extends ValueType {

    public final Class enumClass;

    public EnumValueType(Class enumClass) {
        super(0, enumClass);
        // Non-enum classes are reported through DebugLogger and never get a stored enumClass.
        if (!enumClass.isEnum()) {
            DebugLogger.failFor(enumClass, " is not an Enum type.");
            throw null;
        }
        this.enumClass = enumClass;
    }

    @Override
    public final String typeName() {
        return this.enumClass.getName();
    }

    @Override
    public final Enum fromString(String value) {
        Class enumClass = this.enumClass;
        Object[] constants = enumClass.getEnumConstants();
        constants.getClass();
        int length = constants.length;
        Object match;
        // Scans linearly in declaration order, and the first constant whose name matches wins.
        // Running off the end leaves match null, which leads to the IllegalArgumentException
        // naming the value and the type.
        for (int i = 0; true; ++i) {
            if (i >= length) {
                match = null;
                break;
            }
            match = constants[i];
            if (StringUtils.textEquals(((Enum) match).name(), value, true)) {
                break;
            }
        }
        Enum result = (Enum) match;
        if (result == null) {
            throw new IllegalArgumentException(StringUtils2.builderOf("Enum value ", value, " not found for type ") + enumClass.getName() + '.');
        }
        return result;
    }
}
