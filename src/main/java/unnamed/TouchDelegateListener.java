package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import io.intercom.android.sdk.lightbox.LightBoxImageView;

/**
 * Touch listener shared by two targets.
 *
 * kind 0 -> LightBoxImageView: forward every touch to its gesture detector
 * other  -> popup owner: post a delayed runnable on a touch-down inside the
 *           showing popup, cancel it on touch-up
 */
public final class TouchDelegateListener implements View.OnTouchListener
{
	public final Object target;
	public final int kind;

	public TouchDelegateListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (this.kind)
		{
			case 0:
				// The gesture detector's result decides whether the touch is consumed.
				return ((LightBoxImageView)this.target).d.onTouchEvent(event);
			default:
				androidx.appcompat.widget.h popupOwner = (androidx.appcompat.widget.h)this.target;
				PopupRunnable popupRunnable = popupOwner.y;
				final Handler handler = popupOwner.M;
				PopupWindow popup = popupOwner.Z;
				switch (event.getAction())
				{
					case 0: // ACTION_DOWN
						final int x = (int)event.getX();
						final int y = (int)event.getY();
						// Coordinates are view-local. A touch counts only from 0 inclusive to the
						// popup's width and height exclusive, and only while the popup is showing.
						if (popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth() && y >= 0 && y < popup.getHeight())
						{
							// The runnable runs if the press lasts 250 ms; an up event before then
							// removes it.
							handler.postDelayed(popupRunnable, 250L);
						}
						break;
					case 1: // ACTION_UP
						handler.removeCallbacks(popupRunnable);
						break;
				}
				// Returns false, so the view's own touch handling still runs.
				return false;
		}
	}
}
