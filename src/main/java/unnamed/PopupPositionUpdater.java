/*
 * A zero-argument Kotlin function that recomputes a popup's position each time it is invoked. It
 * asks the popup layout's position provider, using the captured bounds, window size and content
 * size plus the layout's current parent layout direction, and stores the long result in the shared
 * holder.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopupPositionUpdater extends BaseLambda implements Function0 {
    public final LongValueHolder positionHolder;
    public final popupLayoutType popupLayout;
    public final RectData bounds;
    public final long windowSize;
    public final long contentSize;

    public PopupPositionUpdater(LongValueHolder positionHolder, popupLayoutType popupLayout, RectData bounds, long windowSize, long contentSize) {
        super(0);
        this.positionHolder = positionHolder;
        this.popupLayout = popupLayout;
        this.bounds = bounds;
        this.windowSize = windowSize;
        this.contentSize = contentSize;
    }

    @Override
    public Object invoke() {
        this.positionHolder.value = this.popupLayout.getPositionProvider().calculatePosition(this.bounds, this.windowSize, this.popupLayout.getParentLayoutDirection(), this.contentSize);
        return Unit.INSTANCE;
    }
}
