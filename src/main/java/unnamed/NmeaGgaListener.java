/*
 * Stores the latest GGA sentence, and the local time it arrived, in the owner, ignoring other NMEA
 * sentence types.
 */
package unnamed;

import android.location.OnNmeaMessageListener;

import java.util.Calendar;

public final class NmeaGgaListener implements OnNmeaMessageListener {
    public final LocationState owner;

    public NmeaGgaListener(LocationState owner) {
        this.owner = owner;
    }

    @Override
    public final void onNmeaMessage(String s, long l) {
        // Any two-character talker before GGA matches, such as $GPGGA; the untrimmed string is
        // stored.
        if (s.trim().matches("^\\$..GGA.*$")) {
            this.owner.lastGgaSentence = s;
            this.owner.lastGgaTime = Calendar.getInstance();
        }
    }
}
