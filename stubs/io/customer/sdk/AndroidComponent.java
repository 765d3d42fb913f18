// Stand-in for the Customer.io SDK's Android dependencies (not served): the application it runs in.
package io.customer.sdk;

import android.app.Application;

public final class AndroidComponent {
    public final Application application;

    public AndroidComponent(Application application) {
        this.application = application;
    }
}
