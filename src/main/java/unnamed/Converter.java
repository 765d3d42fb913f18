/*
 * Extends SettleCallback with one convert step that maps a FunctionConfig to a ConversionResult.
 */
package unnamed;

public interface Converter extends SettleCallback {
   ConversionResult convert(FunctionConfig config);
}
