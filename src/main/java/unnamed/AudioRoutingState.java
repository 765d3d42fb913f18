/*
 * Mutable routing settings for one AudioOutput owner: chosen device, enabled and muted flags,
 * priority, attributes config and stream type. The copy constructor duplicates all seven fields
 * and shares the owner and device references.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class AudioRoutingState {
    public AudioDeviceInfo device;
    public boolean enabled;
    public final AudioOutput owner;
    public int priority;
    public boolean muted;
    public AudioAttributesConfig mode = AudioAttributesConfig.DEFAULT;
    public int streamType = 0;

    public AudioRoutingState(AudioOutput owner) {
        // A fresh state starts with priority -1, while the copy constructor takes the source's
        // priority instead.
        this.priority = -1;
        this.owner = owner;
    }

    public AudioRoutingState(AudioRoutingState audioRoutingState) {
        this.owner = audioRoutingState.owner;
        this.mode = audioRoutingState.mode;
        this.device = audioRoutingState.device;
        this.enabled = audioRoutingState.enabled;
        this.streamType = audioRoutingState.streamType;
        this.priority = audioRoutingState.priority;
        this.muted = audioRoutingState.muted;
    }
}
