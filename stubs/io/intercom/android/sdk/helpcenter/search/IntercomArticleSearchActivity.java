package io.intercom.android.sdk.helpcenter.search;

import android.os.Bundle;

import io.intercom.android.sdk.m5.helpcenter.ui.HelpCenterScreensKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import unnamed.LocaleAwareActivity;
import unnamed.SearchActivityProvider;
import unnamed.SearchState;

/**
 * Stand-in for the Intercom SDK's article search screen (the tree lacks the activity and its screen;
 * its arguments and view model come through the tree's SearchActivityProvider), as the SDK's callers
 * start it with the extra IS_SEARCH_BROWSE: the search field and the matching articles; a tapped
 * result opens the article screen.
 */
public class IntercomArticleSearchActivity extends LocaleAwareActivity {
    /** The class constant that the SDK's callers read before they use the class. */
    public static final int e = 8;

    /** The screen's arguments (SearchArgs). */
    public final Lazy d = LazyKt.lazy(new SearchActivityProvider(this, 1));
    private final Lazy viewModel = LazyKt.lazy(new SearchActivityProvider(this, 0));

    public IntercomArticleSearchActivity() {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpCenterScreensKt.showArticleSearch(this, (SearchState) viewModel.getValue(), new SearchActivityProvider(this, 2));
    }
}
