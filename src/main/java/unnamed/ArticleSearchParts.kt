package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/*
 * The article search screen's arguments, dependencies and view model (IntercomArticleSearchActivity's,
 * through SearchActivityProvider), written from their calls there.
 */

/** The search's extra: opened from the home's search browse card (else from the help center). */
class SearchArgs(@JvmField val isSearchBrowse: Boolean)

/** What the search needs: the help center's API and the messenger's metrics. */
class SearchDependencies(@JvmField val api: HelpCenterApi, @JvmField val metrics: MetricTracker)

class SearchViewModelFactory(private val params: SearchDependencies, private val searchBrowse: Boolean) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = SearchState(params, searchBrowse) as T
}

/** The search screen's view model: its dependencies, and whether the search browse card opened it. */
class SearchState(@JvmField val dependencies: SearchDependencies, @JvmField val isSearchBrowse: Boolean) : ViewModel()
