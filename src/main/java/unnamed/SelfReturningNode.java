/*
 * Node whose v ignores density and parent data and returns the node itself.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

public final class SelfReturningNode extends Modifier$Node implements wu7 {

    public Object cachedValue;


    @Override  // unnamed.wu7
    public final Object v(dw2 density, Object parentData) {
        return this;
    }
}
