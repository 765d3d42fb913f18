/*
 * Builds ProvidedEntry values for the Function0 key it wraps. The third entry argument is true
 * exactly when the value is null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class SourceBuilder extends ValueKey {
    public final int kind;

    public SourceBuilder(int kind, Function0 function0) {
        super(function0);
        this.kind = kind;
    }

    @Override
    public final ProvidedEntry build(Object value) {
        // Kind 0 attaches the default equality policy and a true flag; any other kind gets no
        // policy and false.
        switch (this.kind) {
            case 0:
                return new ProvidedEntry(this, value, value == null, EqualityPolicies.DEFAULT, true);
            default:
                return new ProvidedEntry(this, value, value == null, null, false);
        }
    }
}
