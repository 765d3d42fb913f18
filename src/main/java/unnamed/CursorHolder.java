/*
 * A mutable holder for one `Cursor` reference, which is null until a caller sets it.
 */
package unnamed;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;
}
