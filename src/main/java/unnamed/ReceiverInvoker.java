/*
 * One-argument bound function reference: invoke casts its argument to ItemEntry, passes it to the
 * bound ItemVector's accept, and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReceiverInvoker extends BoundReference implements Function1 {
	public final Object invoke(Object obj) {
		((ItemVector) this.receiver).accept((ItemEntry) obj);
		return Unit.INSTANCE;
	}

	public ReceiverInvoker(int arity, int flags, Class owner, Object receiver, String name, String signature) {
		super(arity, flags, owner, receiver, name, signature);
	}
}
