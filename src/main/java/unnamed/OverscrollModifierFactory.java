/*
 * Stateless singleton factory that wraps a modifier by chaining an EffectElement built from the
 * given effect, with its flag set to false.
 */
package unnamed;

public final class OverscrollModifierFactory implements ModifierFactory {
    public static final OverscrollModifierFactory INSTANCE = new OverscrollModifierFactory();

    @Override
    public final LayoutState wrap(LayoutState modifier, ContentEffect effect) {
        return modifier.then(new EffectElement(effect, false));
    }
}
