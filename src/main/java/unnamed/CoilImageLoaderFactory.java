/*
 * Builds an ImageLoader from a context in three steps: it sets one flag in the builder's extras,
 * folds those extras into fresh request defaults, and assembles loader options from the context,
 * those defaults, two lazy values and an empty component set. The extras map is filled before it
 * is read, so the new defaults carry the flag.
 */
package unnamed;

import android.content.Context;

import coil3.request.CachePolicy;
import coil3.size.Precision;
import coil3.size.Scale;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okio.FileSystem;

public abstract class CoilImageLoaderFactory {
    public static ImageLoader create(Context context) {
        ImageLoaderBuilder builder = new ImageLoaderBuilder(context);
        ExtrasBuilder extrasBuilder = (ExtrasBuilder) builder.extras;
        SettingKey settingKey = SettingKeys.KEY;
        Unit value = Unit.INSTANCE;
        Map values = extrasBuilder.values;
        // A null value clears the key instead of storing it; with Unit.INSTANCE the key
        // SettingKeys.KEY is stored.
        if (value != null) {
            values.put(settingKey, value);
        } else {
            values.remove(settingKey);
        }
        Context appContext = (Context) builder.context;
        RequestDefaults defaults = (RequestDefaults) builder.defaults;
        // The filled map goes through CommonUtils.toImmutableMap before it becomes part of the
        // defaults.
        ExtraParams extras = new ExtraParams(CommonUtils.toImmutableMap(values));
        // Copies the builder's defaults, replacing only the extras.
        FileSystem fileSystem = defaults.fileSystem;
        DispatchContext fetcherContext = defaults.fetcherContext;
        DispatchContext decoderContext = defaults.decoderContext;
        DispatchContext interceptorContext = defaults.interceptorContext;
        CachePolicy memoryCachePolicy = defaults.memoryCachePolicy;
        CachePolicy diskCachePolicy = defaults.diskCachePolicy;
        CachePolicy networkCachePolicy = defaults.networkCachePolicy;
        Function1 placeholderFactory = defaults.placeholderFactory;
        Function1 errorFactory = defaults.errorFactory;
        Function1 fallbackFactory = defaults.fallbackFactory;
        SizeSource sizeSource = defaults.sizeSource;
        Scale scale = defaults.scale;
        Precision precision = defaults.precision;
        // Argument order must match the RequestDefaults constructor: file system, three dispatch
        // contexts, three cache policies, three factories, size source, scale, precision, extras.
        RequestDefaults newDefaults = new RequestDefaults(fileSystem, fetcherContext, decoderContext, interceptorContext,
                memoryCachePolicy, diskCachePolicy, networkCachePolicy, placeholderFactory, errorFactory, fallbackFactory,
                sizeSource, scale, precision, extras);
        // The first lazy value is built with the builder itself, and the second from
        // DefaultFactory alone.
        LazyValue lazyFromBuilder = new LazyValue(new LazyFactory(9, builder));
        LazyValue lazyDefault = new LazyValue(new DefaultFactory(27));
        EmptyEntries empty = EmptyEntries.INSTANCE;
        // All five component slots share the same EmptyEntries instance.
        ComponentSet components = new ComponentSet(empty, empty, empty, empty, empty);
        ImageLoaderOptions options = new ImageLoaderOptions(appContext, newDefaults, lazyFromBuilder, lazyDefault, components);
        return new ImageLoader(options);
    }
}
