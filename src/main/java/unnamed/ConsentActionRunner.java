/*
 * Bundles the consent screen's UI actions into one no-argument function. The id given at
 * construction picks which action invoke runs against the shared ConsentViewModel. Most actions
 * either post an event to the model, launch a suspend task on the model's scope and dispatcher, or
 * first rewrite the model's ConsentUiState through a compare-and-set loop and then launch work.
 * The default branch instead returns the current list of display items.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/* compiled from: kotlin-style lambda group */
public final class ConsentActionRunner implements Function0 {
    /**
     * Selects the branch of invoke; values 0 to 9 have their own cases, and any other value
     * returns the display items.
     */
    public final int id;
    public final ConsentViewModel model;

    public ConsentActionRunner(ConsentViewModel consentViewModel, int i) {
        this.id = i;
        this.model = consentViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object value;
        List emptyList = CollectionDefaults.EMPTY_LIST;
        ConsentViewModel consentViewModel = this.model;
        switch (this.id) {
            case 0:
                Coroutines.launch(CoroutineScopes.viewModelScope(consentViewModel), consentViewModel.dispatcher, null, new ViewModelTask(consentViewModel, null, 5), 2);
                return Unit.INSTANCE;
            case 1: {
                StateCell stateCell = consentViewModel.state;
                // Retries until compareAndSet succeeds, so the copy is always built from the value
                // current at the moment of the write and a concurrent update is not lost.
                do {
                    value = stateCell.getValue();
                } while (!stateCell.compareAndSet(value, ConsentUiState.copy((ConsentUiState) value, null, null, null, null, null, new ReplaceListTransform(emptyList), null, null, null, null, null, null, 0, 0, null, null, null, null, null, 4194271)));
                // Launched only after the state write has succeeded.
                Coroutines.launch(CoroutineScopes.viewModelScope(consentViewModel), consentViewModel.dispatcher, null, new ConsentSuspendTask(consentViewModel, null, 11), 2);
                return Unit.INSTANCE;
            }
            case 2:
                consentViewModel.handleEvent(PrimaryConsentEvent.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                Coroutines.launch(CoroutineScopes.viewModelScope(consentViewModel), consentViewModel.dispatcher, null, new ConsentSuspendTask(consentViewModel, null, 14), 2);
                return Unit.INSTANCE;
            case 4:
                consentViewModel.handleEvent(SecondaryConsentEvent.INSTANCE);
                return Unit.INSTANCE;
            case 5: {
                StateCell stateCell2 = consentViewModel.state;
                do {
                    value = stateCell2.getValue();
                } while (!stateCell2.compareAndSet(value, ConsentUiState.copy((ConsentUiState) value, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0, null, null, null, null, null, 4194175)));
                Coroutines.launch(CoroutineScopes.viewModelScope(consentViewModel), consentViewModel.dispatcher, null, new ConsentSuspendTask(consentViewModel, null, 13), 2);
                return Unit.INSTANCE;
            }
            case 6: {
                String str = ((ConsentUiState) consentViewModel.state.getValue()).noticeUrl;
                // Nothing is sent when the current state holds no notice URL.
                if (str != null) {
                    ConsentRepository consentRepository = (ConsentRepository) consentViewModel.apiService.sessionFlow.getValue();
                    consentRepository.getClass();
                    // Runs on the repository's own scope rather than the view model's, using the
                    // URL read above.
                    Coroutines.launch(consentRepository.scope, null, null, new SendNoticeTask(consentRepository, str, null, 0), 3);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                StateCell stateCell3 = consentViewModel.state;
                do {
                    value = stateCell3.getValue();
                } while (!stateCell3.compareAndSet(value, ConsentUiState.copy((ConsentUiState) value, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0, null, null, null, null, null, 3932159)));
                ApiService apiService = consentViewModel.apiService;
                apiService.getClass();
                // The dismissal time is sent in whole seconds, with the remainder dropped: 12,345
                // ms becomes 12.
                Map fields = Collections.singletonMap("dismissed_privacy_policy_notice_at", Long.valueOf(System.currentTimeMillis() / 1000));
                fields.getClass();
                // The local state copy has already been written before this patch request is
                // issued.
                apiService.client.patch(UserUpdateRequest.create(false, false, fields, true), new IntAdapter(3));
                return Unit.INSTANCE;
            }
            case 8:
                Coroutines.launch(CoroutineScopes.viewModelScope(consentViewModel), consentViewModel.dispatcher, null, new ConsentSuspendTask(consentViewModel, null, 12), 2);
                return Unit.INSTANCE;
            case 9: {
                StateCell stateCell4 = consentViewModel.state;
                // Only an ACTIVE status is reset to INITIAL; any other status leaves the state
                // untouched.
                if (StringUtils.equal(((ConsentUiState) stateCell4.getValue()).status, ConsentStatus.ACTIVE)) {
                    do {
                        value = stateCell4.getValue();
                    } while (!stateCell4.compareAndSet(value, ConsentUiState.copy((ConsentUiState) value, null, null, null, null, null, null, null, ConsentStatus.INITIAL, null, null, null, null, 0, 0, null, null, null, null, null, 4193791)));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            default: {
                Object displayValue = consentViewModel.displayInfo.flow.getValue();
                // Any display value that is not an ItemsState, including null, yields no items.
                ItemsState itemsState = displayValue instanceof ItemsState ? (ItemsState) displayValue : null;
                List items = itemsState != null ? itemsState.items : null;
                // A missing item list falls back to the shared empty list rather than null.
                return items != null ? items : emptyList;
            }
        }
    }
}
