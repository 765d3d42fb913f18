/*
 * Supplies coroutine scopes and image loaders that survive recomposition. The top-level dispatcher
 * is read once from m_2.a.d, or is M_2.b if that read throws anything. rememberScope keeps a
 * holder built from the composer's apply context and derives from it a scope whose dispatcher is
 * M_2.b when D0_2.a is true, and otherwise one taken from that context. rememberLoader passes a
 * Loader through and builds any other value into one.
 */
package app.compose2

import N6.Loader
import N6.LoaderBuilder
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.runtime.D0_2
import hg.B_2
import hg.M_2
import hg.v_2
import hg.z_2
import ig.d_2
import k1.K0_2
import k1.u_2
import mg.m_2

val dispatcher: v_2 = try {
    val main = m_2.a.d
    if (main.c) {
        val myLooper = Looper.myLooper()
        val handlerLooper = main.a.looper
        // The looper comparison is computed but not enforced.
        val same = (myLooper == handlerLooper)
    }
    main
} catch (e: Throwable) {
    M_2.b
}

@Composable
fun rememberScope(): z_2 {
    val composer = currentComposer
    val holder = remember { u_2(K0_2(composer.applyCoroutineContext)) }
    val scope = holder.a
    val useMain = D0_2.a.current
    // Keyed on the scope and the D0_2.a flag, so the derived scope is rebuilt only when either one
    // changes.
    return remember(scope, useMain) {
        val context = scope.coroutineContext
        val contextPlus = if (useMain) {
            context + M_2.b
        } else {
            val contextKey = context[v_2.Key]
            // Only a d_2 dispatcher offers d. Any other dispatcher, or a d_2 whose d throws
            // UnsupportedOperationException, falls back to the top-level dispatcher.
            val immediateDispatcher = if (contextKey is d_2) {
                try {
                    contextKey.d
                } catch (e: UnsupportedOperationException) {
                    dispatcher
                }
            } else {
                dispatcher
            }
            context + immediateDispatcher
        }
        B_2.b(contextPlus)
    }
}

@Composable
fun rememberLoader(loader: Any?): Loader {
    when (loader) {
        is Loader -> {
            return loader
        }
        else -> {
            val context = LocalContext.current
            // A new loader is built only when the Android context or the given value changes.
            return remember(context, loader) {
                val builder = LoaderBuilder(context)
                builder.c = loader
                builder.a()
            }
        }
    }
}
