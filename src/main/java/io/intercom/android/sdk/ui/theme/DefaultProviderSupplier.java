/*
 * Supplies default values for many unrelated providers from one class, and the int given to the
 * constructor fixes which branch invoke runs. Most branches either return a shared instance or
 * build a fresh object on each call. A few throw instead, so reading that provider without a
 * supplied value fails, and the last three branches return null. The largest branch assembles a
 * table from media kinds to codec maps by registering mime-type sets into per-slot maps.
 */
package io.intercom.android.sdk.ui.theme;

import errors.ExhaustiveError;

import tuples.Pair2;

import collections.MapBuilder;

import collections.EnumSets;

import factories.CollectionFactory;

import app.sdk.MimeTypeKind;

import codecs.CodecRegistrar;

import random.RandomHolder;
import random.RandomSource;

import app.camera3.PluginMessageCodec;

import io.intercom.android.sdk.m5.conversation.reducers.ConversationReducer;
import io.intercom.android.sdk.m5.home.reducers.HomeReducer;
import io.sentry.flutter.SentryFlutterPlugin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import locals.CompositionLocalKey;
import locals.Logger2;

import mime.MimeTypeConstants;
import mime.CodecMap;

import providers.LocalFlagProvider;
import providers.LocalEventProvider;
import providers.LocalClockProvider;
import providers.LocalFocusProvider;
import providers.LocalDensityProvider;

import savedstate.SavedStateBundle;
import savedstate.LocalStateRegistry;

import owners.LocalOwnerProvider;
import owners.LocalSaveableProvider;

import v1.SavedStateRegistryHolder;
import v1.SavedStateRegistryOwner;

import app.contextmenu.functions.ZeroArgFunction;

// Zero-argument provider; kind selects which value is produced.
public final class DefaultProviderSupplier implements ZeroArgFunction {
    /**
     * Kinds 0 to 28 each have their own branch; any other value, negatives included, reaches the
     * default branch and yields null.
     */
    public final int kind;

    public DefaultProviderSupplier(int v) {
        this.kind = v;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                return IntercomThemeKt.provideDefault();
            }
            case 1: {
                return IntercomTypographyKt.provideDefault();
            }
            case 2: {
                return SentryFlutterPlugin.a();
            }
            case 3: {
                return SentryFlutterPlugin.b();
            }
            case 4: {
                RandomHolder holder = RandomSource.holder;
                // nextInt(2147418112) gives 0 to 2147418111, so adding 65536 yields 65536 up to
                // 2147483647, the largest int, without overflowing.
                return RandomSource.generator.get().nextInt(2147418112) + 65536;
            }
            case 5: {
                // The call is reported before the throw, so the log records it even if the
                // ExhaustiveError is caught further up.
                Logger2.report("Unexpected call to default provider");
                throw new ExhaustiveError(2);
            }
            case 6: {
                // No usable default exists, so a read with no supplied value ends here with an
                // IllegalStateException naming the provider.
                throw new IllegalStateException("CompositionLocal LocalHostDefaultProvider not present");
            }
            case 7: {
                // Each call builds a new codec object; kinds 10 and 11 pass the same argument but
                // still return distinct instances.
                return new PluginMessageCodec(5);
            }
            case 8: {
                return new PluginMessageCodec(4);
            }
            case 9: {
                return new PluginMessageCodec(6);
            }
            case 10: {
                return new PluginMessageCodec(7);
            }
            case 11: {
                return new PluginMessageCodec(7);
            }
            case 12: {
                return new PluginMessageCodec(8);
            }
            case 13: {
                MimeTypeKind v = MimeTypeKind.EXTENDED;
                // Each codec map is keyed by an integer slot. The get-or-create step makes the
                // inner map for a slot, and the registrar then writes into that same map before it
                // is wrapped in a CodecMap.
                LinkedHashMap linkedHashMap0 = new LinkedHashMap();
                Integer integer0 = 0;
                Object object0 = linkedHashMap0.get(integer0);
                if(object0 == null) {
                    object0 = new LinkedHashMap();
                    linkedHashMap0.put(integer0, object0);
                }
                Map map0 = (Map)object0;
                // Slot 0 of the EXTENDED entry takes seven video mime types paired with the
                // primary list; slot 1 below takes two types paired with the alternate list.
                new CodecRegistrar(0, map0, 18).register(EnumSets.of(new String[]{"video/avc", "video/mp4v-es", "video/3gpp", MimeTypeConstants.VIDEO_PRIMARY, MimeTypeConstants.VIDEO_EXTENDED, MimeTypeConstants.VIDEO_SECONDARY, MimeTypeConstants.VIDEO_TERTIARY}), (List)MimeTypeConstants.primaryList.getValue());
                Integer integer1 = 1;
                Object object1 = linkedHashMap0.get(integer1);
                if(object1 == null) {
                    object1 = new LinkedHashMap();
                    linkedHashMap0.put(integer1, object1);
                }
                new CodecRegistrar(1, (Map)object1, 18).register(EnumSets.of(new String[]{"video/x-vnd.on2.vp8", MimeTypeConstants.VIDEO_ALTERNATE}), (List)MimeTypeConstants.alternateList.getValue());
                Pair2 extendedPair = new Pair2(v, new CodecMap(linkedHashMap0));
                LinkedHashMap linkedHashMap1 = new LinkedHashMap();
                Integer integer2 = 0;
                Object object2 = linkedHashMap1.get(integer2);
                if(object2 == null) {
                    object2 = new LinkedHashMap();
                    linkedHashMap1.put(integer2, object2);
                }
                new CodecRegistrar(0, (Map)object2, 18).register(EnumSets.of(new String[]{MimeTypeConstants.VIDEO_PRIMARY, MimeTypeConstants.VIDEO_SECONDARY, MimeTypeConstants.VIDEO_TERTIARY}), (List)MimeTypeConstants.primaryList.getValue());
                Pair2 standardPair = new Pair2(MimeTypeKind.STANDARD, new CodecMap(linkedHashMap1));
                // STANDARD_EXTRA has the same three-type slot 0 as STANDARD, plus a slot 1 holding
                // only the alternate video type.
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                Integer integer3 = 0;
                Object object3 = linkedHashMap2.get(integer3);
                if(object3 == null) {
                    object3 = new LinkedHashMap();
                    linkedHashMap2.put(integer3, object3);
                }
                new CodecRegistrar(0, (Map)object3, 18).register(EnumSets.of(new String[]{MimeTypeConstants.VIDEO_PRIMARY, MimeTypeConstants.VIDEO_SECONDARY, MimeTypeConstants.VIDEO_TERTIARY}), (List)MimeTypeConstants.primaryList.getValue());
                Integer integer4 = 1;
                Object object4 = linkedHashMap2.get(integer4);
                if(object4 == null) {
                    object4 = new LinkedHashMap();
                    linkedHashMap2.put(integer4, object4);
                }
                new CodecRegistrar(1, (Map)object4, 18).register(CollectionFactory.single(MimeTypeConstants.VIDEO_ALTERNATE), (List)MimeTypeConstants.alternateList.getValue());
                Pair2 standardExtraPair = new Pair2(MimeTypeKind.STANDARD_EXTRA, new CodecMap(linkedHashMap2));
                // BASIC keeps just two primary types in slot 0 and has no slot 1.
                LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                Integer integer5 = 0;
                Object object5 = linkedHashMap3.get(integer5);
                if(object5 == null) {
                    object5 = new LinkedHashMap();
                    linkedHashMap3.put(integer5, object5);
                }
                new CodecRegistrar(0, (Map)object5, 18).register(EnumSets.of(new String[]{MimeTypeConstants.VIDEO_PRIMARY, MimeTypeConstants.VIDEO_SECONDARY}), (List)MimeTypeConstants.primaryList.getValue());
                // Six pairs are returned: the four built above, plus DEFAULT_ALT and DEFAULT, each
                // taking the result of its own defaultCodecMap() call.
                return MapBuilder.fromPairs(new Pair2[]{extendedPair, standardPair, standardExtraPair, new Pair2(MimeTypeKind.BASIC, new CodecMap(linkedHashMap3)), new Pair2(MimeTypeKind.DEFAULT_ALT, MimeTypeConstants.defaultCodecMap()), new Pair2(MimeTypeKind.DEFAULT, MimeTypeConstants.defaultCodecMap())});
            }
            case 14: {
                // Kinds 14 and 15 return fresh sets of audio mime types: three fixed types here,
                // and two in the next case, one of them a named constant.
                return EnumSets.of(new String[]{"audio/mp4a-latm", "audio/3gpp", "audio/amr-wb"});
            }
            case 15: {
                return EnumSets.of(new String[]{"audio/vorbis", MimeTypeConstants.AUDIO_ALTERNATE});
            }
            case 16: {
                // Kinds 16, 17 and 20 delegate to the reducer classes' static provider methods, so
                // their values are decided there.
                return ConversationReducer.provideDefault();
            }
            case 17: {
                return ConversationReducer.provideAlternate();
            }
            case 18: {
                CompositionLocalKey key0 = SavedStateRegistryHolder.KEY;
                // Returns the shared DEFAULT owner; kind 19 is the matching branch that has no
                // default and throws.
                return SavedStateRegistryOwner.DEFAULT;
            }
            case 19: {
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            }
            case 20: {
                return HomeReducer.provideDefault();
            }
            case 21: {
                // Kinds 21 to 25 return shared INSTANCE singletons, so repeated calls give back
                // the same object.
                return LocalClockProvider.INSTANCE;
            }
            case 22: {
                return LocalEventProvider.INSTANCE;
            }
            case 23: {
                return LocalFlagProvider.INSTANCE;
            }
            case 24: {
                return LocalFocusProvider.INSTANCE;
            }
            case 25: {
                return LocalDensityProvider.INSTANCE;
            }
            case 26: {
                // Builds a new bundle over a new empty LinkedHashMap on every call, so no two
                // calls share a backing map.
                return new SavedStateBundle(new LinkedHashMap());
            }
            case 27: {
                CompositionLocalKey key1 = LocalStateRegistry.KEY;
                return null;
            }
            case 28: {
                CompositionLocalKey key2 = LocalSaveableProvider.KEY;
                return null;
            }
            // Handles kind 29 and every value outside 0 to 28; like kinds 27 and 28, it returns
            // null.
            default: {
                CompositionLocalKey key3 = LocalOwnerProvider.KEY;
                return null;
            }
        }
    }
}
