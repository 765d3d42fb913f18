/*
 * Pre-draw hook with two behaviours, picked by mode. Mode 0 runs only once: it compares the
 * target's height with the room left on screen, shows an overflow fade and cancels the frame if
 * the content fills it. Any other mode returns the readiness flag held in a PreDrawState. When
 * that flag is true and a listener is still recorded, it first detaches itself from the
 * RenderView.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talravel.android.R;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final Object data;
    public final ViewGroup target;

    public PreDrawListener(int i, ViewGroup target, Object obj) {
        this.mode = i;
        this.data = obj;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        switch (this.mode) {
            case 0:
                View view = this.target;
                // Removed before measuring, so the height check runs on the first pre-draw only.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                int measuredHeight = view.getMeasuredHeight();
                int bottomMargin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
                ConversationSnippetSwipeListener conversationSnippetSwipeListener = (ConversationSnippetSwipeListener) this.data;
                Resources resources = conversationSnippetSwipeListener.context.getResources();
                // Example: with screen height 2000, top margin 100, bottom margin 20 and padding
                // 30, the limit is 1850. A measured height of 1850 or more shows the fade and
                // returns false.
                int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.intercom_chat_full_top_margin);
                int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.intercom_bottom_padding);
                boolean proceedDrawing;
                // Content fills the available height: show the overflow fade and skip this frame.
                if (measuredHeight >= conversationSnippetSwipeListener.screenHeight - dimensionPixelSize - bottomMargin - dimensionPixelSize2) {
                    conversationSnippetSwipeListener.rootView.findViewById(R.id.chat_overlay_overflow_fade).setVisibility(0);
                    proceedDrawing = false;
                } else {
                    proceedDrawing = true;
                }
                return proceedDrawing;
            default:
                PreDrawState drawState = (PreDrawState) this.data;
                if (drawState.readyToDraw && drawState.preDrawListener != null) {
                    RenderView renderView = (RenderView) this.target;
                    renderView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Clearing the stored listener makes later calls skip detaching and return
                    // readyToDraw directly.
                    drawState.preDrawListener = null;
                    return drawState.readyToDraw;
                }
                return drawState.readyToDraw;
        }
    }
}
