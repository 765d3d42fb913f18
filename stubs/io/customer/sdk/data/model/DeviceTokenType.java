// Stand-in for the Customer.io SDK's push token kinds (not served).
package io.customer.sdk.data.model;

public enum DeviceTokenType {
    FCM, APN
}
