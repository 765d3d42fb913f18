/*
 * Field-less value class whose instances all compare equal, hash alike and print a fixed
 * transitionsToIdleUponUserInteraction=true.
 */
package unnamed;

public final class ViewportPluginOptions {
    @Override
    public final boolean equals(Object other) {
        return other instanceof ViewportPluginOptions;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    public final String toString() {
        return "ViewportPluginOptions(transitionsToIdleUponUserInteraction=true)";
    }
}
