/*
 * One five-argument function whose behavior is chosen by kind. Kinds 0 and 1 run the same Compose
 * skip check before calling ControlsUi.Controls. Kind 2 builds an event queue for an endpoint,
 * kind 3 delegates to a separate queue factory, and any other value launches a PROCESS_TEXT
 * activity with the selected text. Arguments arrive as Objects and are cast per case, so callers
 * must pass the types each case expects or a ClassCastException follows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.compose.runtime.Composer;

import com.brimelio.internal.BrimeLioApiEndpoint;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiActionFunction implements FiveArgFunction {
    /**
     * Fixed at construction; decides which branch every call to invoke takes.
     */
    public final int kind;

    public MultiActionFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
        int kind = this.kind;
        ExtendedRecord extendedRecord = null;
        boolean shouldRun = false;
        switch (kind) {
            case 0:
                NavigationState navigationState = (NavigationState) arg0;
                ActionListener actionListener = (ActionListener) arg1;
                Function0 onControlsShow = (Function0) arg2;
                Composer composer = (Composer) arg3;
                int iIntValue = ((Integer) arg4).intValue();
                int iChanged;
                // arg4 carries three bits per parameter, starting at bit 1. When neither bit of
                // mask 6 is set, the caller gave no answer for navigationState, so the composer is
                // asked, using changedInstance when bit 8 is set. Then 4 is ORed in for changed,
                // or 2 for unchanged.
                if ((iIntValue & 6) == 0) {
                    iChanged = iIntValue | (((iIntValue & 8) == 0 ? composer.changed(navigationState) : composer.changedInstance(navigationState)) ? 4 : 2);
                } else {
                    iChanged = iIntValue;
                }
                // The same pattern for actionListener one slot up: mask 48, bit 64 selects
                // changedInstance, 32 marks changed and 16 unchanged.
                if ((iIntValue & 48) == 0) {
                    iChanged |= ((iIntValue & 64) == 0 ? composer.changed(actionListener) : composer.changedInstance(actionListener)) ? 32 : 16;
                }
                // onControlsShow is always compared by instance: 256 for changed, 128 for
                // unchanged.
                if ((iIntValue & 384) == 0) {
                    iChanged |= composer.changedInstance(onControlsShow) ? 256 : 128;
                }
                // Skipping is possible only when the masked bits equal 1170. That needs bit 0
                // clear, each parameter's unchanged bit (2, 16, 128) set, and bit 1024 set by the
                // caller. For example, iChanged = 1170 leaves shouldRun false, while bit 0 or any
                // parameter lacking its unchanged bit makes it true.
                if ((iChanged & 1171) != 1170) {
                    shouldRun = true;
                }
                if (composer.shouldExecute(shouldRun, iChanged & 1)) {
                    // Masking with 1022 keeps bits 1 to 9, the three parameter slots, and drops
                    // bit 0 and everything from bit 10 up.
                    ControlsUi.Controls(navigationState, actionListener, onControlsShow, composer, iChanged & 1022);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Identical to case 0, step for step.
            case 1:
                NavigationState navigationState2 = (NavigationState) arg0;
                ActionListener actionListener2 = (ActionListener) arg1;
                Function0 onControlsShow2 = (Function0) arg2;
                Composer composer2 = (Composer) arg3;
                int iIntValue2 = ((Integer) arg4).intValue();
                int iChanged2;
                if ((iIntValue2 & 6) == 0) {
                    iChanged2 = iIntValue2 | (((iIntValue2 & 8) == 0 ? composer2.changed(navigationState2) : composer2.changedInstance(navigationState2)) ? 4 : 2);
                } else {
                    iChanged2 = iIntValue2;
                }
                if ((iIntValue2 & 48) == 0) {
                    iChanged2 |= ((iIntValue2 & 64) == 0 ? composer2.changed(actionListener2) : composer2.changedInstance(actionListener2)) ? 32 : 16;
                }
                if ((iIntValue2 & 384) == 0) {
                    iChanged2 |= composer2.changedInstance(onControlsShow2) ? 256 : 128;
                }
                if ((iChanged2 & 1171) != 1170) {
                    shouldRun = true;
                }
                if (composer2.shouldExecute(shouldRun, iChanged2 & 1)) {
                    ControlsUi.Controls(navigationState2, actionListener2, onControlsShow2, composer2, iChanged2 & 1022);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                ConfigProvider config = (ConfigProvider) arg0;
                EventSender sender = (EventSender) arg1;
                BrimeLioApiEndpoint brimeLioApiEndpoint = (BrimeLioApiEndpoint) arg2;
                String storagePrefix = (String) arg3;
                ExecutorService executor = (ExecutorService) arg4;
                StorageCdrsV39 storage;
                // Only BATCH and SNAPSHOT build storage; any other endpoint is reported, and the
                // call returns null.
                switch (brimeLioApiEndpoint) {
                    case BATCH:
                        storage = BarcodeEncoderBase.createEventsQueue(config, sender, storagePrefix);
                        break;
                    case SNAPSHOT:
                        storage = BarcodeEncoderBase.createSnapshotsQueue(config, sender, storagePrefix);
                        break;
                    default:
                        ErrorReporter.reportUnexpectedValue();
                        return null;
                }
                // Both endpoints share a DiskEventQueue. SNAPSHOT also wraps it, and when config
                // is an ExtendedRecord, that wrapper is stored as its handler before being
                // returned.
                DiskEventQueue queue = new DiskEventQueue(config, storage, executor);
                if (brimeLioApiEndpoint == BrimeLioApiEndpoint.SNAPSHOT) {
                    SnapshotEventQueue snapshotQueue = new SnapshotEventQueue(config, queue, storagePrefix, executor);
                    if (config instanceof ExtendedRecord) {
                        extendedRecord = (ExtendedRecord) config;
                    }
                    if (extendedRecord != null) {
                        extendedRecord.handler = snapshotQueue;
                    }
                    return snapshotQueue;
                }
                return queue;
            // Same as kind 2, except it always returns the plain disk queue and never assigns a
            // handler (moved to BrimeLioQueues).
            case 3:
                return BrimeLioQueues.create((ConfigProvider) arg0, (LogsApi) arg1, (BrimeLioApiEndpoint) arg2, (String) arg3, (ExecutorService) arg4);
            default:
                Context context = (Context) arg0;
                ResolveInfo info = (ResolveInfo) arg1;
                boolean isTextReadOnly = ((Boolean) arg2).booleanValue();
                CharSequence text = (CharSequence) arg3;
                TextRange2 selection = (TextRange2) arg4;
                // Sends only the selected range, from TextRange2.start to TextRange2.end of the
                // packed selection, to the activity named by info, with the read-only flag taken
                // from arg2.
                context.startActivity(new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain").putExtra("android.intent.extra.PROCESS_TEXT_READONLY", isTextReadOnly).setClassName(info.activityInfo.packageName, info.activityInfo.name).putExtra("android.intent.extra.PROCESS_TEXT", text.subSequence(TextRange2.start(selection.packedValue), TextRange2.end(selection.packedValue)).toString()));
                return Unit.INSTANCE;
        }
    }
}
