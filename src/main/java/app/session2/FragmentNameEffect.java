/*
 * A single shared instance of a fragment-name resolution effect.
 */
package app.session2;

public final class FragmentNameEffect extends EventReporter {
    public static final FragmentNameEffect INSTANCE = new FragmentNameEffect();
}
