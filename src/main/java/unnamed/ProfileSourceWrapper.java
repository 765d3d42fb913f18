/*
 * Wraps a ProfileSource and, per quality number, derives a changed copy of the profile set it
 * returns. The constructor fixes one of two modes: mode 0 keeps only the video profiles that match
 * a VideoDynamicRange, and mode 1 resizes video when the session reports a
 * StretchedVideoResolutionQuirk. hasProfile and getProfile call the same per-mode method, so they
 * agree. Once a result for a quality is stored in cache, including null, later calls for that
 * quality skip the delegate.
 */
package unnamed;

import android.util.Size;

import androidx.camera.video.internal.compat.quirk.StretchedVideoResolutionQuirk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ProfileSourceWrapper implements ProfileSource {

    public final ProfileSource delegate;
    /**
     * Holds a VideoDynamicRange in mode 0 or a SessionState in mode 1; each per-mode method casts
     * it to the type for its mode.
     */
    public final Object quirkSource;
    public final int mode;
    /**
     * Maps a quality number to its derived profile set. A stored null means the quality was
     * checked and yields nothing.
     */
    public final HashMap cache = new HashMap();

    public ProfileSourceWrapper(ProfileSource delegate, SessionState sessionState) {
        mode = 1;
        this.delegate = delegate;
        quirkSource = sessionState;
    }

    public ProfileSourceWrapper(ProfileSource delegate, VideoDynamicRange dynamicRange) {
        mode = 0;
        this.delegate = delegate;
        quirkSource = dynamicRange;
    }

    @Override
    public final boolean hasProfile(int i) {
        boolean hasProfile;
        switch (mode) {
            case 0:
                hasProfile = delegate.hasProfile(i);
                if (hasProfile) {
                    hasProfile = getFilteredProfile(i) != null;
                } else {
                    hasProfile = false;
                }
                return hasProfile;
            default:
                hasProfile = delegate.hasProfile(i);
                if (hasProfile) {
                    hasProfile = getStretchedProfile(i) != null;
                } else {
                    hasProfile = false;
                }
                return hasProfile;
        }
    }

    @Override
    public final EncoderProfileSet getProfile(int i) {
        switch (mode) {
            case 0:
                return getFilteredProfile(i);
            default:
                return getStretchedProfile(i);
        }
    }

    public EncoderProfileSet getFilteredProfile(int i) {
        EncoderProfileSet result = null;
        Integer num = i;
        HashMap hashMap = this.cache;
        // Using containsKey instead of a null check returns cached nulls without asking the
        // delegate again.
        if (hashMap.containsKey(num)) {
            return (EncoderProfileSet) hashMap.get(num);
        }
        ProfileSource source = this.delegate;
        // When the delegate lacks the quality, nothing is cached, so the delegate is asked again
        // on the next call.
        if (source.hasProfile(i)) {
            EncoderProfileSet profile = source.getProfile(i);
            VideoDynamicRange dynamicRange = (VideoDynamicRange) this.quirkSource;
            if (profile != null) {
                ArrayList arrayList = new ArrayList();
                for (VideoProfileEntry videoProfile : (List<VideoProfileEntry>) profile.getVideoProfiles()) {
                    if (ProfileMatcher.matches(videoProfile, dynamicRange)) {
                        arrayList.add(videoProfile);
                    }
                }
                // If no video profile matches, result stays null and that null is cached.
                if (!arrayList.isEmpty()) {
                    // The new set keeps the duration, file format and audio profiles, and carries
                    // only the matching video profiles.
                    result = ImmutableProfileSet.create(profile.getDuration(), profile.getFileFormat(), profile.getAudioProfiles(), arrayList);
                }
            }
            hashMap.put(num, result);
        }
        return result;
    }

    public EncoderProfileSet getStretchedProfile(int i) {
        EncoderProfileSet result;
        Integer num = i;
        HashMap hashMap = this.cache;
        if (hashMap.containsKey(num)) {
            return (EncoderProfileSet) hashMap.get(num);
        }
        EncoderProfileSet cached = null;
        ProfileSource source = this.delegate;
        if (source.hasProfile(i)) {
            EncoderProfileSet profile = source.getProfile(i);
            // A delegate that reports the quality but returns null makes this throw
            // NullPointerException.
            Objects.requireNonNull(profile);
            Iterator iterator = ((SessionState) this.quirkSource).getQuirks(StretchedVideoResolutionQuirk.class).iterator();
            Size size = null;
            // The first present quirk decides the replacement size for qualities 4 to 6.
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Only qualities 4, 5 and 6 map to 640x480, 960x720 and 1440x1080. Any other
                // quality leaves size null even when a quirk is present.
                if (((StretchedVideoResolutionQuirk) iterator.next()) != null) {
                    if (i == 4) {
                        size = new Size(640, 480);
                    } else if (i == 5) {
                        size = new Size(960, 720);
                    } else if (i == 6) {
                        size = new Size(1440, 1080);
                    }
                    break;
                }
            }

            // With no quirk, or with a quality outside 4 to 6, the delegate's profile is cached
            // and returned unchanged.
            if (size == null) {
                hashMap.put(num, profile);
                return profile;
            }
            ArrayList arrayList = new ArrayList();
            for (VideoProfileEntry videoProfile : (List<VideoProfileEntry>) profile.getVideoProfiles()) {
                // Each video profile keeps all its other fields but takes the replacement width
                // and height; quality 5, for example, rewrites every entry to 960x720.
                arrayList.add(
                        new VideoProfileEntry(videoProfile.codec, videoProfile.mediaType, videoProfile.bitrate, videoProfile.frameRate, size.getWidth(),
                                size.getHeight(), videoProfile.profile, videoProfile.bitDepth, videoProfile.chromaSubsampling,
                                videoProfile.hdrFormat));
            }
            // An empty video list leaves the result null, and that null is cached below.
            if (!arrayList.isEmpty()) {
                result = ImmutableProfileSet.create(profile.getDuration(), profile.getFileFormat(), profile.getAudioProfiles(), arrayList);
                cached = result;
            }
        }
        // Unlike the filtered mode, this mode also caches null when the delegate lacks the
        // quality.
        hashMap.put(num, cached);
        return cached;
    }
}
