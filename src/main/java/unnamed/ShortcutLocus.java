/*
 * Wraps a non-empty string id, adds a platform LocusId on API level 29 and above, and bases
 * equality and hashing on the id alone.
 */
package unnamed;

import android.content.LocusId;
import android.os.Build;
import android.text.TextUtils;

public final class ShortcutLocus {
    public final String id;
    public final LocusId locusId;

    public ShortcutLocus(String id) {
        // TextUtils.isEmpty is true for both null and empty strings, so both are rejected. throw
        // null makes sure this path ends in an exception even if the helper returns.
        if (TextUtils.isEmpty(id)) {
            SdkLogMessage.throwIllegalArgumentText("id cannot be empty");
            throw null;
        }
        this.id = id;
        if (Build.VERSION.SDK_INT >= 29) {
            this.locusId = LocusFactory.create(id);
        } else {
            this.locusId = null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ShortcutLocus.class != obj.getClass()) {
            return false;
        }
        String str = ((ShortcutLocus) obj).id;
        String str2 = this.id;
        if (str2 == null) {
            return str == null;
        }
        return str2.equals(str);
    }

    @Override
    public final int hashCode() {
        String str = this.id;
        return 31 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // Only the length is printed; for example, the id abc gives LocusIdCompat[3_chars].
        return "LocusIdCompat[" + (this.id.length() + "_chars") + "]";
    }
}
