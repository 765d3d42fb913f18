/*
 * Compose modifier node that supplies itself as parent data, ignoring the density and any parent
 * data from earlier modifiers.
 */
package unnamed;

import androidx.compose.ui.Modifier;

public final class InteractionModifierNode extends Modifier.Node implements ParentDataProvider {
    public InteractionHandler inputHandler;
    public InteractionHandler outputHandler;

    @Override
    public final Object provideParentData(ScreenDensity density, Object parentData) {
        return this;
    }
}
