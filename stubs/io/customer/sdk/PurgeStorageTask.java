// Stand-in for the Customer.io SDK's task run on an instance made with a secret key (not served):
// it drops whatever that instance stored, so nothing of it is ever sent.
package io.customer.sdk;

import com.segment.analytics.kotlin.core.Analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PurgeStorageTask implements Function2<Object, Object, Object> {
    private final Analytics analytics;

    public PurgeStorageTask(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        analytics.purgeStorage();
        return Unit.INSTANCE;
    }
}
