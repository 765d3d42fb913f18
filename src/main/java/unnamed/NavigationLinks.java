package unnamed;

import android.os.Parcelable;

/**
 * A messenger screen's navigation arguments (written from HelpCenterCollectionsArgs and the root
 * screen's navigation): a parcel the root activity's intent carries, naming its screen.
 */
public abstract class NavigationLinks implements Parcelable {
    public abstract String getScreenName();
}
