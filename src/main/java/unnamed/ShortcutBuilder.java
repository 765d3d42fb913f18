/*
 * Collects a shortcut's fields in mutable public fields and turns them into an Android
 * ShortcutInfo in one call. Context, id, label and intents must be set first; icon and locus are
 * optional.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;

import androidx.core.content.LocusIdCompat;
import androidx.core.graphics.drawable.IconCompat;

/** A conversation's launcher shortcut, which its notification is tied to. */
public final class ShortcutBuilder {
    public Context context;
    public String id;
    public CharSequence label;
    public Intent[] intents;
    public IconCompat icon;
    public LocusIdCompat locus;
    public boolean longLived;

    public ShortcutInfo toShortcutInfo() {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id).setShortLabel(label).setIntents(intents)
                .setLongLived(longLived);
        // Icon and locus are set only when present, so a null leaves them unset on the builder.
        if (icon != null) builder.setIcon(icon.toIcon(context));
        if (locus != null) builder.setLocusId(locus.toLocusId());
        return builder.build();
    }
}
