package unnamed;

import android.content.Intent;

import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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
                SearchDependencies params = (SearchDependencies) AppInjector.holder.graph().services.searchDependencies.getValue();
                boolean searchBrowse = ((SearchArgs) activity.d.getValue()).isSearchBrowse;
                params.getClass();
                SearchViewModelFactory factory = new SearchViewModelFactory(params, searchBrowse);
                ModelStore viewModelStore = activity.getViewModelStore();
                ModelCreationExtras creationExtras = activity.getDefaultViewModelCreationExtras();
                viewModelStore.getClass();
                creationExtras.getClass();
                ModelProvider provider = new ModelProvider(viewModelStore, factory, creationExtras);
                KotlinClassRef kClass = ClassReflection.kotlinClass(SearchState.class);
                String canonicalName = kClass.qualifiedName();
                SearchState state;
                if (canonicalName != null) {
                    state = (SearchState) provider.get(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
                } else {
                    SdkLogMessage.throwIllegalArgumentText("Local and anonymous classes can not be ViewModels");
                    state = null;
                }
                return state;
            case 1:
                int reserved2 = IntercomArticleSearchActivity.e;
                Intent intent = activity.getIntent();
                intent.getClass();
                return new SearchArgs(intent.getBooleanExtra("IS_SEARCH_BROWSE", false));
            default:
                activity.getOnBackPressedDispatcher().d();
                return Unit.INSTANCE;
        }
    }
}
