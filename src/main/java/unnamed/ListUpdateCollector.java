/*
 * Keeps a collection in step with a stream of Event2 values. Add-type events and marker events are
 * stored. Each removal-type event removes the earlier event held in its startEvent field. Kind 0
 * handles track, server, message and reaction events. Any other kind also handles item add, remove
 * and expire events. Events of any type not listed for the kind are ignored. Each emit finishes
 * without suspending and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ListUpdateCollector implements CoroutineScope2 {
    public final int kind;
    public final MutableCollection list;

    public ListUpdateCollector(final MutableCollection list, final int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object emit(final Object o, final Continuation continuation) {
        final int kind = this.kind;
        final MutableCollection list = this.list;
        // Only kind 0 is treated on its own. Every other value, negatives included, takes the
        // default branch with its wider event set.
        switch (kind) {
            case 0: {
                final Event2 event2 = (Event2)o;
                if (event2 instanceof TrackAddedEvent) {
                    list.add(event2);
                }
                else if (event2 instanceof TrackRemovedEvent) {
                    list.remove(((TrackRemovedEvent)event2).startEvent);
                }
                else if (event2 instanceof NoOpMarker) {
                    list.add(event2);
                }
                else if (event2 instanceof ServerRemovedEvent) {
                    list.remove(((ServerRemovedEvent)event2).startEvent);
                }
                else if (event2 instanceof MessageAddedEvent) {
                    list.add(event2);
                }
                else if (event2 instanceof MessageRemovedEvent) {
                    list.remove(((MessageRemovedEvent)event2).startEvent);
                }
                else if (event2 instanceof ReactionRemovedEvent) {
                    list.remove(((ReactionRemovedEvent)event2).startEvent);
                }
                // Item events reaching a kind 0 collector end up here without changing the
                // collection.
                return Unit.INSTANCE;
            }
            default: {
                final Event2 event3 = (Event2)o;
                if (event3 instanceof TrackAddedEvent) {
                    list.add(event3);
                }
                else if (event3 instanceof TrackRemovedEvent) {
                    list.remove(((TrackRemovedEvent)event3).startEvent);
                }
                else if (event3 instanceof NoOpMarker) {
                    list.add(event3);
                }
                else if (event3 instanceof ServerRemovedEvent) {
                    list.remove(((ServerRemovedEvent)event3).startEvent);
                }
                else if (event3 instanceof MessageAddedEvent) {
                    list.add(event3);
                }
                else if (event3 instanceof MessageRemovedEvent) {
                    list.remove(((MessageRemovedEvent)event3).startEvent);
                }
                else if (event3 instanceof ReactionRemovedEvent) {
                    list.remove(((ReactionRemovedEvent)event3).startEvent);
                }
                else if (event3 instanceof ItemAddedEvent) {
                    list.add(event3);
                }
                else if (event3 instanceof ItemRemovedEvent) {
                    list.remove(((ItemRemovedEvent)event3).startEvent);
                }
                else if (event3 instanceof ItemExpiredEvent) {
                    // An expired item is removed the same way as a removed item, through the add
                    // event it refers to.
                    list.remove(((ItemExpiredEvent)event3).startEvent);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
