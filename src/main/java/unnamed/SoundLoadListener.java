/*
 * Marks one of four SoundHolder flags when SoundPool reports that the matching sample has loaded.
 */
package unnamed;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundHolder sounds;

    public SoundLoadListener(SoundHolder soundHolder) {
        this.sounds = soundHolder;
    }

    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        SoundHolder soundHolder = this.sounds;
        // SoundPool uses status 0 for success; failed loads leave all flags unchanged.
        if (status == 0) {
            // Ids are compared in order and the first match wins; an unknown id is ignored.
            if (sampleId == soundHolder.soundId1) {
                soundHolder.loaded1 = true;
                return;
            }
            if (sampleId == soundHolder.soundId2) {
                soundHolder.loaded2 = true;
            } else if (sampleId == soundHolder.soundId3) {
                soundHolder.loaded3 = true;
            } else if (sampleId == soundHolder.soundId4) {
                soundHolder.loaded4 = true;
            }
        }
    }
}
