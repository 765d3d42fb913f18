/*
 * Converter that declares its target type and turns a value into a ConversionResult.
 */
package unnamed;

public interface TypeConverter {
    Class getType();

    ConversionResult convert(Object value);
}
