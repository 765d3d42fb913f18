/*
 * Composable lambda with three modes that share an action callback and a max-lines count. Mode 0
 * shows a component that gets the action, a remembered second callback and maxLines. Modes 1 and 2
 * show a message card wired to the action and coloured with the theme's primary and secondary
 * colours. The card is titled with the messages string in mode 1 and the tickets string in mode 2.
 * Each mode keeps its previous output only when the incoming flags report no change and the
 * composer is skipping.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SpaceTitleContent implements Function2 {
    public final int mode;
    public final Function0 onAction;
    public final int maxLines;

    public SpaceTitleContent(Function0 onAction, int maxLines, int mode) {
        this.mode = mode;
        this.onAction = onAction;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        int maxLines = this.maxLines;
        Function0 function0 = this.onAction;
        switch (mode) {
            case 0:
                Composer $composer = (Composer) obj;
                int i = ((Number) obj2).intValue();
                // (i & 3) == 2 means the low bit is clear and the 2 bit is set, and only then can
                // the body be skipped. Example: i=2 skips while the composer is skipping, and i=3
                // always runs.
                if ((i & 3) != 2 || !$composer.getSkipping()) {
                    $composer.startReplaceGroup(-1991364586);
                    Object it = $composer.rememberedValue();
                    Composer.Companion.getClass();
                    // When the slot still holds the empty marker, a new IndexedLambda is stored.
                    // Later recompositions read back that same instance instead of allocating
                    // another one.
                    if (it == CompositionKeys.empty) {
                        Function0 rememberedValue = new IndexedLambda(22);
                        $composer.updateRememberedValue(rememberedValue);
                        it = rememberedValue;
                    }
                    $composer.endReplaceGroup();
                    // Besides the action, the remembered callback and maxLines, the call passes
                    // null plus the constants 48 and 8.
                    CioLogger.show(function0, (Function0) it, maxLines, null, $composer, 48, 8);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer $composer2 = (Composer) obj;
                int i2 = ((Number) obj2).intValue();
                if ((i2 & 3) != 2 || !$composer2.getSkipping()) {
                    String title = PendingIntentFactory.stringResource($composer2, R.string.intercom_messages_space_title);
                    // maxLines is boxed here because MessageCard takes it as an Integer.
                    Integer num = maxLines;
                    $composer2.startReplaceGroup(159743073);
                    LocalKey themeKey = ThemeSpecKey.local;
                    ThemeSpec themeSpec = (ThemeSpec) $composer2.consume(themeKey);
                    $composer2.endReplaceGroup();
                    long j = themeSpec.primaryColor;
                    // The theme is read a second time under the same replace-group key, this time
                    // for the secondary colour.
                    $composer2.startReplaceGroup(159743073);
                    ThemeSpec themeSpec2 = (ThemeSpec) $composer2.consume(themeKey);
                    $composer2.endReplaceGroup();
                    SharedUiUtils.MessageCard(null, title, null, null, null, function0, num, false, j, themeSpec2.secondaryColor, 0L, null, null, $composer2, 0, 0, 7325);
                } else {
                    $composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer $composer3 = (Composer) obj;
                int i3 = ((Number) obj2).intValue();
                if ((i3 & 3) != 2 || !$composer3.getSkipping()) {
                    // Apart from this tickets title string, the mode does the same as mode 1.
                    String title2 = PendingIntentFactory.stringResource($composer3, R.string.intercom_tickets_space_title);
                    Integer num2 = maxLines;
                    $composer3.startReplaceGroup(159743073);
                    LocalKey themeKey2 = ThemeSpecKey.local;
                    ThemeSpec themeSpec3 = (ThemeSpec) $composer3.consume(themeKey2);
                    $composer3.endReplaceGroup();
                    long j2 = themeSpec3.primaryColor;
                    $composer3.startReplaceGroup(159743073);
                    ThemeSpec themeSpec4 = (ThemeSpec) $composer3.consume(themeKey2);
                    $composer3.endReplaceGroup();
                    SharedUiUtils.MessageCard(null, title2, null, null, null, function0, num2, false, j2, themeSpec4.secondaryColor, 0L, null, null, $composer3, 0, 0, 7325);
                } else {
                    $composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
