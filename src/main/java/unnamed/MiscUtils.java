/*
 * Gathers static helpers that are unrelated to each other: copying a bitmap into an RGB pixel
 * buffer, forwarding .h264 file checks, finding or installing a callback wrapper per window,
 * building claim maps, and a 32-bit mixing step. The claim helpers cooperate: toUserInfoClaims
 * calls toActClaims for the profile's actor, and toActClaims recurses through nested actors.
 * getWindowInterceptor uses the wrapper map and lock held by WindowCallbackWrapper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Window;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import kotlin.Result;

/**
 * Class containing all the miscellaneous utility methods needed in different parts of the codebase.
 */
public abstract class MiscUtils {

    /**
     * Creates a buffer the size of the bitmap and fills its first plane in row-major order with
     * three ints per pixel; a 2x1 bitmap, for example, fills six slots.
     */
    public static PixelBuffer bitmapToRgb(Bitmap bitmap) {
        PixelBuffer image = PixelBuffer.create(Integer.parseInt(String.valueOf(bitmap.getWidth())), Integer.parseInt(String.valueOf(bitmap.getHeight())), com.uxcam.internals.fl.RGB);
        int[] rgb = ((int[][]) image.planes)[0];
        // Reads every pixel into one array with stride equal to the width, so pixelIndex advances
        // in step with the nested loops.
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixelIndex = 0;
        int outIndex = 0;

        // Each pixel is written as three consecutive ints: red, green, blue.
        for (int y = 0; y < bitmap.getHeight(); ++y) {
            // outIndex gains one in the loop header and two in the body, three per pixel. For
            // example, the pixel 0xFF112233 writes 0x11, 0x22 and 0x33.
            for (int x = 0; x < bitmap.getWidth(); ++outIndex) {
                int pixel = pixels[pixelIndex];
                // Shifting and masking with 255 keeps one 8-bit channel, so the top byte is never
                // copied.
                rgb[outIndex] = pixel >> 16 & 255;
                int greenIndex = outIndex + 1;
                rgb[greenIndex] = pixel >> 8 & 255;
                rgb[greenIndex + 1] = pixel & 255;
                ++x;
                outIndex += 2;
                ++pixelIndex;
            }
        }

        return image;
    }

    /** The .h264 file beside a video file: moved to app.session2.UxCamSdkUtils.toH264File. */
    public static File toH264File(File file) {
        return app.session2.UxCamSdkUtils.toH264File(file);
    }

    /** Moved to app.session2.UxCamSdkUtils.isH264File. */
    public static boolean isH264File(File file) {
        return app.session2.UxCamSdkUtils.isH264File(file);
    }

    /**
     * Returns the dispatcher of the wrapper set as the window's callback, creating that wrapper on
     * first use. Lookup and install both run under WindowCallbackWrapper.lock, so concurrent calls
     * through this method do not wrap one window twice.
     */
    public static CallbackDispatcher getWindowInterceptor(Window window) {
        WindowCallbackWrapper windowInterceptor;
        CallbackDispatcher obj;                     // The dispatcher associated with the specified window

        synchronized (WindowCallbackWrapper.lock) { //ensure thread safety.
            WeakHashMap map = WindowCallbackWrapper.wrappers;
            // The map holds the window weakly and the wrapper through a WeakReference. A wrapper
            // that has been collected reads back as null and is treated as missing.
            WeakReference reference = (WeakReference) map.get(window);
            boolean exists = true;
            //   Checks if a wrapper already exists for this window (held through a
            //   weak reference to avoid memory leaks).
            if (reference != null) {
                windowInterceptor = (WindowCallbackWrapper) reference.get();
            } else {
                windowInterceptor = null;
            }

            if (windowInterceptor == null) {
                exists = false;
            }

            //    If a new wrapper is needed, it is wrapped over the existing window callback and stored
            //    in a weak hashmap to prevent memory leaks.
            if (!exists) {
                Window.Callback callback = window.getCallback();
                // A window with no callback gets a separate dispatcher that is neither installed
                // nor stored, so each such call returns a new one.
                if (callback == null) {
                    obj = new CallbackDispatcher(29);
                } else {
                    // The wrapper is built around the current callback and becomes the window's
                    // callback. It is then recorded so that later calls reuse it instead of
                    // wrapping again.
                    windowInterceptor = new WindowCallbackWrapper(callback);
                    window.setCallback(windowInterceptor);
                    map.put(window, new WeakReference(windowInterceptor));
                    obj = windowInterceptor.dispatcher;
                }
            } else {
                // if the wrapper exists
                obj = windowInterceptor.dispatcher;
            }
        }
        return obj;
    }


    /**
     * Transforms a passed on actor's claims into a key value map
     *
     * @param actor the actor claims to be transformed to a key value map
     * @return the transformed actor claims as a key value map
     */
    public static final NotificationMap toActClaims(Actor actor) {
        // getClass() is called only so that a null actor throws NullPointerException here.
        actor.getClass();
        NotificationMap claims = new NotificationMap();
        claims.put("sub", actor.subject);
        Actor nested = actor.actor;
        if (nested != null) {
            // Recursion turns a chain of nested actors into nested "act" maps, one level per
            // actor.
            claims.put("act", toActClaims(nested));
        }
        claims.putAll(actor.claims);
        return claims.build();
    }

    /**
     * Transforms a user profile into a claims map
     *
     * @param profile the user profile to be transformed into a map
     * @return the map containing all the user profile properties
     */
    public static final Map toUserInfoClaims(UserProfileData profile) {
        // The "sub" claim is required. getClass() throws NullPointerException when it is absent,
        // and the String cast fails for any value that is not a string.
        Object obj = profile.getClaims().get("sub");
        obj.getClass();
        // One slot per output key. The slots are filled at the end in a fixed order, and that
        // order is the key order passed to CountryCodeNormalizer.toMap.
        Pair2[] pairs = new Pair2[22];
        Pair2 subPair = new Pair2("sub", (String) obj);
        String name = profile.name;
        Pair2 namePair = new Pair2("name", name);
        String givenName = profile.givenName;
        Pair2 givenNamePair = new Pair2("given_name", givenName);
        String familyName = profile.familyName;
        Pair2 familyNamePair = new Pair2("family_name", familyName);
        Object middleName = profile.getClaims().get("middle_name");
        // Optional claims read from the raw map are kept only when they have the expected type.
        // Anything else, including a missing key, becomes null.
        if (!(middleName instanceof String)) {
            middleName = null;
        }
        Pair2 middleNamePair = new Pair2("middle_name", (String) middleName);
        String nickname = profile.nickname;
        Pair2 nicknamePair = new Pair2("nickname", nickname);
        Object preferredUsername = profile.getClaims().get("preferred_username");
        if (!(preferredUsername instanceof String)) {
            preferredUsername = null;
        }
        Pair2 preferredUsernamePair = new Pair2("preferred_username", (String) preferredUsername);
        Object profileUrl = profile.getClaims().get("profile");
        if (!(profileUrl instanceof String)) {
            profileUrl = null;
        }
        Pair2 profilePair = new Pair2("profile", (String) profileUrl);
        // Reading pictureUrl is wrapped so that an exception becomes a failure result, which is
        // then turned into null.
        try {
            obj = Result.constructor_impl(profile.pictureUrl);
        } catch (Throwable th) {
            obj = FailureWrapper2.createFailure(th);
        }

        if (Result.isFailure_impl(obj)) {
            obj = null;
        }
        String picture = (String) obj;
        // When pictureUrl is null or threw, the raw "picture" claim is used instead, again only if
        // it is a String.
        if (picture == null) {
            obj = profile.getClaims().get("picture");
            if (!(obj instanceof String)) {
                obj = null;
            }
            picture = (String) obj;
        }
        Pair2 picturePair = new Pair2("picture", picture);
        Object website = profile.getClaims().get("website");
        if (!(website instanceof String)) {
            website = null;
        }
        Pair2 websitePair = new Pair2("website", (String) website);
        String email = profile.email;
        Pair2 emailPair = new Pair2("email", email);
        Boolean emailVerified = profile.emailVerified;
        Pair2 emailVerifiedPair = new Pair2("email_verified", emailVerified);
        Object gender = profile.getClaims().get("gender");
        if (!(gender instanceof String)) {
            gender = null;
        }
        Pair2 genderPair = new Pair2("gender", (String) gender);
        Object birthdate = profile.getClaims().get("birthdate");
        if (!(birthdate instanceof String)) {
            birthdate = null;
        }
        Pair2 birthdatePair = new Pair2("birthdate", (String) birthdate);
        Object zoneinfo = profile.getClaims().get("zoneinfo");
        if (!(zoneinfo instanceof String)) {
            zoneinfo = null;
        }
        Pair2 zoneinfoPair = new Pair2("zoneinfo", (String) zoneinfo);
        Object locale = profile.getClaims().get("locale");
        if (!(locale instanceof String)) {
            locale = null;
        }
        Pair2 localePair = new Pair2("locale", (String) locale);
        Object phoneNumber = profile.getClaims().get("phone_number");
        if (!(phoneNumber instanceof String)) {
            phoneNumber = null;
        }
        Pair2 phoneNumberPair = new Pair2("phone_number", (String) phoneNumber);
        Object phoneNumberVerified = profile.getClaims().get("phone_number_verified");
        if (!(phoneNumberVerified instanceof Boolean)) {
            phoneNumberVerified = null;
        }
        Pair2 phoneNumberVerifiedPair = new Pair2("phone_number_verified", (Boolean) phoneNumberVerified);
        Object address = profile.getClaims().get("address");
        if (!(address instanceof Map)) {
            address = null;
        }
        Pair2 addressPair = new Pair2("address", (Map) address);
        Object updatedAt = profile.getClaims().get("updated_at");
        if (!(updatedAt instanceof String)) {
            updatedAt = null;
        }
        Pair2 updatedAtPair = new Pair2("updated_at", (String) updatedAt);
        // Custom claims are the raw entries whose keys are in neither ClaimNames.reserved nor
        // ClaimNames.standard. The two LinkedHashMaps keep the raw iteration order. For example,
        // if sub and email are in those sets, raw keys sub, email and team_id leave only team_id.
        Map allClaims = profile.getClaims();
        Set set = ClaimNames.reserved;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) allClaims.entrySet()) {
            if (!ClaimNames.reserved.contains(entry.getKey())) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            if (!ClaimNames.standard.contains(entry2.getKey())) {
                linkedHashMap2.put(entry2.getKey(), entry2.getValue());
            }
        }
        Pair2 customClaimsPair = new Pair2("custom_claims", linkedHashMap2);
        Actor actor = profile.actor;
        // "act" is null when the profile has no actor; otherwise it is the recursive map from
        // toActClaims.
        Pair2 actPair = new Pair2("act", actor != null ? toActClaims(actor) : null);
        pairs[0] = subPair;
        pairs[1] = namePair;
        pairs[2] = givenNamePair;
        pairs[3] = familyNamePair;
        pairs[4] = middleNamePair;
        pairs[5] = nicknamePair;
        pairs[6] = preferredUsernamePair;
        pairs[7] = profilePair;
        pairs[8] = picturePair;
        pairs[9] = websitePair;
        pairs[10] = emailPair;
        pairs[11] = emailVerifiedPair;
        pairs[12] = genderPair;
        pairs[13] = birthdatePair;
        pairs[14] = zoneinfoPair;
        pairs[15] = localePair;
        pairs[16] = phoneNumberPair;
        pairs[17] = phoneNumberVerifiedPair;
        pairs[18] = addressPair;
        pairs[19] = updatedAtPair;
        pairs[20] = customClaimsPair;
        pairs[21] = actPair;
        return CountryCodeNormalizer.toMap(pairs);
    }

    /**
     * Multiplies by a constant, rotates left by 15 bits, then multiplies by a second constant.
     * Each product is cast back to int, so only its low 32 bits are kept, the same result as plain
     * int overflow.
     */
    public static int murmurMix(int i) {
        long j = i;
        return (int) (Integer.rotateLeft((int) (-862048943 * j), 15) * 461845907L);
    }
}
