/*
 * Holds one shared SessionController built at class initialization from the default mapper and
 * argument 9.
 */
package unnamed;

public final class SchedulerHolder {
    public static final SessionController scheduler;

    static {
        Mapper mapper = SharedInstances.defaultMapper;
        scheduler = new SessionController(mapper, 9);
    }
}
