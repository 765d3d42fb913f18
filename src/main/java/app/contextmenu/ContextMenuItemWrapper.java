/*
 * Serves two unrelated composable functions, chosen by the constructor used. Id 0 renders one menu
 * item: it reads the label from a label function, logs a warning if the label is blank, and passes
 * the label, colors, content and dismiss action to ContextMenuDefaults.defaultColors. Any other id
 * builds a modifier for a host. When a state flag is on, the helper is ready, the source id is
 * valid and the session is eligible, it remembers a JobHolder, a metadata holder and a modifier
 * function and applies them through ShadowModifiers.applyLayer; otherwise it returns the plain
 * Modifier.
 */
package app.contextmenu;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.ThreeArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import app.dispatch.ComposeHost;
import app.dispatch.Modifier;

import app.lang.Unit;

import app.textfield.RetryableException;

import app.graphics.CameraSession;

import app.input.CameraMetadataHolder;
import app.input.CaptureHelper;

import app.runtime.ConfigKey;
import app.runtime.MutableStateHolder;
import app.runtime.StateHolder;

import app.bridge2.JobHolder;

import app.codec.InboxState;

import app.render.shadow.ShadowModifiers;

import app.text.StringUtils;

import app.checks.Logger;

import app.composition.CompositionLocalUtils;
import app.composition.ComposerSentinels;
import app.composition.Sentinel;

import app.items.ItemHandler;
import app.items.ItemSource;

import androidx.compose.runtime.Composer;

public final class ContextMenuItemWrapper implements ThreeArgFunction {
    public final int id;
    public final Object state;
    public final Object onDismiss;
    public final Object messageText;
    public final Object shadowRadiusRaw;

    /**
     * The fields keep the names used by the item case, but here they hold the session, helper,
     * source and handler for the modifier branch.
     */
    public ContextMenuItemWrapper(CameraSession session, CaptureHelper helper, ItemSource source, ItemHandler handler) {
        this.id = 1;
        this.state = session;
        this.onDismiss = helper;
        this.messageText = source;
        this.shadowRadiusRaw = handler;
    }

    public ContextMenuItemWrapper(TwoArgFunction label, ContextMenuState state, ThreeArgFunction content, ZeroArgFunction onDismiss) {
        this.id = 0;
        this.state = label;
        this.onDismiss = state;
        this.messageText = content;
        this.shadowRadiusRaw = onDismiss;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.id) {
            case 0: {
                var colors = (ContextMenuColors) p1;
                var composer = (Composer) p2;
                int p3Int = (int) p3;
                // Only the colors slot is resolved here; it is then moved to bits 10 to 12 with <<
                // 9, the slot the renderer reads for its third argument, so a 4 arrives as 2048
                // and is not checked again.
                if ((p3Int & 6) == 0) {
                    p3Int |= composer.changed(colors) ? 4 : 2;
                }
                if (composer.shouldExecute((p3Int & 19) != 18, p3Int & 1)) {
                    Integer iV = 0;
                    String label = (String) ((TwoArgFunction) this.state).invoke(composer, iV);
                    // A blank label is only logged; rendering still goes ahead with it.
                    if (StringUtils.isBlank(label)) {
                        Logger.warn("Label must not be blank");
                    }
                    ((ContextMenuState) this.onDismiss).getClass();
                    // getClass() on the line above throws NullPointerException when the state
                    // field is null. The enabled argument is always true here.
                    ContextMenuDefaults.defaultColors.invoke(label, true, colors, (ThreeArgFunction) this.messageText, (ZeroArgFunction) this.shadowRadiusRaw, composer, p3Int << 9 & 0x1c00);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                var host = (ComposeHost) p1;
                var composer = (Composer) p2;
                ((Integer) p3).getClass();
                composer.startReplaceGroup(-84507373);
                boolean config = (Boolean) composer.consume(ConfigKey.FLAG);
                var configChanged = composer.changed(config);
                var remembered = composer.rememberedValue();
                Sentinel empty = ComposerSentinels.EMPTY;
                // The JobHolder is rebuilt when the config flag differs from the last composition
                // or when nothing has been stored yet.
                if (configChanged || remembered == empty) {
                    remembered = new JobHolder(config);
                    composer.updateRememberedValue(remembered);
                }
                var holder = (JobHolder) remembered;
                var outerThis = (CameraSession) this.state;
                // Only a non-null session whose mode is 16 turns eligibility off.
                var otherSession = outerThis != null && outerThis.mode == 16L;
                var eligible = !otherSession;
                CaptureHelper helper;
                ItemSource isolated;
                ComposeHost result;
                // Each condition is only evaluated when the previous one holds
                if ((Boolean) ((MutableStateHolder) (StateHolder) composer.consume(ConfigKey.STATE)).state.getValue()
                        && (helper = (CaptureHelper) this.onDismiss).isReady()
                        && InboxState.isValid((isolated = (ItemSource) this.messageText).id) && eligible) {
                    // Reaching here needs the state flag true, isReady true, a valid source id and
                    // eligibility; the helper and source locals are assigned only inside that
                    // condition.
                    composer.startReplaceGroup(-707487962);
                    var session = new InboxState(isolated.id);
                    var holderChanged = composer.changedInstance(holder);
                    remembered = composer.rememberedValue();
                    // The metadata holder is rebuilt only when the JobHolder instance changes, so
                    // observeEffect keeps the same callback across ordinary recompositions.
                    if (holderChanged || remembered == empty) {
                        remembered = new CameraMetadataHolder(holder, null);
                        composer.updateRememberedValue(remembered);
                    }
                    var ref = (TwoArgFunction) remembered;
                    CompositionLocalUtils.observeEffect(isolated.key, session, ref, composer);
                    var handler = (ItemHandler) this.shadowRadiusRaw;
                    // Uses | instead of || so all five comparisons run on every pass and none is
                    // skipped after an earlier true; a change in any one of them rebuilds the
                    // modifier function.
                    var changed = composer.changedInstance(holder) | composer.changedInstance(handler) | composer.changed(isolated) | composer.changedInstance(helper) | composer.changed(outerThis);
                    remembered = composer.rememberedValue();
                    if (changed || remembered == empty) {
                        var modifierLambda = new RetryableException(holder, handler, isolated, helper, outerThis, 1);
                        composer.updateRememberedValue(modifierLambda);
                        remembered = modifierLambda;
                    }
                    result = ShadowModifiers.applyLayer(host, (OneArgFunction) remembered);
                    composer.endReplaceGroup();
                } else {
                    // This branch opens and closes an empty group under its own key, so the values
                    // remembered by the other branch stay inside their separate group.
                    composer.startReplaceGroup(-705473241);
                    composer.endReplaceGroup();
                    result = Modifier.INSTANCE;
                }
                composer.endReplaceGroup();
                return result;
            }
        }
    }
}
