/*
 * Serializes a NotificationMap through Externalizable as one flag byte of 0, an int count, and
 * then that many key and value objects. readResolve replaces the deserialized wrapper with the
 * rebuilt map.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;
import java.util.Map;

public final class SerializedMap implements Externalizable {

    private static final long serialVersionUID = 0;
    public NotificationMap map;

    private final Object readResolve() {
        return map;
    }

    @Override
    public final void readExternal(java.io.ObjectInput objectInput) throws IOException, ClassNotFoundException {
        objectInput.getClass();
        byte readByte = objectInput.readByte();
        if (readByte != 0) {
            // Any nonzero flag byte and any negative size are rejected before any entries are
            // read.
            throw new InvalidObjectException(MessageFormatter.withPrefix(readByte, "Unsupported flags value: "));
        }
        int readInt = objectInput.readInt();
        if (readInt < 0) {
            throw new InvalidObjectException(MessageFormatter.surround("Illegal size value: ", readInt, '.'));
        }
        NotificationMap bg = new NotificationMap(readInt);
        int i = 0;
        while (i < readInt) {
            Object readObject = objectInput.readObject();
            bg.put(readObject, objectInput.readObject());
            i++;
        }
        // Entries are collected in the builder and then frozen by build(), and only the built map
        // is kept.
        this.map = bg.build();
    }

    @Override
    public final void writeExternal(java.io.ObjectOutput objectOutput) throws IOException {
        objectOutput.getClass();
        objectOutput.writeByte(0);
        // The count written must equal the number of entries iterated, or readExternal would read
        // the wrong number of pairs.
        objectOutput.writeInt(map.count);
        Iterator it = ((EntrySet) map.entrySet()).iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            objectOutput.writeObject(entry.getKey());
            objectOutput.writeObject(entry.getValue());
        }
    }
}
