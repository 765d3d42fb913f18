/*
 * Maps each path_provider StorageDirectory constant's ordinal to a case number from 1 to 11, so a
 * switch can branch on the enum through this table. Slots for constants that are not listed stay
 * 0.
 */
package unnamed;

import io.flutter.plugins.pathprovider.Messages$StorageDirectory;

public abstract class StorageDirectoryIndexMap {
    /**
     * Sized to the enum's constant count at runtime and indexed by ordinal.
     */
    public static final int[] $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory = new int[Messages$StorageDirectory.values().length];

    static {
        // Each entry sits in its own try. A constant absent at runtime throws a NoSuchFieldError
        // that is swallowed, which leaves that slot 0 while the rest of the table is still filled.
        try {
            // Example: ROOT's slot gets 1 and MUSIC's slot gets 2, following the order of these
            // blocks.
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.ROOT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.MUSIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.PODCASTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.RINGTONES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.ALARMS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.NOTIFICATIONS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.PICTURES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.MOVIES.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.DOWNLOADS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.DCIM.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // DOCUMENTS gets 11, the highest case number in the table.
        try {
            $SwitchMap$io$flutter$plugins$pathprovider$Messages$StorageDirectory[Messages$StorageDirectory.DOCUMENTS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
