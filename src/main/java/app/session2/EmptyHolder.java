/*
 * A final class with no fields and no methods of its own.
 */
package app.session2;

public final class EmptyHolder {}
