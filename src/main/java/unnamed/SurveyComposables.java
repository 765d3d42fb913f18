/*
 * Draws the survey content inside a surface as a restartable Compose group, following the
 * compiler's change-tracking protocol. Each parameter's changed, unchanged or defaulted state is
 * folded into a bit mask. The body is skipped when nothing changed and the composer allows
 * skipping. Otherwise it fills in defaults for omitted parameters and renders SurveyContentBody.
 * Last, it registers a restarter that re-invokes the function with the same inputs.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SurveyComposables {
    public static final void SurveyContent(LayoutState layout, io.intercom.android.sdk.survey.model.j survey, SurveyAnswer textRange, Function1 onAnswer, Function1 onClose, Function2 header, Composer composer, int changed, int defaultMask) {
        LayoutState layoutState;
        SurveyAnswer textRangeState;
        Function1 onCloseState;
        Function2 headerState;

        // getClass on a null reference throws, so these two calls reject a null survey or onAnswer
        // before composing starts.
        survey.getClass();
        onAnswer.getClass();

        Composer owner = composer.startRestartGroup(1688907441);

        // dir starts from the caller's bits. Each parameter then adds its state: 2, 16, 128, 1024,
        // 8192 or 65536 means unchanged, the next bit up means changed, and a defaulted parameter
        // gets both.
        int dir = changed;
        if ((defaultMask & 1) != 0) {
            dir |= 6;
            layoutState = layout;
        } else {
            layoutState = layout;
            dir |= (owner.changed(layout) ? 4 : 2);
        }

        dir |= owner.changedInstance(survey) ? 32 : 16;

        if ((defaultMask & 4) != 0) {
            dir |= 384;
            textRangeState = textRange;
        } else {
            textRangeState = textRange;
            dir |= owner.changed(textRange) ? 256 : 128;
        }

        // onAnswer is compared only when the caller has not already reported its state in changed;
        // header follows the same rule.
        if ((changed & 3072) == 0) {
            dir |= owner.changedInstance(onAnswer) ? 2048 : 1024;
        }

        if ((defaultMask & 16) != 0) {
            dir |= 24576;
            onCloseState = onClose;
        } else {
            onCloseState = onClose;
            dir |= owner.changedInstance(onClose) ? 16384 : 8192;
        }

        if ((defaultMask & 32) != 0) {
            dir |= 196608;
            headerState = header;
        } else {
            if ((changed & 196608) == 0) {
                headerState = header;
                dir |= owner.changedInstance(header) ? 131072 : 65536;
            } else {
                headerState = header;
            }
        }

        int used = dir;

        // With every parameter unchanged, the masked dir is 2+16+128+1024+8192+65536 = 74898 and
        // the body is skipped. Any changed parameter, or bit 0 being set, breaks the match.
        if ((used & 74899) != 74898 || !owner.getSkipping()) {
            if ((defaultMask & 1) != 0) layoutState = LayoutDefaults.DEFAULT;
            if ((defaultMask & 4) != 0) textRangeState = TextRangeDefaults.DEFAULT;

            // The default onClose is remembered in a replace group, so a single SurveyLambdas(13)
            // is created and reused on later recompositions.
            if ((defaultMask & 16) != 0) {
                owner.startReplaceGroup(573866320);

                Object slot = owner.rememberedValue();
                if (slot == CompositionKeys.EMPTY) {
                    slot = new SurveyLambdas(13);
                    owner.updateRememberedValue(slot);
                }

                onCloseState = (Function1) slot;
                owner.endReplaceGroup();
            }

            if ((defaultMask & 32) != 0) {
                headerState = SurveyHeaders.DEFAULT;
            }

            // Reads the Android Context from the composition locals and passes it into the body.
            Context context = (Context) owner.consume(AndroidCompositionLocals_androidKt.b);

            SurfaceContainer.render(
                null,
                null,
                0L,
                0L,
                0.0f,
                0.0f,
                null,
                ComposableLambdas.remember(
                    1739158412,
                    new SurveyContentBody(layoutState, headerState, textRangeState, onCloseState, survey, context, onAnswer),
                    owner
                ),
                owner,
                12582912,
                127
            );
        } else {
            owner.skipToGroupEnd();
        }

        // When a restart scope exists, its block is set to re-run this function with the resolved
        // values and the original changed and defaultMask.
        RestartScope scope = owner.endRestartGroup();
        if (scope != null) {
            RestartScopeImpl slot = (RestartScopeImpl) scope;
            slot.block = new ComposableRestarter(layoutState, survey, textRangeState, onAnswer, onCloseState, headerState, changed, defaultMask, 6);
        }
    }
}
