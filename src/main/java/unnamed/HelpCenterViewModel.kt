/*
 * Keeps the help center collection screen's state in three state flows: the list state, the
 * collection details and the current help center settings. Construction records an opened metric,
 * starts collecting app config changes on IO and reads the messenger's visibility. Loads go
 * through launchInScope under a parent job that can be replaced. A change of settings cancels
 * every load and resets both screens to Loading; any other config change only refreshes the header
 * of content already shown, or strips its conversation cards.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talravel.android.R
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.models.OpenMessengerResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the help center collection list screen.
 */
class HelpCenterViewModel(
    val helpCenterApi: HelpCenterApi,
    val appConfigProvider: AppConfig,
    val metricTracker: MetricTracker,
    val dataLayer: IntercomDataLayer,
    val openMessengerManager: MessengerRepository
) : ViewModel() {

    var isLaunched = false
    /**
     * Stays false until the init coroutine reads the client's visibility, and hasRegisteredUser
     * reads it.
     */
    var isVisible = false

    val screenName = "collection_list"
    val dataSource: HelpCenterDataSource = HelpCenterDataSource.DEFAULT
    val dispatchers: CoroutineDispatcher = Dispatchers.IO

    val configStateFlow = MutableStateFlow<CollectionListState>(CollectionListState.Loading)
    val configState = configStateFlow.asStateFlow()

    val collectionsStateFlow = MutableStateFlow<CollectionsState>(CollectionsState.Loading)
    val collectionsState = collectionsStateFlow.asStateFlow()

    /**
     * onAppConfigChanged compares incoming settings with this value to choose between a full reset
     * and a header refresh.
     */
    val userStateFlow = MutableStateFlow(appConfigProvider.helpCenterSettings)
    val userState = userStateFlow.asStateFlow()

    // Parent job of the loads; replaced when the help center settings change
    var pendingStateFlow = Job(viewModelScope.coroutineContext[Job])

    val coroutineName = CoroutineName("HelpCenterViewModel")

    val pendingStateFlowSource = MutableStateFlow<Any?>(null)
    val pendingState = pendingStateFlowSource.asStateFlow()

    val eventChannel = MutableSharedFlow<Any>()
    val events = eventChannel.shareIn(viewModelScope, SharingStarted.Eagerly)

    val emptyState = ContentState.Empty()
    val notFoundState = ContentState.Empty(R.string.intercom_page_not_found)

    /**
     * A single default HeaderState serves both as the fallback and as the base copied in
     * fetchHeaderState.
     */
    val lazyContent: Lazy<HeaderState> = lazy { HeaderState() }

    init {
        metricTracker.track(
            metricTracker.newMetric("opened", "help_center", "collection_list", "no_context")
        )
        // Each emission is handled in turn inside collect, so a reset's cancelAndJoin finishes
        // before the next config is processed.
        viewModelScope.launch(dispatchers) {
            AppInjector.getInstance().settings.appConfigFlow.collect { onAppConfigChanged(it as AppConfig) }
        }
        viewModelScope.launch { isVisible = Intercom.client().visibility.isVisible() }
    }

    fun fetchCollections(set: Set<String>) {
        // Collections load only for a registered user (its login started the messenger's session).
        // Otherwise this logs and shows the empty state.
        if (Intercom.client().sessionKeeper.session.result != null) {
            launchInScope { loadCollections(set) }
            return
        }
        DefaultLogLevel.logger.debug(
            "The app config has not been retrieved, please call registerUnidentifiedUser() or registerIdentifiedUser(Registration) before calling displayHelpCenter()."
        )
        // Only the list flow is set here; collectionsStateFlow keeps its previous value.
        configStateFlow.value = CollectionListState.Empty(emptyState)
    }

    fun fetchCollectionDetails(collectionId: String) {
        // Loading is set synchronously before the launch, so readers see Loading instead of the
        // previous collection's content while the load runs.
        collectionsStateFlow.value = CollectionsState.Loading
        launchInScope { loadCollectionDetails(collectionId) }
    }

    suspend fun fetchHeaderState(): HeaderState {
        val response = openMessengerManager.openMessenger()
        // Any response that is not an ApiSuccess falls back to the default header, and so does a
        // missing d().
        if (response !is ApiSuccess) {
            return lazyContent.value
        }
        val data = (response.body as OpenMessengerResponse).d() ?: return lazyContent.value
        return lazyContent.value.copy(newConversation = data.a())
    }

    fun launchInScope(function: suspend CoroutineScope.() -> Unit) {
        // The parent job is read at launch time, so loads started after a reset join the new job;
        // that job is itself a child of viewModelScope's job, so clearing the ViewModel still
        // cancels them.
        viewModelScope.launch(dispatchers.plus(pendingStateFlow).plus(coroutineName), block = function)
    }

    suspend fun onAppConfigChanged(config: AppConfig) {
        if (config.helpCenterSettings != userStateFlow.value) {
            // Waits until running loads have completed their cancellation before the flows go back
            // to Loading.
            pendingStateFlow.cancelAndJoin()
            // A fresh job is needed because coroutines launched under a cancelled job are
            // cancelled at once.
            pendingStateFlow = Job(viewModelScope.coroutineContext[Job])
            configStateFlow.value = CollectionListState.Loading
            collectionsStateFlow.value = CollectionsState.Loading
            userStateFlow.value = config.helpCenterSettings
            return
        }
        val value = configStateFlow.value
        // Only Content states change here; Loading and Empty are left untouched.
        if (value is CollectionListState.Content) {
            // With a registered user, the header is fetched again, which suspends on the messenger
            // call; otherwise the conversation card items are removed.
            configStateFlow.value = if (hasRegisteredUser()) {
                value.withHeader(fetchHeaderState())
            } else {
                CollectionListState.Content(value.items.filter { it !is ConversationCardItem })
            }
        }
        val collections = collectionsStateFlow.value
        if (collections is CollectionsState.Content) {
            // Makes a second, separate header fetch for the details content, mirroring the list
            // branch with the two cases in the opposite order.
            collectionsStateFlow.value = if (!hasRegisteredUser()) {
                collections.copy(rows = collections.rows.filter { it !is ConversationCardRow })
            } else {
                collections.withHeader(fetchHeaderState())
            }
        }
    }

    /**
     * Returns true only when ConversationAccess is enabled for this config and the messenger was
     * visible when checked.
     */
    fun hasRegisteredUser(): Boolean {
        return ConversationAccess.isEnabled(appConfigProvider) && isVisible
    }
}
