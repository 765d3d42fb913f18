package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.ArrayList;
import java.util.List;

/** The app's shortcuts, through Android's ShortcutManager. */
public final class ShortcutManagerCompat {
    /** The long-lived shortcuts Android keeps for conversations. */
    public static ArrayList getShortcuts(Context context) {
        ArrayList shortcuts = new ArrayList();
        for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getShortcuts(ShortcutManager.FLAG_MATCH_CACHED)) {
            shortcuts.add(new ShortcutInfoReader(context, info).build());
        }
        return shortcuts;
    }

    public static void pushDynamicShortcut(Context context, ShortcutBuilder shortcut) {
        context.getSystemService(ShortcutManager.class).pushDynamicShortcut(shortcut.toShortcutInfo());
    }

    public static void setDynamicShortcuts(Context context, List shortcuts) {
        List<ShortcutInfo> infos = new ArrayList<>();
        for (Object shortcut : shortcuts) infos.add(((ShortcutBuilder) shortcut).toShortcutInfo());
        context.getSystemService(ShortcutManager.class).setDynamicShortcuts(infos);
    }

    /** Where shortcuts are saved besides Android: nowhere else here. */
    public static Object getSaver(Context context) {
        return ShortcutManagerCompat.class;
    }

    /** Who hears of shortcut changes: nobody registers here. */
    public static ArrayList getListeners(Context context) {
        return new ArrayList();
    }
}
