/*
 * Sends one of two help-center analytics events as a two-argument suspend function. invoke builds
 * a fresh copy through create, then runs invokeSuspend with Unit. The variant fixed at
 * construction chooses the branch in each method: 0 takes the search branch, and any other value
 * takes the click branch. Both branches read the callback and the anonymity flag from the shared
 * SearchParams, and the click branch also reads the query and the state.
 */
package unnamed;

import io.intercom.android.sdk.metrics.MetricObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Variant 0 tracks a help center search, variant 1 tracks a click on a search result. */
public final class SearchResultsMetricsLambda extends SuspendLambdaBase implements Function2 {
    public final int variant;
    public final SearchParams params;

    public SearchResultsMetricsLambda(SearchParams params, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.params = params;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int variant = this.variant;
        SearchParams params = this.params;
        switch (variant) {
            case 0: {
                SearchResultsMetricsLambda invoke = new SearchResultsMetricsLambda(params, continuation, 0);
                return invoke;
            }
            default: {
            }
        }
        SearchResultsMetricsLambda invoke2 = new SearchResultsMetricsLambda(params, continuation, 1);
        return invoke2;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (variant) {
            case 0: {
                return ((SearchResultsMetricsLambda) create((SearchScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            }
            default: {
            }
        }
        return ((SearchResultsMetricsLambda) create((ResultScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        SearchParams params = this.params;
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        switch (variant) {
            case 0: {
                // Rethrows if the resumed value is a failure result, before any event is tracked.
                ResultKt.throwOnFailure(obj);
                final ActionCallback callback = params.callback;
                callback.track(callback.createEvent("searched", "help_center", "search_results", "no_context", params.anonymous));
                return Unit.INSTANCE;
            }
            default: {
            }
        }
        ResultKt.throwOnFailure(obj);
        // The click event is sent only when the current state value is a SearchResultClick.
        // Otherwise nothing is tracked and Unit is still returned.
        if (params.state.getValue() instanceof SearchResultClick) {
            ActionCallback callback = params.callback;
            boolean anonymous = params.anonymous;
            final String query = params.query;
            MetricObject event = callback.createEvent("clicked", "help_center", "search_results", "no_context", anonymous);
            // Attaches the query under the search_query key before the event is sent.
            event.a(query, "search_query");
            callback.track(event);
        }
        return Unit.INSTANCE;
    }
}
