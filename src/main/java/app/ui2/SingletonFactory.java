/*
 * A zero-argument factory: its index, fixed at construction, picks one of thirty builders in
 * invoke. Indices 0 to 5 give local defaults: null, an empty map, a new QuirkState, a new
 * PluginMessageCodec, and a map of character directionalities. Indices 6 to 28 each return what a
 * companion or static accessor gives. Any other index falls through to the last builder. Nothing
 * is cached here, so every call runs its builder again.
 */
package app.ui2;

import lang.LazyValue;

import collections.CollectionUtils;
import collections.EmptyMap;
import collections.MapBuilder;

import app.contextmenu.functions.ZeroArgFunction;

import app.camera3.PluginMessageCodec;

import app.inbox.InboxDefaults;

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;

import com.mapbox.maps.mapbox_maps.pigeons.AttributionSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.CompassSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.GestureListener;
import com.mapbox.maps.mapbox_maps.pigeons.GesturesSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.IndoorSelectorSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.LogWriterBackend;
import com.mapbox.maps.mapbox_maps.pigeons.LogoSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.OnSnapshotStyleListener;
import com.mapbox.maps.mapbox_maps.pigeons.PerformanceStatisticsListener;
import com.mapbox.maps.mapbox_maps.pigeons.Projection;
import com.mapbox.maps.mapbox_maps.pigeons.ScaleBarSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons.Settings;
import com.mapbox.maps.mapbox_maps.pigeons.StyleManager;
import com.mapbox.maps.mapbox_maps.pigeons._AnimationManager;
import com.mapbox.maps.mapbox_maps.pigeons._CameraManager;
import com.mapbox.maps.mapbox_maps.pigeons._CircleAnnotationMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._InteractionsListener;
import com.mapbox.maps.mapbox_maps.pigeons._LocationComponentSettingsInterface;
import com.mapbox.maps.mapbox_maps.pigeons._MapInterface;
import com.mapbox.maps.mapbox_maps.pigeons._MapRecorderMessenger;
import com.mapbox.maps.mapbox_maps.pigeons._MapboxMapsOptions;
import com.mapbox.maps.mapbox_maps.pigeons._MapboxOptions;
import com.mapbox.maps.mapbox_maps.pigeons._OfflineManager;
import com.mapbox.maps.mapbox_maps.pigeons._OfflineMapInstanceManager;

import java.util.LinkedHashMap;
import java.util.Map;

import composition.CompositionLocalRef;

import kotlin.text.CharDirectionality;

import app.quirks.QuirkState;

public final class SingletonFactory implements ZeroArgFunction {
    /**
     * Selects the branch in invoke. Values outside 0 to 28, negative ones included, take the
     * default branch.
     */
    public final int index;

    public SingletonFactory(int index) {
        this.index = index;
    }

    @Override // app.contextmenu.functions.ZeroArgFunction
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                // Reading this static field makes sure CaptureHelper has been initialized before
                // null is returned.
                CompositionLocalRef localProvider = CaptureHelper.localProvider;
                return null;
            }
            case 1: {
                CompositionLocalRef localProvider = CaptureHelper.localProvider;
                // The same static read as index 0, but the result is the shared empty map.
                return EmptyMap.INSTANCE;
            }
            case 2: {
                // Makes sure InboxDefaults is initialized, then supplies null.
                CompositionLocalRef localProvider = InboxDefaults.localProvider;
                return null;
            }
            case 3: {
                // Reading the lazy field initializes BackportedFixQuirk first; a new QuirkState is
                // built on every call.
                LazyValue lazyValue = BackportedFixQuirk.a;
                return new QuirkState();
            }
            case 4:
                // A new codec, constructed with argument 0, on every call.
                return new PluginMessageCodec(0);
            case 5: {
                Iterable<CharDirectionality> entries = CharDirectionality.getEntries();
                // Sizes the map from the number of directionality entries: sizeOrDefault falls
                // back to 10 when the count is unknown, and capacityFor turns that count into an
                // initial capacity.
                int capacity = MapBuilder.capacityFor(CollectionUtils.sizeOrDefault(entries, 10));
                // The capacity is raised to at least 16; for example, a computed 12 becomes 16.
                Map map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                for (CharDirectionality charDirectionality : entries) {
                    // Each entry is keyed by its a field. If two entries share a key, the later
                    // value replaces the earlier one, but the key keeps its first insertion
                    // position.
                    map.put(charDirectionality.a, charDirectionality);
                }
                return map;
            }
            case 6:
                // From here through index 28, each case returns what its accessor returns, with no
                // caching or checks in this class.
                return AttributionSettingsInterface.Companion.c();
            case 7:
                return CompassSettingsInterface.Companion.c();
            case 8:
                return GestureListener.a();
            case 9:
                return GesturesSettingsInterface.Companion.b();
            case 10:
                return IndoorSelectorSettingsInterface.Companion.a();
            case 11:
                return LogWriterBackend.a();
            case 12:
                return LogoSettingsInterface.Companion.a();
            case 13:
                return OnSnapshotStyleListener.a();
            case 14:
                return PerformanceStatisticsListener.a();
            case 15:
                return Projection.Companion.a();
            case 16:
                return ScaleBarSettingsInterface.Companion.a();
            case 17:
                return Settings.Companion.b();
            case 18:
                return StyleManager.Companion.Q0();
            case 19:
                return _AnimationManager.Companion.c();
            case 20:
                return _CameraManager.Companion.j();
            case 21:
                return _CircleAnnotationMessenger.Companion.g();
            case 22:
                return _InteractionsListener.b();
            case 23:
                return _LocationComponentSettingsInterface.Companion.c();
            case 24:
                return _MapInterface.Companion.E();
            case 25:
                return _MapRecorderMessenger.Companion.h();
            case 26:
                return _MapboxMapsOptions.Companion.l();
            case 27:
                return _MapboxOptions.Companion.c();
            case 28:
                return _OfflineManager.Companion.e();
            default:
                // Index 29 and every index outside 0 to 28 land here.
                return _OfflineMapInstanceManager.Companion.c();

        }
    }

}
