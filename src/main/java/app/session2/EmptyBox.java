/*
 * Abstract BaseTaskState whose constructor always passes null to its parent's constructor.
 */
package app.session2;

public abstract class EmptyBox extends BaseTaskState {
    protected EmptyBox() {
        super(null);
    }
}
