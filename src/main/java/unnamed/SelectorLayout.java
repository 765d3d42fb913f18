/*
 * Compose function that renders a selector body and remembers its item-building lambda across
 * recompositions. It records which inputs changed in a bitmask and skips the whole body when
 * nothing changed. It rebuilds the SelectorLambda only when a captured input changed, then passes
 * it to VectorUtils.SelectorBody. On exit it registers an updater with the same arguments.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class SelectorLayout {
    public static final void SelectorContent(LayoutState layoutState,
                                             PaddingValues paddingValues,
                                             String keyName,
                                             SelectorState selectorState,
                                             List primaryItems,
                                             Function1 onPrimary,
                                             List secondaryItems,
                                             Function1 onSecondary,
                                             Composer parentComposer,
                                             int bitmask) {
        // A null selectorState throws NullPointerException here, before any group starts.
        selectorState.getClass();
        Composer composer = parentComposer.startRestartGroup(1073465978);
        // Bit 0 is a force flag, and each parameter then owns a three-bit slot starting at bit 1.
        // In each slot, the lowest bit means unchanged and the middle bit means changed; for
        // example, keyName uses 128 for unchanged and 256 for changed. The slots for layoutState
        // and paddingValues come only from the caller's bitmask.
        int mask = bitmask
                | (composer.changed(keyName) ? 256 : 128)
                | (composer.changedInstance(selectorState) ? 2048 : 1024)
                | (composer.changedInstance(primaryItems) ? 16384 : 8192)
                | (composer.changedInstance(onPrimary) ? 131072 : 65536)
                | (composer.changedInstance(secondaryItems) ? 1048576 : 524288)
                | (composer.changedInstance(onSecondary) ? 8388608 : 4194304);

        // The mask keeps bit 0 and each slot's unchanged bit, and the test passes only when bit 0
        // is clear and all eight unchanged bits are set. For example, a caller marking layoutState
        // and paddingValues unchanged, with every change check false, skips the body.
        if ((0x492493 & mask) == 4793490 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(-2071079947);

            // keyName, onPrimary and onSecondary reuse their changed bits from the mask, while
            // selectorState and both item lists are checked again with changedInstance.
            boolean changeKey = (mask & 0x380) == 256;
            changeKey |= composer.changedInstance(selectorState);
            changeKey |= composer.changedInstance(primaryItems);
            changeKey |= (mask & 0x70000) == 131072;
            changeKey |= composer.changedInstance(secondaryItems);
            changeKey |= (mask & 0x1c00000) == 8388608;

            Object current = composer.rememberedValue();

            // Rebuild the content lambda only when an input changed or nothing is remembered yet
            remember: {
                if (!changeKey) {
                    Composer.Companion.getClass();
                    if (current != CompositionKeys.EMPTY) {
                        break remember;
                    }
                }
                SelectorLambda selector = new SelectorLambda(
                    keyName,
                    primaryItems,
                    onPrimary,
                    secondaryItems,
                    onSecondary,
                    selectorState,
                    3
                );
                composer.updateRememberedValue(selector);
                current = selector;
            }

            Function1 caching = (Function1) current;
            composer.endReplaceGroup();

            VectorUtils.SelectorBody(
                layoutState,
                null,
                paddingValues,
                null,
                null,
                null,
                false,
                null,
                caching,
                composer,
                390,
                506
            );
        }

        // The updater is stored only when a scope is returned, and it captures the caller's
        // original bitmask, not the computed mask.
        RecomposeScope scope = composer.endRestartGroup();

        if (scope != null) {
            SelectorContentUpdate updater = new SelectorContentUpdate(
                layoutState,
                paddingValues,
                keyName,
                selectorState,
                primaryItems,
                onPrimary,
                secondaryItems,
                onSecondary,
                bitmask
            );
            ((RecomposeScopeImpl) scope).updateBlock = updater;
        }
    }
}
