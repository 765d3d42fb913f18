/*
 * Abstract FullBox base whose only constructor passes null to the parent.
 */
package app.session2;

public abstract class BaseSession extends FullBox {
    protected BaseSession() {
        super(null);
    }
}
