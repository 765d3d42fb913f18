/*
 * A single Function0 whose kind field picks which lazily computed value invoke returns. The
 * choices are reflective Method and Class lookups for Compose drawing and layout nodes, injected
 * services, state holders with fixed start values, constants and a loaded Android key store. The
 * kind is fixed at construction, so one instance always produces the same kind of result. Any
 * Throwable raised inside invoke, checked or not, leaves it unchanged through rethrow.
 */
package unnamed;

import androidx.compose.ui.draw.DrawBackgroundModifier;
import androidx.compose.ui.node.BackwardsCompatNode;
import androidx.compose.ui.node.LayoutNode;

import io.customer.messaginginapp.di.DIGraphMessagingInAppKt;

import java.security.KeyStore;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyProvider2 implements Function0 {

    /**
     * Selects the branch of invoke; values outside 0 to 28 fall through to the default branch and
     * yield Unit.
     */
    public final int kind;

    public LazyProvider2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    // Resolves the lazy drawModifierClass value first and then looks up draw on
                    // it; a missing method raises NoSuchMethodException, which escapes unchanged.
                    return ((Class) ComposeReflection.drawModifierClass.getValue()).getMethod("draw", new Class[]{DrawingScope.class});
                case 1:
                    return BackwardsCompatNode.class;
                case 2:
                    // Forces the lazy compatNodeClass value and looks up its no-argument
                    // getElement method.
                    return ((Class) ComposeReflection.compatNodeClass.getValue()).getMethod("getElement", new Class[0]);
                case 3:
                    return DrawBackgroundModifier.class;
                case 4:
                    return LayoutNode.class;
                case 5:
                    // Kinds 5 and 6 both resolve the lazy layoutNodeClass value and then look up a
                    // no-argument getter on it.
                    return ((Class) ComposeReflection.layoutNodeClass.getValue()).getMethod("getLayoutDirection", new Class[0]);
                case 6:
                    return ((Class) ComposeReflection.layoutNodeClass.getValue()).getMethod("getDensity", new Class[0]);
                case 7:
                    return null;
                case 8:
                    // This kind reports an error and then throws, so it never returns a value.
                    ComposeErrors.reportError("Unexpected call to default provider");
                    throw new UnreachableCodeException();
                case 9:
                    return Unit.INSTANCE;
                case 10:
                    return null;
                case 11:
                    return (ProvidedService) AppInjector.holder.component().serviceProvider.get();
                case 12:
                    return AppInjector.holder.component().defaultService;
                case 13:
                    return AnimateRunner.stateOf(new Pair2(Boolean.FALSE, "0"));
                case 14:
                    return AnimateRunner.stateOf(null);
                case 15:
                    return AnimateRunner.stateOf(Boolean.FALSE);
                case 16:
                    return Unit.INSTANCE;
                case 17:
                    return Unit.INSTANCE;
                case 18:
                    return Unit.INSTANCE;
                case 19:
                    return CommonUtils2.provideDefault(AppLogging.instance);
                case 20: {
                    AppLogging container = AppLogging.instance;
                    // The container's override map is checked first; an override of the right type
                    // is returned without building anything.
                    Object existing = ((ConcurrentHashMap) container.overrides).get(CachedService.class.getName());
                    // An override of any other type is ignored and treated as absent.
                    CachedService service = existing instanceof CachedService ? (CachedService) existing : null;
                    if (service == null) {
                        // created once per container and shared afterwards
                        synchronized ((ConcurrentHashMap) container.instances) {
                            String name = CachedService.class.getName();
                            ConcurrentHashMap instances = (ConcurrentHashMap) container.instances;
                            Object created = instances.get(name);
                            if (created == null) {
                                created = new CachedService(CommonUtils2.provideSource(container), new LazyResolver(2, container), CommonUtils2.provideSettings(container), CommonUtils2.provideClient(container));
                                Object previous = instances.putIfAbsent(name, created);
                                if (previous != null) {
                                    created = previous;
                                }
                            }
                            service = (CachedService) created;
                        }
                    }
                    return service;
                }
                case 21:
                    return DIGraphMessagingInAppKt.a();
                case 22:
                    KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                    // A KeyStore must be loaded before its entries can be used; the platform store
                    // takes null as its load parameter.
                    instance.load(null);
                    return instance;
                case 23:
                    return AnimateRunner.stateOf(new ModelRef(7, null, 0L));
                case 24:
                    return AnimateRunner.stateOf(Boolean.FALSE);
                case 25:
                    return Float.valueOf(0.0f);
                case 26:
                    return Float.valueOf(0.0f);
                case 27:
                    return new PlaceholderValue();
                case 28:
                    return Float.valueOf(1.0f);
                default:
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Lets checked reflection and key store exceptions pass through invoke()
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the erased type variable is not checked, so the original throwable is thrown
        // as it is, and the declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
