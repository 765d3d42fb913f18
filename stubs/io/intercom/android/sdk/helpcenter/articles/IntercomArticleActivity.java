package io.intercom.android.sdk.helpcenter.articles;

import android.os.Bundle;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function2;

import unnamed.ArticleActivityArgs;
import unnamed.ArticleActivityContent;
import unnamed.ArticleParts;
import unnamed.ArticleViewModel;
import unnamed.LocaleAwareActivity;

/**
 * Stand-in for the Intercom SDK's article screen (the tree lacks the activity; its content is the
 * tree's ArticleActivityContent), as the SDK's callers start it with the extras ARTICLE_ID,
 * METRIC_PLACE, IS_FROM_SEARCH_BROWSE, SHOULD_HIDE_REACTIONS and LOCALE: n() gives those
 * arguments, o() the screen's view model, and the screen shows ArticleActivityContent's themed
 * scaffold (kind 2).
 */
public class IntercomArticleActivity extends LocaleAwareActivity {
    /** The class constant that the SDK's callers read before they use the class. */
    public static final int e = 8;

    private ArticleActivityArgs args;
    private ArticleViewModel model;

    public IntercomArticleActivity() {
        super(0);
    }

    public ArticleActivityArgs n() {
        if (args == null) args = ArticleActivityArgs.from(getIntent());
        return args;
    }

    public ArticleViewModel o() {
        if (model == null) model = new ViewModelProvider(this, ArticleParts.articleViewModelFactory(n())).get(ArticleViewModel.class);
        return model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1295355366, true, new ArticleActivityContent(this, 2)));
    }
}
