/*
 * Static factories for the platform's ad services builders, plus two fixed presets: metadata that
 * marks ad data as not a real ad, and one hard-coded ad tech identifier.
 */
package app.bridge2;

import android.adservices.common.AdData;
import android.adservices.common.AdTechIdentifier;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;

public abstract class AdTechBuilders {

    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }

    /**
     * Returns whatever setMetadata returns on the given builder, so the result can be chained with
     * further builder calls.
     */
    public static AdData.Builder withNonRealAdMetadata(AdData.Builder builder) {
        return builder.setMetadata("{'isRealAd': false}");
    }

    public static AdTechIdentifier getFacebookAdTechId() {
        return AdTechIdentifier.fromString("facebook.com");
    }

    public static CustomAudience.Builder newCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static JoinCustomAudienceRequest.Builder newJoinRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }
}
