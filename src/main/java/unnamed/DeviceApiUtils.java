/*
 * Static helpers over newer Android APIs: text layout and editor settings, picture-in-picture
 * state, camera torch and flash strength, scroll velocity, and app locale configuration. Only
 * createPipState and readSupportedLocales check Build.VERSION.SDK_INT; the rest call the API
 * directly, so callers must reach them only on platform versions that have it.
 * readSupportedLocales turns a LocaleConfig into a SupportedLocales, which findBestLanguageTag
 * then searches.
 */
package unnamed;

import android.app.LocaleConfig;
import android.app.PictureInPictureUiState;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.LocaleList;
import android.text.StaticLayout;
import android.view.inputmethod.EditorInfo;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class DeviceApiUtils {
    public static final void disableBoundsForWidth(StaticLayout.Builder builder) {
        builder.setUseBoundsForWidth(false);
    }

    public static MiscHelpers createPipState(PictureInPictureUiState uiState) {
        int sdk = Build.VERSION.SDK_INT;
        // On API 35 and up both the stashed and transitioning flags are read; on 31 to 34 only the
        // stashed flag; below 31 neither. Every branch returns a new MiscHelpers built with no
        // arguments.
        if (sdk >= 35) {
            Object unused = MiscHelpers.DEFAULT;
            uiState.isStashed();
            uiState.isTransitioningToPip();
            return new MiscHelpers();
        }
        if (sdk >= 31) {
            Object unused = MiscHelpers.DEFAULT;
            uiState.isStashed();
            return new MiscHelpers();
        }
        return new MiscHelpers();
    }

    public static final List getAvailableSessionKeys(CameraCharacteristics source) {
        return source.getAvailableSessionCharacteristicsKeys();
    }

    public static final int getDefaultTorchStrength(ConversationApi source) {
        CameraCharacteristics.Key<Integer> key = CameraCharacteristics.FLASH_TORCH_STRENGTH_DEFAULT_LEVEL;
        // The source must implement CharacteristicsReader, or the cast throws ClassCastException;
        // a missing value falls back to 1.
        Integer level = (Integer) ((CharacteristicsReader) source).get(key);
        if (level != null) {
            return level;
        }
        return 1;
    }

    public static final int getTorchStrengthLevel(ConversationApi source) {
        CameraCharacteristics.Key strengthLevelKey = FlashKeys.strengthLevelKey();
        Integer level = (Integer) ((CharacteristicsReader) source).get(strengthLevelKey);
        if (level != null) {
            return level;
        }
        return 1;
    }

    public static final boolean isTorchStrengthSupported(ConversationApi source) {
        CameraCharacteristics.Key strengthLevelKey = FlashKeys.strengthLevelKey();
        Integer level = (Integer) ((CharacteristicsReader) source).get(strengthLevelKey);
        // A level of 1 or an absent key both yield false; only a value of 2 or more counts as
        // supported.
        return level != null && level.intValue() > 1;
    }

    /**
     * Picks the supported locale matching the language and script of {@code locale}, preferring an
     * exact match, then the first match, then the default or first supported locale.
     */
    public static final String findBestLanguageTag(Locale locale, SupportedLocales supportedLocales) {
        // Extensions are removed so the equality test below compares only the base locale.
        Locale stripExtensions = locale.stripExtensions();
        ArrayList allLocales = supportedLocales.locales;
        ArrayList matching = new ArrayList<>();
        for (Object candidate : allLocales) {
            if (LocaleList.matchesLanguageAndScript((Locale) candidate, stripExtensions)) {
                matching.add(candidate);
            }
        }
        Locale best;
        // Example: with supported [en-GB, en-US], a request for en-US returns en-US as the exact
        // match, while en-AU matches both by language and script but neither exactly, so en-GB,
        // the first, is chosen.
        if (!matching.isEmpty()) {
            best = null;
            for (Object candidate : matching) {
                if (EqualityUtils.areEqual((Locale) candidate, stripExtensions)) {
                    best = (Locale) candidate;
                    break;
                }
            }
            if (best == null) {
                best = (Locale) CollectionUtils.firstOrNull(matching);
            }
        } else {
            best = supportedLocales.defaultLocale;
            if (best == null) {
                best = (Locale) CollectionUtils.firstOrNull(allLocales);
            }
        }
        if (best != null) {
            return best.toLanguageTag();
        }
        // Null is reached only when nothing matches, no default is set and the supported list is
        // empty.
        return null;
    }

    public static final void putFlashStrengthLevel(int level, LinkedHashMap values) {
        values.put(CaptureRequest.FLASH_STRENGTH_LEVEL, level);
    }

    public static void setFrameContentVelocity(NestedScrollView scrollView, float pixelsPerSecond) {
        // Only LinkageError is caught; any other exception from the call still propagates.
        try {
            scrollView.setFrameContentVelocity(pixelsPerSecond);
        } catch (LinkageError e) {
            // Ignored when the method is not available at runtime.
        }
    }

    public static void setStylusHandwritingEnabled(EditorInfo editorInfo, boolean enabled) {
        editorInfo.setStylusHandwritingEnabled(enabled);
    }

    public static final SupportedLocales readSupportedLocales(LocaleConfig localeConfig) {
        LocaleList supportedLocales = localeConfig.getSupportedLocales();
        Locale defaultLocale = null;
        if (supportedLocales != null) {
            // An empty list is treated like a missing one, so both give null.
            if (supportedLocales.isEmpty()) {
                supportedLocales = null;
            }
            if (supportedLocales != null) {
                // Below API 35 defaultLocale stays null, and findBestLanguageTag then falls back
                // to the first supported locale.
                if (Build.VERSION.SDK_INT >= 35) {
                    defaultLocale = localeConfig.getDefaultLocale();
                }
                // Indices run from 0 up to but not including size, so a three-entry list copies
                // entries 0, 1 and 2 in platform order, which the first-match fallback depends on.
                IndexRange range = MathUtil.rangeUntil(0, supportedLocales.size());
                int capacity = ListUtils2.checkBuilderCapacity(range, 10);
                ArrayList locales = new ArrayList<>(capacity);
                IndexIterator it = range.iterator();
                while (it.hasNext) {
                    locales.add(supportedLocales.get(it.nextInt()));
                }
                return new SupportedLocales(locales, defaultLocale);
            }
        }
        return null;
    }
}
