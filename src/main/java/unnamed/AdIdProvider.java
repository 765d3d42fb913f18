/*
 * Offers two unrelated callbacks through one shared instance: one builds a c4 selection from two
 * z63 lookups, the other reads the measurement.ad_id_cache_time setting with 10000 as its default.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class AdIdProvider implements cad, a73 {
    public static final AdIdProvider INSTANCE = new AdIdProvider();

    public AdIdProvider() {
    }

    @Override
    public c4 a(Context context, String str, z63 versions) {
        c4 selection = new c4();
        // A nonzero first lookup sets c to -1 and leaves b unqueried; b is read only when a is
        // zero, and c stays as the new c4 left it if both are zero.
        if ((selection.a = versions.c(context, str)) != 0) {
            selection.c = -1;
        } else if ((selection.b = versions.b(context, str, true)) != 0) {
            selection.c = 1;
        }

        return selection;
    }

    @Override
    public Object zza() {
        List list = ngd.a;
        g5d.b.get();
        return (Long) h5d.a.J(0, "measurement.ad_id_cache_time", 10000L).get();
    }
}
