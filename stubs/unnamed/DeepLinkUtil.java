// Stand-in for the Customer.io push module's deep link helper type (not served).
package unnamed;

public interface DeepLinkUtil {
}
