/*
 * Preferences store whose file name is resolved lazily from the context, with a helper built from
 * the SDK configuration kept alongside it.
 */
package tracking;

import app.sdk.ContextFactory;

import android.content.Context;
import android.content.SharedPreferences;

import core.LazyValue;
import events.SdkConfig;
import gesture.GestureResolver;

public final class GmsPrefsStore extends PrefsBase {
    public final LazyValue prefsNameLazy;
    public final com.google.android.gms.common.i_2 gmsStore;

    public GmsPrefsStore(Context context, SdkConfig sdkConfig) {
        super(context);
        this.gmsStore = new com.google.android.gms.common.i_2(sdkConfig);
        // The lazy holder computes the name on the first getPrefsName call, not during
        // construction.
        this.prefsNameLazy = GestureResolver.lazy(new ContextFactory(context, 13));
    }

    @Override // tracking.PrefsBase
    public final String getPrefsName() {
        return (String) this.prefsNameLazy.getValue();
    }

    @Override // tracking.PrefsBase
    public final void clearAll() {
        // clear followed by apply removes every key in this store's file; the in-memory view
        // changes at once and the disk write happens asynchronously.
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        editor.apply();
    }
}
