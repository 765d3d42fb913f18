/*
 * A bare Compose modifier node whose only behaviour is printing itself as "<Head>".
 */
package unnamed;

import androidx.compose.ui.Modifier;

public final class HeadNode extends Modifier.Node {

    @Override
    public final String toString() {
        return "<Head>";
    }
}
