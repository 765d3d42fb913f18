package platform;

import android.content.Context;

/**
 * The context the survey's events are broadcast from.
 */
public final class ContextHelper {
    public final Context context;
    public final int kind;

    public ContextHelper(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
