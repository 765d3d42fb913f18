/*
 * Immutable holder for one computed camera use-case arrangement: the app's use cases, the
 * camera-side lists split into those to attach, keep and detach, optional stream-sharing and
 * placeholder entries, per-use-case configs, a primary stream-spec result and an optional
 * secondary one. equals, hashCode and toString cover all ten fields, so two results built from
 * equal collections compare equal and hash alike.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public final class CalculatedUseCaseInfo {
    public final LinkedHashSet appUseCases;
    public final ArrayList cameraUseCases;
    public final ArrayList cameraUseCasesToAttach;
    public final ArrayList cameraUseCasesToDetach;
    public final ArrayList cameraUseCasesToKeep;
    /**
     * placeholderForExtensions, streamSharing and secondaryStreamSpecResult are the fields that
     * hashCode treats as possibly null, and each adds 0 when absent.
     */
    public final MediaTrack placeholderForExtensions;
    public final StreamSpecQueryResult primaryStreamSpecResult;
    public final StreamSpecQueryResult secondaryStreamSpecResult;
    public final SharedStreamUseCase streamSharing;
    public final HashMap useCaseConfigs;

    /**
     * The three lists after the first two arrive in the order attach, keep, detach, which differs
     * from the field declaration order above, so callers must pass keep before detach.
     */
    public CalculatedUseCaseInfo(LinkedHashSet linkedHashSet, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, SharedStreamUseCase sharedStream, MediaTrack mediaTrack, HashMap hashMap, StreamSpecQueryResult streamSpecQueryResult, StreamSpecQueryResult streamSpecQueryResult2) {
        // Rejects a null primary stream-spec result with NullPointerException before any field is
        // set; hashCode relies on this when it calls primaryStreamSpecResult.hashCode() without a
        // null check.
        streamSpecQueryResult.getClass();
        this.appUseCases = linkedHashSet;
        this.cameraUseCases = arrayList;
        this.cameraUseCasesToAttach = arrayList2;
        this.cameraUseCasesToKeep = arrayList3;
        this.cameraUseCasesToDetach = arrayList4;
        this.streamSharing = sharedStream;
        this.placeholderForExtensions = mediaTrack;
        this.useCaseConfigs = hashMap;
        this.primaryStreamSpecResult = streamSpecQueryResult;
        this.secondaryStreamSpecResult = streamSpecQueryResult2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalculatedUseCaseInfo)) {
            return false;
        }
        CalculatedUseCaseInfo calculatedUseCaseInfo = (CalculatedUseCaseInfo) obj;
        // Compares all ten fields in the same order that hashCode mixes them. The collections use
        // their own equals, so order matters for the four ArrayLists but not for the HashMap, and
        // the LinkedHashSet compares as a set.
        if (!this.appUseCases.equals(calculatedUseCaseInfo.appUseCases) || !this.cameraUseCases.equals(calculatedUseCaseInfo.cameraUseCases) || !this.cameraUseCasesToAttach.equals(calculatedUseCaseInfo.cameraUseCasesToAttach) || !this.cameraUseCasesToKeep.equals(calculatedUseCaseInfo.cameraUseCasesToKeep) || !this.cameraUseCasesToDetach.equals(calculatedUseCaseInfo.cameraUseCasesToDetach) || !Grayscale.areEqual(this.streamSharing, calculatedUseCaseInfo.streamSharing) || !Grayscale.areEqual(this.placeholderForExtensions, calculatedUseCaseInfo.placeholderForExtensions) || !this.useCaseConfigs.equals(calculatedUseCaseInfo.useCaseConfigs) || !Grayscale.areEqual(this.primaryStreamSpecResult, calculatedUseCaseInfo.primaryStreamSpecResult) || !Grayscale.areEqual(this.secondaryStreamSpecResult, calculatedUseCaseInfo.secondaryStreamSpecResult)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2;
        int i3;
        // Builds a 31-multiplier chain: each step adds the next field's hash to the running value
        // and multiplies by 31, and the four camera lists are folded in through HashMixer.mix with
        // multiplier argument 31.
        int hashCode = this.appUseCases.hashCode() * 31;
        int i4 = HashMixer.mix(this.cameraUseCases, hashCode, 31);
        int i5 = HashMixer.mix(this.cameraUseCasesToAttach, i4, 31);
        int i6 = HashMixer.mix(this.cameraUseCasesToKeep, i5, 31);
        int i7 = HashMixer.mix(this.cameraUseCasesToDetach, i6, 31);
        SharedStreamUseCase sharedStream = this.streamSharing;
        if (sharedStream == null) {
            i = 0;
        } else {
            i = sharedStream.hashCode();
        }
        int i8 = (i7 + i) * 31;
        MediaTrack mediaTrack = this.placeholderForExtensions;
        if (mediaTrack == null) {
            i2 = 0;
        } else {
            i2 = mediaTrack.hashCode();
        }
        int i9 = (i8 + i2) * 31;
        int i10 = (this.useCaseConfigs.hashCode() + i9) * 31;
        int i11 = (this.primaryStreamSpecResult.hashCode() + i10) * 31;
        StreamSpecQueryResult streamSpecQueryResult = this.secondaryStreamSpecResult;
        if (streamSpecQueryResult == null) {
            i3 = 0;
        } else {
            i3 = streamSpecQueryResult.hashCode();
        }
        // The last field is added without a final multiply; for example, with no secondary result
        // the hash is just i11.
        return i11 + i3;
    }

    @Override
    public final String toString() {
        return "CalculatedUseCaseInfo(appUseCases=" + this.appUseCases + ", cameraUseCases=" + this.cameraUseCases + ", cameraUseCasesToAttach=" + this.cameraUseCasesToAttach + ", cameraUseCasesToKeep=" + this.cameraUseCasesToKeep + ", cameraUseCasesToDetach=" + this.cameraUseCasesToDetach + ", streamSharing=" + this.streamSharing + ", placeholderForExtensions=" + this.placeholderForExtensions + ", useCaseConfigs=" + this.useCaseConfigs + ", primaryStreamSpecResult=" + this.primaryStreamSpecResult + ", secondaryStreamSpecResult=" + this.secondaryStreamSpecResult + ")";
    }
}
