/*
 * Renders the article screen's body below the top bar as a Compose content lambda taking the
 * scaffold's padding, the composer and a change bitmask. It collects the view model's state flow
 * and draws one of three branches: the loading placeholder, a scrolling column holding the web
 * view and, unless hidden, the reactions row, or the error with an optional retry. Click and web
 * view factories are remembered in the composer's slots so they are rebuilt only when the activity
 * instance (or the URL) changes. The start and end calls on groups and nodes must stay paired in
 * the same order, or the composer's slot table is corrupted.
 */
package unnamed;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.talravel.android.R;

import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity;
import io.intercom.android.sdk.ui.theme.IntercomTheme;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The article screen's content under its top bar (moved out of the merged ComposeLambda4, kind 12):
 * by the view model's state, the loading placeholder, the loaded article (its web page, then the
 * reactions row), or the error with a retry when one may help.
 */
public final class ArticleScreenContent implements Function3 {
    public final IntercomArticleActivity activity;

    public ArticleScreenContent(IntercomArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        Modifier modifier = Modifier.Companion;
        PaddingValues receiver = (PaddingValues) arg1;
        Composer composer = (Composer) arg2;
        IntercomArticleActivity activity = this.activity;
        // Fails fast with a NullPointerException if the scaffold passes no padding.
        receiver.getClass();
        int flags = ((Number) arg3).intValue();
        // When the caller has not said whether the padding changed (bits 2 and 4 both clear), the
        // composer is asked, and bit 4 (changed) or 2 (same) is recorded.
        if ((flags & 6) == 0) {
            flags |= composer.changed(receiver) ? 4 : 2;
        }
        // Work is skipped only when the masked bits equal 18 (padding same, bit 16 set, bit 1
        // clear) and the composer allows skipping. For example, flags 2 gives 2 & 19 = 2, so the
        // body still runs.
        if ((flags & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            int articleConstant = IntercomArticleActivity.e;
            // Collecting the flow as state makes each new value the view model posts, such as
            // ArticleLoading to ArticleLoaded, recompose this lambda.
            ArticleState value = SnapshotStateKt.collectAsState(activity.o().n, null, composer, 0, 1).getValue();
            if (value instanceof ArticleLoading) {
                // Each branch opens a group under its own key, so switching state replaces the
                // previous branch's slots instead of reusing them.
                composer.startReplaceGroup(2087974490);
                Modifier layout2 = ArticleParts.withContentPadding(modifier, receiver);
                ArticleParts.articleLoading(layout2, R.drawable.intercom_article_webview_loading_state, composer, 0);
                composer.endReplaceGroup();
            } else if (value instanceof ArticleLoaded) {
                composer.startReplaceGroup(2088518199);
                ScrollState colorScheme = ScrollKt.rememberScrollState(0, composer, 0, 1);
                Modifier layout3 = ArticleParts.withContentPadding(modifier, receiver);
                layout3 = ArticleParts.withVerticalScroll(layout3, colorScheme);
                layout3 = layout3.then(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f));
                composer.startReplaceGroup(159743073);
                long color = IntercomTheme.INSTANCE.getColors(composer, 6).getAction().getBackground();
                composer.endReplaceGroup();
                // The column's background is the theme's action background colour, read a few
                // lines above, clipped to a rectangle.
                Modifier layout4 = InboxComposeCalls.background(layout3, color, RectangleShapeKt.getRectangleShape());
                MeasurePolicy alignment = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier layout5 = ComposedModifierKt.materializeModifier(composer, layout4);
                Function0 factory = ComposeUiNode.Companion.getConstructor();
                // Without an applier no layout node can be emitted; invalidApplier throws, so the
                // throw after it is never reached.
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                // The node is created on the first composition of this branch and reused on later
                // passes.
                if (composer.getInserting()) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                // The measure policy, composition locals, key hash and modifier are written to the
                // node before its children are emitted, so the web view and row lay out as a
                // top-aligned, start-aligned column.
                InboxComposeCalls.setNode(composer, alignment, ComposeUiNode.Companion.getSetMeasurePolicy());
                InboxComposeCalls.setNode(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                InboxComposeCalls.setNode(composer, hash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                InboxComposeCalls.setNode(composer, layout5, ComposeUiNode.Companion.getSetModifier());
                ArticleLoaded loaded = (ArticleLoaded) value;
                ArticleMeta meta = loaded.meta;
                String url = loaded.url;
                // These values go to ArticleWebViewFactory with the URL.
                Map map = new LinkedHashMap();
                map.put("MobileClientDisplayType", "AndroidIntercomHeaderless");
                map.put("MobileClient", "AndroidIntercomWebView");
                map.put("MobileClientReactionsHidden", "true");
                composer.startReplaceGroup(-286524089);
                // The web view factory is rebuilt only when the activity instance or the
                // URL changes. The header map is recreated on every pass but reaches a new
                // factory only on such a change.
                boolean changed = composer.changedInstance(activity);
                changed |= composer.changed(url);
                Object observerFactory = composer.rememberedValue();
                if (changed || observerFactory == Composer.Companion.getEmpty()) {
                    observerFactory = new ArticleWebViewFactory(activity, url, map);
                    composer.updateRememberedValue(observerFactory);
                }
                Function1 observerFunction = (Function1) observerFactory;
                composer.endReplaceGroup();
                ArticleParts.articleWebView(observerFunction, composer, 0);
                // feedbackMode is 0 unless the activity was opened with SHOULD_HIDE_REACTIONS, in
                // which case the view model sets 1 and the row is omitted.
                boolean ok = meta.feedbackMode == 0;
                composer.startReplaceGroup(-286371127);
                if (ok) {
                    Modifier layout6 = SizeKt.fillMaxWidth(modifier, 1.0f);
                    composer.startReplaceGroup(-286362713);
                    boolean changedInstance = composer.changedInstance(activity);
                    Object onHelpful = composer.rememberedValue();
                    // Each callback is remembered in its own group and rebuilt only for a new
                    // activity instance, so the row gets the same lambda on every recomposition.
                    if (changedInstance || onHelpful == Composer.Companion.getEmpty()) {
                        // Kind 3 sends the Happy reaction, kind 4 Sad, and kind 5 opens a share
                        // chooser for the loaded URL.
                        onHelpful = ArticleParts.articleAction(activity, 3);
                        composer.updateRememberedValue(onHelpful);
                    }
                    Function0 onHelpfulCallback = (Function0) onHelpful;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-286356853);
                    boolean changedInstance2 = composer.changedInstance(activity);
                    Object onNotHelpful = composer.rememberedValue();
                    if (changedInstance2 || onNotHelpful == Composer.Companion.getEmpty()) {
                        onNotHelpful = ArticleParts.articleAction(activity, 4);
                        composer.updateRememberedValue(onNotHelpful);
                    }
                    Function0 onNotHelpfulCallback = (Function0) onNotHelpful;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-286350935);
                    boolean changedInstance3 = composer.changedInstance(activity);
                    Object onShare = composer.rememberedValue();
                    if (changedInstance3 || onShare == Composer.Companion.getEmpty()) {
                        onShare = ArticleParts.articleAction(activity, 5);
                        composer.updateRememberedValue(onShare);
                    }
                    Function0 onShareCallback = (Function0) onShare;
                    composer.endReplaceGroup();
                    ArticleParts.articleFeedbackRow(layout6, meta, onHelpfulCallback, onNotHelpfulCallback, onShareCallback, composer, 6);
                    // The new conversation button (buttonMode 0, the tree's NewConversationButton)
                    // is not built: its data is not served, so buttonMode is never 0 here.
                }
                // Closes the feedback group, then the column node, then the loaded branch's group,
                // in the reverse order they were opened.
                composer.endReplaceGroup();
                composer.endNode();
                composer.endReplaceGroup();
            } else if (value instanceof ArticleError) {
                composer.startReplaceGroup(2095458603);
                ArticleError error = (ArticleError) value;
                // The view model sets retryMode 1 only for a 404 answer, since retrying cannot
                // bring back a missing article; every other failure gets 0 and a retry.
                boolean hasRetryAction = error.retryMode == 0;
                Modifier layout7 = ArticleParts.withContentPadding(modifier, receiver);
                composer.startReplaceGroup(344699408);
                int code = error.message;
                // A null callback makes articleError leave out the retry button.
                Function0 onRetryCallback = null;
                if (hasRetryAction) {
                    composer.startReplaceGroup(344705657);
                    boolean changedInstance = composer.changedInstance(activity);
                    Object onRetryClick = composer.rememberedValue();
                    if (changedInstance || onRetryClick == Composer.Companion.getEmpty()) {
                        // Kind 6 falls through to the reload, which calls the view model's e with
                        // the activity's article id and locale and resets the state to loading.
                        onRetryClick = ArticleParts.articleAction(activity, 6);
                        composer.updateRememberedValue(onRetryClick);
                    }
                    onRetryCallback = (Function0) onRetryClick;
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
                ArticleParts.articleError(code, onRetryCallback, layout7, composer, 0);
                composer.endReplaceGroup();
            } else {
                // Every subclass of ArticleState is matched above, so this is reached only if a
                // new state is added without a branch here.
                throw new IllegalStateException("unexpected article state " + value);
            }
        }
        // The content lambda returns Unit, as a Function3 it must return an Object.
        return Unit.INSTANCE;
    }
}
