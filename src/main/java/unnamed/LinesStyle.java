package unnamed;

import android.app.Notification;

import java.util.ArrayList;
import java.util.List;

/** A notification of one line per message, under a title (kind 1: the group summary). */
public final class LinesStyle {
    public final int kind;
    public CharSequence title;
    public final List lines = new ArrayList();

    public LinesStyle(int kind) {
        this.kind = kind;
    }

    public Notification.Style toStyle() {
        Notification.InboxStyle style = new Notification.InboxStyle().setBigContentTitle(title);
        for (Object line : lines) style.addLine((CharSequence) line);
        return style;
    }
}
