// Stand-in for the Customer.io SDK's key pattern (not served). A key is letters and digits, with an
// optional region code and "_" before them ("eu_4f3a..."); group 1 is that code, empty when absent.
package io.customer.sdk;

import kotlin.text.Regex;

public final class KeyPatterns {
    public static final Regex regionPattern = new Regex("^(?:([A-Za-z]*)_)?[A-Za-z0-9]+$");

    private KeyPatterns() {
    }
}
