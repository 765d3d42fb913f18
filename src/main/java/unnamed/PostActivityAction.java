/*
 * Bundles several actions on an IntercomPostActivity into one Kotlin no-argument function, chosen
 * by the kind code fixed at construction. In invoke, kind 0 returns the k field of the activity's
 * o() result, 1 wraps the activity in a new PostActivityHost, 2 finishes the activity, and 3 or
 * any other value calls r(). The finish and r() branches return Unit.
 */
package unnamed;

import io.intercom.android.sdk.post.IntercomPostActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PostActivityAction implements Function0 {
    public final int kind;
    public final IntercomPostActivity activity;

    public PostActivityAction(IntercomPostActivity intercomPostActivity, int i) {
        this.kind = i;
        this.activity = intercomPostActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        IntercomPostActivity intercomPostActivity = this.activity;
        switch (kind) {
            case 0:
                // Every branch except 2 reads the static field e and discards the value.
                int unused0 = IntercomPostActivity.e;
                return intercomPostActivity.o().k;
            case 1:
                int unused1 = IntercomPostActivity.e;
                intercomPostActivity.o().getClass();
                return new PostActivityHost(intercomPostActivity);
            case 2:
                intercomPostActivity.finish();
                return unit;
            case 3:
                int unused3 = IntercomPostActivity.e;
                intercomPostActivity.r();
                return unit;
            default:
                int unused4 = IntercomPostActivity.e;
                intercomPostActivity.r();
                return unit;
        }
    }
}
