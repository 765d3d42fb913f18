/*
 * Empty final class with no fields or methods; it only names a type.
 */
package app.session2;

public final class PlaceholderHolder {
}
