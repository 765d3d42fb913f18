// Stand-in for the Customer.io SDK's module interface (not served): each module is registered by
// name and initialized by CustomerIOInitializer.
package io.customer.sdk;

public interface SdkModule {
    String getModuleName();

    Object getModuleConfig();

    void initialize();
}
