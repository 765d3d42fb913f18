/*
 * Compose content lambda for IntercomPreviewActivity with two behaviours chosen by selector. Any
 * selector other than 0 collects the media state from the activity's MediaLoader, calls activity.m
 * when the item list is empty, and applies PreviewTheme around a nested lambda built with selector
 * 0. Selector 0 remembers three PreviewActivityCallback functions, with selectors 0, 1 and 2, and
 * passes them with the upload strategy and the loader to CioLogger.previewScreen.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.m5.preview.ui.IntercomPreviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PreviewScreenLambda implements Function2 {
    /**
     * 0 draws the preview screen; any other value wraps that screen in the theme.
     */
    public final int selector;
    public final IntercomPreviewActivity activity;

    public PreviewScreenLambda(IntercomPreviewActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int selector = this.selector;
        IntercomPreviewActivity activity = this.activity;
        switch (selector) {
            case 0: {
                Composer composer = (Composer) p1;

                // When the low two bits of p2 read 2 and the composer is skipping, the body is
                // skipped; for example 6 & 3 = 2 can skip, while 3 cannot.
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    int previewFlag = IntercomPreviewActivity.b;

                    UploadStrategy uploadStrategy = activity.n();

                    final MediaLoader mediaLoader = (MediaLoader) activity.a.getValue();
                    composer.startReplaceGroup(455876692);

                    // changedInstance runs on every pass, before the remembered slot is read, so
                    // this group reads the same slots in the same order each time.
                    boolean changedFirst = composer.changedInstance(activity);
                    Object onBack = composer.rememberedValue();
                    EmptyMarker empty = ComposerEmpty.EMPTY;
                    // The callback is rebuilt when the activity instance changed or the slot is
                    // still empty; otherwise the break keeps the remembered one.
                    rememberFirst: {
                        if (!changedFirst) {
                            Composer.Companion.getClass();
                            if (onBack != empty) {
                                break rememberFirst;
                            }
                        }
                        onBack = new PreviewActivityCallback(activity, 0);
                        composer.updateRememberedValue(onBack);
                    }
                    Function1 onBackCallback = (Function1) onBack;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(455880744);

                    boolean changedSecond = composer.changedInstance(activity);
                    Object onDelete = composer.rememberedValue();
                    rememberSecond: {
                        if (!changedSecond) {
                            Composer.Companion.getClass();
                            if (onDelete != empty) {
                                break rememberSecond;
                            }
                        }
                        // Same remember rule as above, with callback selector 1.
                        onDelete = new PreviewActivityCallback(activity, 1);
                        composer.updateRememberedValue(onDelete);
                    }
                    Function1 onDeleteCallback = (Function1) onDelete;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(455884372);

                    boolean changedThird = composer.changedInstance(activity);
                    Object onSend = composer.rememberedValue();
                    rememberThird: {
                        if (!changedThird) {
                            Composer.Companion.getClass();
                            if (onSend != empty) {
                                break rememberThird;
                            }
                        }
                        onSend = new PreviewActivityCallback(activity, 2);
                        composer.updateRememberedValue(onSend);
                    }
                    Function1 onSendCallback = (Function1) onSend;
                    composer.endReplaceGroup();
                    // First argument is null, and the callbacks go in selector order 0, 1, 2.
                    CioLogger.previewScreen(null, uploadStrategy, mediaLoader, onBackCallback, onDeleteCallback, onSendCallback, composer, 0, 1);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;

                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    int previewFlag = IntercomPreviewActivity.b;
                    // The state is collected inside composition, so the emptiness check runs again
                    // each time this body runs.
                    if (((MediaState) StateCollector.collect(((MediaLoader) activity.a.getValue()).state, composer, 0).getValue()).items.isEmpty()) {
                        activity.m(0, EmptyItems.INSTANCE);
                    }
                    // The nested PreviewScreenLambda with selector 0 is wrapped by
                    // ComposableLambdas.lambda and passed as the content of the theme.
                    PreviewTheme.apply(null, null, null, ComposableLambdas.lambda(1919074696, new PreviewScreenLambda(activity, 0), composer), composer, 3072, 7);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
