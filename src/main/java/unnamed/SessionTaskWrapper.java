/*
 * Subclass of TaskWrapperBase that passes its fragment and task class name straight to it.
 */
package unnamed;

public final class SessionTaskWrapper extends TaskWrapperBase {
    public SessionTaskWrapper(SurveyBaseFragment fragment, String taskClass) {
        super(fragment, taskClass);
    }
}
