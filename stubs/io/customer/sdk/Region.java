// Stand-in for the Customer.io SDK's region (not served): a data centre's code and the hosts of its
// pipeline API and settings CDN.
package io.customer.sdk;

public final class Region {
    public final String code;
    public final String apiHost;
    public final String cdnHost;

    public Region(String code, String apiHost, String cdnHost) {
        this.code = code;
        this.apiHost = apiHost;
        this.cdnHost = cdnHost;
    }

    @Override
    public String toString() {
        return code;
    }
}
