/*
 * Replays the Compose view's last motion event as a simulated event, unless that gesture has
 * already ended.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

public final class HoverResendTask implements Runnable {
    public final AndroidComposeView view;

    public HoverResendTask(AndroidComposeView androidComposeView) {
        this.view = androidComposeView;
    }

    @Override
    public final void run() {
        AndroidComposeView androidComposeView = this.view;
        // Drops any other pending post of this same task, so a replay happens at most once per
        // run.
        androidComposeView.removeCallbacks(this);
        MotionEvent motionEvent = androidComposeView.previousMotionEvent;
        if (motionEvent != null) {
            int actionMasked = motionEvent.getActionMasked();
            // MotionEvent codes: hover exit (10) and up (1) end the replay with nothing sent.
            // Hover move (7) and hover enter (9) replay as a hover move. Every other action
            // replays as a move (2).
            if (actionMasked == 10 || actionMasked == 1) {
                return;
            }
            androidComposeView.sendSimulatedEvent(motionEvent, (actionMasked == 7 || actionMasked == 9) ? 7 : 2, androidComposeView.relayoutTime, false);
        }
    }
}
