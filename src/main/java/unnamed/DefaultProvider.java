package unnamed;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

/** Builds one of the injector's values that need nothing else, chosen by index: index 4 is the JSON mapper. */
public final class DefaultProvider implements Function0 {
    public final int index;

    public DefaultProvider(int index) {
        this.index = index;
    }

    @Override
    public Object invoke() {
        if (index == 4) {
            return new Gson();
        }
        throw new IllegalStateException("Nothing in this version builds dependency " + index);
    }
}
