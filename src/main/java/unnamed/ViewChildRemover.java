/*
 * Listens for transition ends. It removes the finished child from the list registered under the
 * host's root view, then detaches itself from that child.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewChildRemover extends TransitionListenerBase {
	public final TransitionHost host;
	public final ViewKeyedMap registry;

	public ViewChildRemover(TransitionHost host, ViewKeyedMap registry) {
		this.host = host;
		this.registry = registry;
	}

	@Override
	public final void onTransitionFinished(ViewTransition child) {
		TransitionHost host = this.host;
		ViewGroup view = host.root;
		((ArrayList) this.registry.get(view)).remove(child);
		child.removeListener(this);
	}
}
