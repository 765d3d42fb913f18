/*
 * Renders content for an image scope inside a Compose composition. invoke receives the image
 * scope, a painter state, the Composer and the changed bitmask, and first decides whether the
 * group can be skipped. If it cannot, it calls ScopeFactory.render with the captured owner, the
 * two captured longs and a modifier measured with centered alignment.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class AsyncImageStateContent implements ComposableFunction4 {
    public final int caseId;
    public final LeadingContent owner;
    public final long primaryLong;
    public final long secondaryLong;
    public AsyncImageStateContent(LeadingContent owner, long lhi, long llo, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.primaryLong = lhi;
        this.secondaryLong = llo;
    }
    @Override  // unnamed.ComposableFunction4
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        int caseId = this.caseId;
        ImageScope state = (ImageScope)p1;
        Object painterState = p2;
        Object composer = p3;
        int changed = ((Number)p4).intValue();
        switch (caseId) {
            case 0: {
                state.getClass();
                painterState.getClass();
                // Bits 1–2 describe the scope argument. When the caller did not report them, the
                // composer is asked, and the answer is stored as 4 (changed) or 2 (unchanged).
                if((changed & 6) == 0) {
                    changed |= (((Composer)composer).changed(state) ? 4 : 2);
                }
                // Masking with 0x83 and comparing to 130 requires bits 1 and 7 set and bit 0
                // clear. Only then, and only while the composer is skipping, is rendering replaced
                // by skipToGroupEnd.
                if((changed & 0x83) != 130 || !((Composer)composer).getSkipping()) {
                    ScopeFactory.render(this.owner, this.primaryLong, this.secondaryLong, state.callback.measure(Modifier2.Companion, LayoutHelper.CENTER), ((Composer)composer));
                }
                else {
                    ((Composer)composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Every caseId other than 0 takes this path, which is identical to case 0.
            default: {
                state.getClass();
                painterState.getClass();
                if((changed & 6) == 0) {
                    changed |= (((Composer)composer).changed(state) ? 4 : 2);
                }
                if((changed & 0x83) != 130 || !((Composer)composer).getSkipping()) {
                    ScopeFactory.render(this.owner, this.primaryLong, this.secondaryLong, state.callback.measure(Modifier2.Companion, LayoutHelper.CENTER), ((Composer)composer));
                }
                else {
                    ((Composer)composer).skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
