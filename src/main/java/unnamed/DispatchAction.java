/*
 * Single Function1 whose behaviour is picked by kind. Each branch casts the stored payload and the
 * call argument to its own types and applies the enabled flag.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DispatchAction implements Function1 {
    public final int kind;
    public final Object payload;
    public final boolean enabled;

    /**
     * The kind comes last in the arguments; 0 and 1 are handled by name, and every other value
     * uses the default branch.
     */
    public DispatchAction(Object obj, boolean enabled, int i) {
        this.kind = i;
        this.payload = obj;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        boolean z = this.enabled;
        Object target = this.payload;
        switch (i) {
            // Kind 0: the pair's first item is enabled or disabled and its second is set checked
            // to match. The subscription is returned wrapped with tag 0.
            case 0: {
                CallbackHolder callbackHolder = (ToggleCallbackHolder) target;
                Subscription subscription = (Subscription) obj;
                ((ToggleView) callbackHolder.first).setEnabled(z);
                ((ToggleController) callbackHolder.second).setChecked(z);
                return new ActionResult(subscription, callbackHolder, 0);
            }
            // Kind 1: attaches a listener for the frame metadata to the image's source and wraps
            // the resulting collector with the flag.
            case 1: {
                ImageState imageState = (ImageState) target;
                FrameMetadata frameMetadata = (FrameMetadata) obj;
                frameMetadata.getClass();
                FrameListener frameListener = new FrameListener(frameMetadata, imageState);
                ImageSource source = imageState.source;
                frameMetadata.image.getFrameNumber();
                return FlowUtils.wrap(new FrameCollector(source, frameListener), z);
            }
            // Any other kind toggles one target and returns the subscription with tag 1.
            default: {
                Toggleable toggleable = (Toggleable) target;
                Subscription subscription = (Subscription) obj;
                toggleable.setEnabled(z);
                return new ActionResult(subscription, toggleable, 1);
            }
        }
    }
}
