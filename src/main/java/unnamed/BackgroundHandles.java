package unnamed;

import android.content.Context;

/**
 * The Customer.io Flutter plugin's background push registration: the app's context, and the shared
 * instance once Dart has saved its dispatcher and handler handles (BackgroundHandlesSaver).
 */
public final class BackgroundHandles {
    public static volatile BackgroundHandles instance;
    public final Context context;

    public BackgroundHandles(Context context) {
        this.context = context;
    }
}
