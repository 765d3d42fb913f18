/*
 * Yields one fixed settings deep-link action string once, then reports exhaustion.
 */
package unnamed;

public final class SingleValueIterator extends IteratorBase {
    public boolean done;

    public SingleValueIterator(int i) {
        super(i);
    }

    @Override
    public final boolean hasNext() {
        return !this.done;
    }

    @Override
    public final Object next() {
        // A second call goes to SdkLogMessage.throwNoSuchElement instead of returning the string.
        if (!this.done) {
            this.done = true;
            return "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY";
        }
        SdkLogMessage.throwNoSuchElement();
        return null;
    }
}
