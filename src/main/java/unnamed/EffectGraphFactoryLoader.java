/*
 * Looks up a media3 video graph factory class by name and builds it with this object's
 * FrameProcessorFactory.
 */
package unnamed;

public final class EffectGraphFactoryLoader {
    public final FrameProcessorFactory builder;

    public EffectGraphFactoryLoader() {
        super();
        this.builder = new FrameProcessorFactory();
    }

    public final void loadFactory() {
        EffectGraphFactoryLoader loader = null;
        try {
            // Any reflection failure goes to ErrorHandling.handle and leaves loader null, so the
            // nested loadFactory call is skipped.
            loader = (EffectGraphFactoryLoader)Class.forName("androidx.media3.effect.SingleInputVideoGraph$Factory").getConstructor(new Class[] { FrameProcessorFactory.class }).newInstance(this.builder);
        }
        catch (Exception e) {
            ErrorHandling.handle(e);
        }
        if (loader != null) {
            loader.loadFactory();
        }
    }
}
