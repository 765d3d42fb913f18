package unnamed;

public abstract class ConfigHolder5 {

    /**
     * Copied once at class load, so a later reassignment of ConfigValueLoader.value is not seen
     * here.
     */
    public static final ConfigValue defaultConfig;

    static {
        // static read that makes sure the dispatcher defaults are initialised first
        TaskDispatcher defaultDispatcher = DispatcherDefaults.defaultDispatcher;
        defaultConfig = ConfigValueLoader.value;
    }

}
