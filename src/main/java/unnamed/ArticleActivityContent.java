/*
 * Compose content for the Intercom article screen, held in one Function2 class whose kind field
 * selects one of three composable bodies. Any kind other than 0 and 1 is the entry point: it
 * applies IntercomTheme and nests kind 1 inside it. Kind 1 sets the status bar appearance, starts
 * the article load, and lays out a scaffold whose top bar is kind 0 and whose body is
 * ArticleScreenContent. Kind 0 draws a back bar that sends taps to the activity's back dispatcher.
 * Each cached value is rebuilt only when the activity instance changes or its slot is still empty.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.core.view.WindowInsetsControllerCompat;

import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity;
import io.intercom.android.sdk.ui.theme.IntercomTheme;
import io.intercom.android.sdk.ui.theme.IntercomThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ArticleActivityContent implements Function2 {
    public final int kind;
    public final IntercomArticleActivity activity;

    public ArticleActivityContent(IntercomArticleActivity intercomArticleActivity, int kind) {
        this.kind = kind;
        this.activity = intercomArticleActivity;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int code = this.kind;
        Object emptySlot = Composer.Companion.getEmpty();
        IntercomArticleActivity intercomArticleActivity = this.activity;
        switch (code) {
            case 0:
                Composer composer = (Composer) arg1;
                int changed = ((Number) arg2).intValue();
                // Low bits equal to 2 mean the caller reports its parameters unchanged. If the
                // composer is also skipping, the body is not run and the previous output is kept.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Group keys are fixed markers that must stay the same on every recomposition
                    // so that remembered slots line up. Changing one discards what was cached
                    // under it.
                    composer.startReplaceGroup(344430563);
                    boolean activityChanged = composer.changedInstance(intercomArticleActivity);
                    Object value = composer.rememberedValue();
                    // The back lambda is rebuilt only when a different activity instance arrives,
                    // so recompositions keep passing the same Function0 to the top bar.
                    if (activityChanged || value == emptySlot) {
                        value = (Function0) () -> {
                            intercomArticleActivity.getOnBackPressedDispatcher().onBackPressed();
                            return Unit.INSTANCE;
                        };
                        composer.updateRememberedValue(value);
                    }

                    Function0 onBack = (Function0) value;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(159743073);
                    // The bar draws on the theme's action background and uses the default text
                    // color for its foreground, and each color is read in its own replace group.
                    long backgroundSecondary = IntercomTheme.INSTANCE.getColors(composer, 6).getAction().getBackground();
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(159743073);
                    long foreground = IntercomTheme.INSTANCE.getColors(composer, 6).getText().getDefault();
                    composer.endReplaceGroup();
                    ArticleParts.backTopBar(onBack, backgroundSecondary, foreground, composer, 0);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) arg1;
                int changed2 = ((Number) arg2).intValue();
                if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Window window = intercomArticleActivity.getWindow();
                    View decor = intercomArticleActivity.getWindow().getDecorView();

                    // androidx.core's insets controller picks its implementation by API level.
                    WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decor);
                    composer2.startReplaceGroup(159743073);
                    long background = IntercomTheme.INSTANCE.getColors(composer2, 6).getAction().getBackground();
                    composer2.endReplaceGroup();
                    // Status bar icons follow the brightness of the theme background
                    insetsController.setAppearanceLightStatusBars(!ArticleParts.isDark(background));
                    Unit effectKey = Unit.INSTANCE;
                    composer2.startReplaceGroup(1553128251);
                    boolean activityChanged2 = composer2.changedInstance(intercomArticleActivity);
                    Object rememberedLoad = composer2.rememberedValue();

                    // The load function is remembered per activity instance. LaunchedEffect is
                    // keyed on Unit, so it starts once when this body enters composition, and a
                    // later replacement lambda does not restart it.
                    if (activityChanged2 || rememberedLoad == emptySlot) {
                        rememberedLoad = ArticleParts.articleLoad(intercomArticleActivity);
                        composer2.updateRememberedValue(rememberedLoad);
                    }

                    Function2 loadArticle = (Function2) rememberedLoad;
                    composer2.endReplaceGroup();
                    EffectsKt.LaunchedEffect(effectKey, loadArticle, composer2, 6);
                    composer2.startReplaceGroup(159743073);
                    long backgroundSecondary2 = IntercomTheme.INSTANCE.getColors(composer2, 6).getAction().getBackground();
                    composer2.endReplaceGroup();

                    // The background modifier comes before the system bar padding, so the color
                    // also covers the area under the system bars.
                    Modifier consumed = InboxComposeCalls.background(Modifier.Companion, backgroundSecondary2, RectangleShapeKt.getRectangleShape());

                    // Both child lambdas are remembered under fixed keys, so the same lambda
                    // objects survive recomposition and the top bar and body can skip when nothing
                    // changed.
                    ArticleParts.articleScaffold(ArticleParts.withSystemBarsPadding(consumed),
                            (Function2) ComposableLambdaKt.rememberComposableLambda(547021723, true, new ArticleActivityContent(intercomArticleActivity, 0), composer2, 54),
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-494666138, true, new ArticleScreenContent(intercomArticleActivity), composer2, 54),
                            composer2, 0);
                }
                return Unit.INSTANCE;
            // Entry body: it wraps kind 1 in the Intercom theme, so the color reads in kind 0 and
            // kind 1 resolve inside that theme.
            default:
                Composer composer3 = (Composer) arg1;
                int changed3 = ((Number) arg2).intValue();
                if ((changed3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    IntercomThemeKt.IntercomTheme(
                            (Function2) ComposableLambdaKt.rememberComposableLambda(-199442729, true, new ArticleActivityContent(intercomArticleActivity, 1), composer3, 54),
                            composer3, 6);
                }
                return Unit.INSTANCE;
        }
    }
}
