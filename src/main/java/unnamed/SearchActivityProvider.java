/*
 * Provider for the article search activity whose mode selects what invoke produces. Mode 0 creates
 * or fetches the search view model through the activity's ViewModelStore. Mode 1 reads the search
 * arguments from the launching intent. Any other mode triggers back navigation and returns Unit.
 */
package unnamed;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class SearchActivityProvider implements Function0 {
    public final int mode;
    public final IntercomArticleSearchActivity activity;

    public SearchActivityProvider(IntercomArticleSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        IntercomArticleSearchActivity activity = this.activity;
        switch (mode) {
            case 0:
                int reserved = IntercomArticleSearchActivity.e;
                // the injector's search dependencies: the help center's API and the messenger's metrics
                SearchDependencies params = new SearchDependencies(new HelpCenterApi(), AppInjector.getInstance().getMetricTracker());
                // The isSearchBrowse flag from the SearchArgs value is passed into the factory
                // together with the dependencies, so the created view model receives it.
                boolean searchBrowse = ((SearchArgs) activity.d.getValue()).isSearchBrowse;
                params.getClass();
                SearchViewModelFactory factory = new SearchViewModelFactory(params, searchBrowse);
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras creationExtras = activity.getDefaultViewModelCreationExtras();
                viewModelStore.getClass();
                creationExtras.getClass();
                // Built on the activity's own store and default creation extras, so repeated calls
                // with the same key return the stored instance while the store lives.
                ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, creationExtras);
                KClass kClass = Reflection.getOrCreateKotlinClass(SearchState.class);
                String canonicalName = kClass.getQualifiedName();
                SearchState state;
                if (canonicalName != null) {
                    // The key is the default-key prefix plus the qualified class name. This is the
                    // same key ViewModelProvider.get(Class) uses, so a lookup by class finds the
                    // same instance.
                    state = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName), SearchState.class);
                } else {
                    // Classes without a qualified name, such as local or anonymous classes, cannot
                    // be keyed and are rejected.
                    throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                }
                return state;
            case 1:
                int reserved2 = IntercomArticleSearchActivity.e;
                Intent intent = activity.getIntent();
                intent.getClass();
                // A missing IS_SEARCH_BROWSE extra reads as false.
                return new SearchArgs(intent.getBooleanExtra("IS_SEARCH_BROWSE", false));
            default:
                // Every mode other than 0 and 1 comes here.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return Unit.INSTANCE;
        }
    }
}
