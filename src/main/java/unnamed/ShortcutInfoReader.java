/*
 * Copies an Android ShortcutInfo back into a ShortcutBuilder, so that a shortcut read from the
 * system can be rebuilt with toShortcutInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import androidx.core.content.LocusIdCompat;

/** Reads one of Android's shortcuts back. */
public final class ShortcutInfoReader {
    public final Context context;
    public final ShortcutInfo info;

    public ShortcutInfoReader(Context context, ShortcutInfo info) {
        this.context = context;
        this.info = info;
    }

    public ShortcutBuilder build() {
        ShortcutBuilder builder = new ShortcutBuilder();
        builder.context = context;
        builder.id = info.getId();
        builder.label = info.getShortLabel();
        builder.intents = info.getIntents();
        // longLived is taken from isCached().
        builder.longLived = info.isCached();
        if (info.getLocusId() != null) builder.locus = LocusIdCompat.toLocusIdCompat(info.getLocusId());
        // No icon is read back, so the returned builder's icon stays null.
        return builder;
    }
}
