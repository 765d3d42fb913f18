/*
 * ConfigProvider variant that passes its constructor arguments straight to the superclass and adds
 * a listener, a handler and four boolean flags.
 */
package unnamed;

public final class ExtendedRecord
extends ConfigProvider {
    public RecordListener listener;
    public boolean isVisible;
    public boolean isLocked;
    public boolean isHidden;
    public boolean isSelected;
    public RecordHandler handler;

    public ExtendedRecord(String string, String string2, MultiActionFunction multiActionFunction) {
        super(string, string2, multiActionFunction);
    }
}
