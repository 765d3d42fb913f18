package app.session2;

/**
 * Abstract base that passes a null argument to the BaseTaskState constructor.
 */
public abstract class BaseBoxSpec extends BaseTaskState {
    protected BaseBoxSpec() {
        super(null);
    }
}
