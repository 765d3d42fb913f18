/*
 * Categories a failure is classified into.
 */
package unnamed;

public enum FailureType {
    CUSTOMER_IO,
    OTHER,
    UNKNOWN
}
