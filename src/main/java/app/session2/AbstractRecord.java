/*
 * Declares an empty abstract class that has no fields or methods of its own.
 */
package app.session2;

public abstract class AbstractRecord {
}
