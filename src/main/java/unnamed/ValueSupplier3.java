/*
 * A no-argument function that reads a lazy value and returns it according to a type set at
 * construction. Type 0 unwraps a Kotlin Result holding a Map and rethrows the Result's failure.
 * Any other type returns the value cast to PackageInfo.
 */
package unnamed;

import android.content.pm.PackageInfo;

import java.util.Map;

import kotlin.Result;
import kotlin.jvm.functions.Function0;

public final class ValueSupplier3 implements Function0 {
    public final int type;
    public final LazyValue source;

    public ValueSupplier3(LazyValue lazyValue, int i) {
        this.type = i;
        this.source = lazyValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.type;
        LazyValue lazyValue = this.source;
        switch (i) {
            case 0:
                // unbox_impl yields the raw Result payload. throwOnFailure rethrows the stored
                // exception when the Result is a failure, so the Map cast runs only on success.
                Object obj = ((Result) lazyValue.getValue()).unbox_impl();
                kotlin.ResultKt.throwOnFailure(obj);
                return (Map) obj;
            default:
                // Any type other than 0 expects the lazy value to be a PackageInfo, and the cast
                // fails for any other type.
                return (PackageInfo) lazyValue.getValue();
        }
    }
}
