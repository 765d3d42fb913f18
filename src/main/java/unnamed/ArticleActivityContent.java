package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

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
        CompositionKey compositionKey = CompositionKeys.EMPTY;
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
                        value = new ArticleActivityAction(intercomArticleActivity, 2);
                        composer.updateRememberedValue(value);
                    }

                    Function0 function0 = (Function0) value;
                    composer.endReplaceGroup();
                    BackNavigation backNavigation = new BackNavigation(function0);
                    composer.startReplaceGroup(159743073);
                    ScopedSecondaryUrlKey scopedSecondaryUrlKey = ThemeSpecKey.local;

                    ThemeSpec value1 = (ThemeSpec) composer.consume(scopedSecondaryUrlKey);
                    composer.endReplaceGroup();
                    // Background and foreground both come from the current theme, so the top bar
                    // recolours with it.
                    long backgroundSecondary = value1.background.value;
                    composer.startReplaceGroup(159743073);

                    ThemeSpec value2 = (ThemeSpec) composer.consume(scopedSecondaryUrlKey);

                    composer.endReplaceGroup();
                    TopBarComposables.topBar(null, backNavigation, null, backgroundSecondary, value2.foreground.value, null, composer, 0);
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

                    FrameTimer2 helper = new FrameTimer2(decor);
                    int apiLevel = Build.VERSION.SDK_INT;
                    // The insets controller is chosen by API level: 35 and up, 30 to 34, or below
                    // 30.
                    InsetsControllerImpl helper2 = (apiLevel >= 35
                                      ? new InsetsControllerApi35(window, helper)
                                      : (apiLevel >= 30
                                         ? new InsetsControllerApi30(window, helper)
                                         : new InsetsControllerLegacy(window, helper)));
                    composer2.startReplaceGroup(159743073);
                    ScopedSecondaryUrlKey scopedSecondaryUrlKey2 = ThemeSpecKey.local;

                    ThemeSpec value5 = (ThemeSpec) composer2.consume(scopedSecondaryUrlKey2);

                    composer2.endReplaceGroup();
                    // Status bar icons follow the brightness of the theme background
                    helper2.setAppearanceLightStatusBars(!ColorUtil.isDark(value5.background.value));
                    Unit obj4 = Unit.INSTANCE;
                    composer2.startReplaceGroup(1553128251);
                    boolean z5 = composer2.changedInstance(intercomArticleActivity);
                    Object value6 = composer2.rememberedValue();

                    if (z5 || value6 == compositionKey) {
                        value6 = new SuspendTask(intercomArticleActivity, null, 15);
                        composer2.updateRememberedValue(value6);
                    }

                    Function2 function2 = (Function2) value6;
                    composer2.endReplaceGroup();
                    // Keyed on Unit, so the effect starts once when entering composition and
                    // recomposition does not restart it.
                    Effects.launchedEffect(composer2, obj4, function2);
                    composer2.startReplaceGroup(159743073);

                    ThemeSpec value7 = (ThemeSpec) composer2.consume(scopedSecondaryUrlKey2);

                    composer2.endReplaceGroup();
                    long backgroundSecondary2 = value7.background.value;

                    ShapeSpec shape = PathResolver.rectangleShape;
                    UiModifier consumed = Logger4.background(Modifier2.EMPTY, backgroundSecondary2, shape);

                    WeakHashMap weakHashMap = WindowInsetsCache.viewMap;

                    // Window insets padding keeps the scaffold content clear of the system bars.
                    // Kind 0 of this class supplies the top bar.
                    MapFactory.scaffold(InsetsModifiers.windowInsetsPadding(consumed, HashUtils.current(composer2).insets),
                            ComposableLambdas.remember(547021723, new ArticleActivityContent(intercomArticleActivity, 0), composer2),
                            null, null, null, 0, 0L, 0L, null,
                            ComposableLambdas.remember(-494666138, new ErrorLambda(12, intercomArticleActivity), composer2),
                            composer2, 805306416, 508);
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) arg1;
                int i3 = ((Number) arg2).intValue();
                if ((i3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // Kind 1 is rendered inside the typography provider.
                    TypographyKey.provide(null, null, null,
                            ComposableLambdas.remember(-199442729, new ArticleActivityContent(intercomArticleActivity, 1), composer3),
                            composer3, 3072, 7);
                }
                return Unit.INSTANCE;
        }
    }
}
