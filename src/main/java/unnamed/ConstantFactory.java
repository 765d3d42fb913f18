/*
 * Converter whose instances are all equal and hash to 0. convert ignores its config and returns a
 * new MiscHelpers on each call.
 */
package unnamed;

public final class ConstantFactory implements Converter {
    @Override
    public final boolean equals(Object other) {
        return other instanceof ConstantFactory;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final ConvertedValue convert(FunctionConfig config) {
        return new MiscHelpers();
    }
}
