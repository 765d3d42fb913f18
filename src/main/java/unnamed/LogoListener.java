package unnamed;

import android.graphics.Bitmap;

/**
 * Puts the loaded logo into the survey's card.
 */
public final class LogoListener {
    public final SurveyFragment fragment;

    public LogoListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    public final void onLoaded(Bitmap logo) {
        if (fragment.logoView != null) {
            fragment.logoView.setImageBitmap(logo);
        }
    }
}
