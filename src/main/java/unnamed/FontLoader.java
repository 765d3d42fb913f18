/*
 * Resolves font family, weight and style requests into loaded typefaces, backed by a cache taken
 * from a static holder. The four-argument loadFont shifts and clamps the weight, then forwards a
 * lookup key to the synchronous loadFont. That method checks the cache under the cache's lock,
 * builds the typeface outside the lock, and then stores cacheable results.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoader implements TypefaceResolver {

    public final WeightAdjuster weightAdjuster;

    public final BandStore cache;

    public FontLoader(MixedPolicyCodec platformLoader, WeightAdjuster weightAdjuster) {
        // The cache is read from a static holder rather than created here, so loaders built from
        // the same holder share entries.
        BandStore sharedCache = TypefaceCacheHolder.cache;
        Object baseContext = FontLoadContext.base;
        ScopeFactory.create(FontLoadContext.base.plus(BackgroundContext.instance).plus(AuxiliaryContext.instance).plus(new RootJob(null)));
        new BoundedCache(8);
        this.weightAdjuster = weightAdjuster;
        this.cache = sharedCache;
        new ItemBuilder(1, this);
    }

    /**
     * Blocking synchronous font load. Cached results are reused when cacheable; failures are
     * logged and yield null.
     */
    public final LoadedTypeface loadFont(TypefaceLookup request) {
        BandStore cache = this.cache;
        // A non-cacheable hit is evicted and reloaded rather than returned.
        synchronized ((MiscHelpers) cache.primary) {
            LoadedTypeface cached = (LoadedTypeface) ((SessionCounter) cache.secondary).get(request);
            if (cached != null) {
                if (cached.cacheable) {
                    return cached;
                }
                ((SessionCounter) cache.secondary).remove(request);
            }
        }
        LoadedTypeface typefaceResult;
        try {
            FontFamilySpec family = request.family;
            int style = request.style;
            FontWeightValue weight = request.weight;
            // A null family or the system default loads with no source, and a named family uses
            // its own source. Any other family type yields null, which becomes the "Could not load
            // font" failure.
            if (family != null && !(family instanceof SystemDefaultFamily)) {
                if (!(family instanceof NamedFamily)) {
                    typefaceResult = null;
                } else {
                    Typeface typeface = BackendSelector.createTypeface(((NamedFamily) family).source, weight, style);
                    typefaceResult = new LoadedTypeface(typeface);
                }
            } else {
                Typeface typeface = BackendSelector.createTypeface(null, weight, style);
                typefaceResult = new LoadedTypeface(typeface);
            }
            if (typefaceResult == null) {
                throw new IllegalStateException("Could not load font");
            }
        }
        catch (Exception e) {
            // Any exception while loading is reported and turned into a null result, and nothing
            // is cached for it.
            ErrorLog.report("Could not load font", e);
            return null;
        }
        synchronized ((MiscHelpers) cache.primary) {
            // Checks again under the lock, so that a result another thread stored meanwhile is
            // kept rather than overwritten.
            if (((SessionCounter) cache.secondary).get(request) == null && typefaceResult.cacheable) {
                ((SessionCounter) cache.secondary).put(request, typefaceResult);
            }
        }
        return typefaceResult;
    }

    public final LoadedTypeface loadFont(FontFamilySpec font, FontWeightValue weight, int fontStyle, int fontSynthesis) {
        int adjustment = this.weightAdjuster.adjustment;
        // Zero and Integer.MAX_VALUE both mean no adjustment. For example, weight 950 with
        // adjustment 100 gives 1050, which is clamped to 1000.
        if (adjustment != 0 && adjustment != 0x7FFFFFFF) {
            int newWeight = weight.weight + adjustment;
            int clampedWeight = MathUtils2.clamp(newWeight, 1, 1000);
            weight = new FontWeightValue(clampedWeight);
        }
        return this.loadFont(new TypefaceLookup(font, weight, fontStyle, fontSynthesis, null));
    }
}
