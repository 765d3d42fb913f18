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

/**
 * One Function2 holds three composable bodies, picked by kind. Kind 0 draws the top bar. Kind 1
 * sets up the window and draws the scaffold. Any other value wraps kind 1 in a typography
 * provider.
 */
public final class ArticleActivityContent implements Function2 {
    public final int kind;
    public final IntercomArticleActivity activity;

    public ArticleActivityContent(IntercomArticleActivity intercomArticleActivity, int i) {
        this.kind = i;
        this.activity = intercomArticleActivity;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int code = this.kind;
        Object compositionKey = Composer.Companion.getEmpty();
        IntercomArticleActivity intercomArticleActivity = this.activity;
        switch (code) {
            case 0:
                Composer composer = (Composer) arg1;
                int i = ((Number) arg2).intValue();
                // The low two bits equal to 2 mean no inputs changed. When the composer allows it,
                // the whole body is skipped.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    composer.startReplaceGroup(344430563);
                    boolean z2 = composer.changedInstance(intercomArticleActivity);
                    Object value = composer.rememberedValue();
                    // The back action is rebuilt only when the activity instance changes or
                    // nothing is remembered yet. Otherwise the same lambda is kept across
                    // recompositions.
                    if (z2 || value == compositionKey) {
                        value = (Function0) () -> {
                            intercomArticleActivity.getOnBackPressedDispatcher().onBackPressed();
                            return Unit.INSTANCE;
                        };
                        composer.updateRememberedValue(value);
                    }

                    Function0 function0 = (Function0) value;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(159743073);
                    // Background and foreground both come from the current theme, so the top bar
                    // recolours with it.
                    long backgroundSecondary = IntercomTheme.INSTANCE.getColors(composer, 6).getAction().getBackground();
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(159743073);
                    long foreground = IntercomTheme.INSTANCE.getColors(composer, 6).getText().getDefault();
                    composer.endReplaceGroup();
                    ArticleParts.backTopBar(function0, backgroundSecondary, foreground, composer, 0);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) arg1;
                int i2 = ((Number) arg2).intValue();
                if ((i2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Window window = intercomArticleActivity.getWindow();
                    View decor = intercomArticleActivity.getWindow().getDecorView();

                    // androidx.core's insets controller picks its implementation by API level.
                    WindowInsetsControllerCompat helper2 = new WindowInsetsControllerCompat(window, decor);
                    composer2.startReplaceGroup(159743073);
                    long background = IntercomTheme.INSTANCE.getColors(composer2, 6).getAction().getBackground();
                    composer2.endReplaceGroup();
                    // Status bar icons follow the brightness of the theme background
                    helper2.setAppearanceLightStatusBars(!ArticleParts.isDark(background));
                    Unit obj4 = Unit.INSTANCE;
                    composer2.startReplaceGroup(1553128251);
                    boolean z5 = composer2.changedInstance(intercomArticleActivity);
                    Object value6 = composer2.rememberedValue();

                    if (z5 || value6 == compositionKey) {
                        value6 = ArticleParts.articleLoad(intercomArticleActivity);
                        composer2.updateRememberedValue(value6);
                    }

                    Function2 function2 = (Function2) value6;
                    composer2.endReplaceGroup();
                    // Keyed on Unit, so the effect starts once when entering composition and
                    // recomposition does not restart it.
                    EffectsKt.LaunchedEffect(obj4, function2, composer2, 6);
                    composer2.startReplaceGroup(159743073);
                    long backgroundSecondary2 = IntercomTheme.INSTANCE.getColors(composer2, 6).getAction().getBackground();
                    composer2.endReplaceGroup();

                    Modifier consumed = InboxComposeCalls.background(Modifier.Companion, backgroundSecondary2, RectangleShapeKt.getRectangleShape());

                    // Window insets padding keeps the scaffold content clear of the system bars.
                    // Kind 0 of this class supplies the top bar.
                    ArticleParts.articleScaffold(ArticleParts.withSystemBarsPadding(consumed),
                            (Function2) ComposableLambdaKt.rememberComposableLambda(547021723, true, new ArticleActivityContent(intercomArticleActivity, 0), composer2, 54),
                            (Function3) ComposableLambdaKt.rememberComposableLambda(-494666138, true, new ArticleScreenContent(intercomArticleActivity), composer2, 54),
                            composer2, 0);
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) arg1;
                int i3 = ((Number) arg2).intValue();
                if ((i3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // Kind 1 is rendered inside the typography provider.
                    IntercomThemeKt.IntercomTheme(
                            (Function2) ComposableLambdaKt.rememberComposableLambda(-199442729, true, new ArticleActivityContent(intercomArticleActivity, 1), composer3, 54),
                            composer3, 6);
                }
                return Unit.INSTANCE;
        }
    }
}
