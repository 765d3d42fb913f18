/*
 * A zero-argument function that builds a new Compose ViewFactoryHolder on each invoke from the
 * stored context, factory, composition context, saveable state registry, type index and view. It
 * returns the holder's layout node, so each call yields a fresh node rather than a cached one.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.CompositionContext;
import androidx.compose.ui.viewinterop.ViewFactoryHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewFactoryHolderInvoker extends LambdaBase implements Function0 {

    public final Context context;
    public final Function1 factory;
    public final CompositionContext compositionContext;
    public final SaveableStateRegistry saveableStateRegistry;
    public final int typeIndex;
    public final View view;

    public ViewFactoryHolderInvoker(final Context context, final Function1 factoryProvider, final CompositionContext compositionContext, final SaveableStateRegistry saveableStateRegistry, final int typeIndex, final View view) {
        super(0);
        this.context = context;
        this.factory = factoryProvider;
        this.compositionContext = compositionContext;
        this.saveableStateRegistry = saveableStateRegistry;
        this.typeIndex = typeIndex;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        final View view = this.view;
        // The view must be non-null, and it must also be an Owner, or the cast below fails.
        view.getClass();
        return new ViewFactoryHolder<>(this.context, this.factory, this.compositionContext, this.saveableStateRegistry, this.typeIndex, (Owner)view).getLayoutNode();
    }
}
