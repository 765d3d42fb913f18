/*
 * Produces one object per invoke, chosen by the kind code fixed at construction. The objects
 * include a serial descriptor for kotlin.Unit, HTTP transports, JSON media types, named executors,
 * service bindings, shared instances and fresh state holders. Unhandled kinds return null. Kind 18
 * nests new kind-1 factories inside the bindings it builds, so each of those bindings creates its
 * own HttpTransport when invoked.
 */
package unnamed;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.mapbox.maps.mapbox_maps.pigeons.OnSnapshotStyleListener;
import com.mapbox.maps.mapbox_maps.pigeons.PerformanceStatisticsListener;
import com.mapbox.maps.mapbox_maps.pigeons.Projection;
import com.mapbox.maps.mapbox_maps.pigeons.ScaleBarSettingsInterface;
import com.brimelio.internal.replay.BrimeLioTriggerGroupsEvaluator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public final class ServiceFactory2 implements Function0 {
    /**
     * Only 0 to 27 select a branch. Any other value makes invoke return null.
     */
    public final int kind;

    public ServiceFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object kotlinUnit = null;
        switch (kind) {
            case 0: {
                // Builds the serial descriptor for kotlin.Unit
                StructureKinds objectKind = StructureKinds.OBJECT;
                // No element descriptors are supplied, matching an object type without fields.
                SerialDescriptor[] descriptors = new SerialDescriptor[0];
                // The name must be non-blank and the kind must not be CLASS. With the constant
                // name and OBJECT kind, both checks pass and a descriptor is returned.
                if (!StringChecks.isBlank("kotlin.Unit")) {
                    if (objectKind != StructureKinds.CLASS) {
                        ClassDescriptorBuilder builder = new ClassDescriptorBuilder("kotlin.Unit");
                        builder.annotations = EmptyListHolder.INSTANCE;
                        // The element count comes from the builder, to which no elements are added
                        // here.
                        int size = builder.elementNames.size();
                        List list = ArrayConversions.toList(descriptors);
                        return new BuiltSerialDescriptor("kotlin.Unit", objectKind, size, list, builder);
                    }
                    Requirements.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                } else {
                    Requirements.fail("Blank serial names are prohibited");
                }
                return null;
            }
            case 1:
                // A new OkHttpClient is created on each invocation, so callers do not share one
                // client.
                return new HttpTransport(new OkHttpClient());
            case 2:
                return OnSnapshotStyleListener.b();
            case 3:
                return new DefaultComponent();
            case 4:
                return PerformanceStatisticsListener.a();
            case 5: {
                DispatcherBase dispatcher = DispatcherProvider.DEFAULT;
                return SharedDispatcher.INSTANCE;
            }
            case 6:
                try {
                    // MediaType.get throws on a string it cannot parse. The catch turns that into
                    // a null result instead of an exception.
                    kotlinUnit = MediaType.Companion.get("application/json; charset=utf-8");
                    return kotlinUnit;
                } catch (Throwable ignored) {
                    return kotlinUnit;
                }
            case 7:
                try {
                    kotlinUnit = MediaType.Companion.get("application/json");
                    return kotlinUnit;
                } catch (Throwable ignored) {
                    return kotlinUnit;
                }
            case 8: {
                // Tasks run one at a time, in order, on a thread created by ThreadNameFactory.
                ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadNameFactory("BrimeLioNativeCrashThread"));
                return executor;
            }
            case 9: {
                // One core thread and at most one thread, with an unbounded queue.
                // allowCoreThreadTimeOut lets even that thread end after 1 second idle, and a new
                // one is created when work arrives.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadNameFactory("BrimeLioNativeCrashConsentThread"));
                executor.allowCoreThreadTimeOut(true);
                return executor;
            }
            case 10:
                // The disk queue's backoff jitter (moved to RandomFraction).
                return new RandomFraction().invoke();
            case 11:
                return Executors.newSingleThreadScheduledExecutor(new ThreadNameFactory("BrimeLioReplayThread"));
            case 12:
                return BrimeLioTriggerGroupsEvaluator.a();
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                return ProcessLifecycleOwner.newInstance;
            case 16:
                return Projection.Companion.a();
            case 17:
                return "";
            case 18: {
                // The entries are sorted with EntryComparator(20), but only their count is used.
                // For example, 3 entries give 3 identical HttpService bindings, each with its own
                // kind-1 factory.
                List entries = CollectionContains.sortedWith((List) ServiceRegistry.primaryEntries.getValue(), new EntryComparator(20));
                ArrayList bindings = new ArrayList<>();
                int size = entries.size();
                for (int index = 0; index < size; index++) {
                    ServiceFactory2 factory = new ServiceFactory2(1);
                    ProviderHolder provider = new ProviderHolder(factory);
                    ClassReference type = ClassReferences.of(HttpService.class);
                    bindings.add(new ServiceBinding(provider, type));
                }
                return bindings;
            }
            case 19: {
                List entries = CollectionContains.sortedWith((List) ServiceRegistry.secondaryEntries.getValue(), new EntryComparator(21));
                ArrayList bindings = new ArrayList<>();
                // An empty secondary list yields an empty bindings list. Otherwise
                // reportUnreachable is called and the still-null kotlinUnit is returned.
                if (entries.size() <= 0) {
                    kotlinUnit = bindings;
                } else {
                    Logger2.reportUnreachable();
                }
                return kotlinUnit;
            }
            case 20:
                // A new pool of capacity 5 is created on every call.
                return new CapacityPool(5);
            case 21:
                return null;
            case 22:
                return DefaultValueHolder.INSTANCE;
            case 23:
                return new EmptyState();
            case 24:
                // A fresh store backed by an insertion-ordered LinkedHashMap.
                return new KeyedStore(new LinkedHashMap<>());
            case 25:
                return null;
            case 26:
                return ScaleBarSettingsInterface.Companion.b();
            case 27:
                return new CounterState(0);
            default:
                return null;
        }
    }

    public ServiceFactory2(int kind, Object owner) {
        this.kind = kind;
    }
}
