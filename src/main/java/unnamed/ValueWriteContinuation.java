/*
 * Suspend lambda bound to one key string, whose index picks one of six bodies. Indexes 0 to 3 and
 * the default write the key, raw or encoded, into a MutableAttributeMap, while index 4 reads a
 * ConversationState3 and returns whether the key's entry counts as enabled. invoke goes through
 * create to get a fresh instance with the receiver in scope and runs its body at once. No branch
 * suspends, so each call completes synchronously.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ValueWriteContinuation extends SuspendLambdaBase implements Function2 {
    /**
     * Selects the branch in create, invoke and invokeSuspend; any value outside 0..4 behaves as 5.
     */
    public final int index;
    public final String key;
    /**
     * Holds the receiver and is set only by create; the constructor leaves it null, so
     * invokeSuspend expects an instance built by create.
     */
    public Object scope;

    public ValueWriteContinuation(String str, Continuation continuation, int i) {
        super(2, continuation);
        this.index = i;
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.index;
        String str = this.key;
        // Each case copies key and index into a new instance and leaves this one unchanged; the
        // default case fixes the index at 5.
        switch (i) {
            case 0:
                ValueWriteContinuation valueWriteContinuation = new ValueWriteContinuation(str, continuation, 0);
                valueWriteContinuation.scope = obj;
                return valueWriteContinuation;
            case 1:
                ValueWriteContinuation valueWriteContinuation2 = new ValueWriteContinuation(str, continuation, 1);
                valueWriteContinuation2.scope = obj;
                return valueWriteContinuation2;
            case 2:
                ValueWriteContinuation valueWriteContinuation3 = new ValueWriteContinuation(str, continuation, 2);
                valueWriteContinuation3.scope = obj;
                return valueWriteContinuation3;
            case 3:
                ValueWriteContinuation valueWriteContinuation4 = new ValueWriteContinuation(str, continuation, 3);
                valueWriteContinuation4.scope = obj;
                return valueWriteContinuation4;
            case 4:
                ValueWriteContinuation valueWriteContinuation5 = new ValueWriteContinuation(str, continuation, 4);
                valueWriteContinuation5.scope = obj;
                return valueWriteContinuation5;
            default:
                ValueWriteContinuation valueWriteContinuation6 = new ValueWriteContinuation(str, continuation, 5);
                valueWriteContinuation6.scope = obj;
                return valueWriteContinuation6;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        // Index 4 casts its receiver to ConversationState3 and every other index to
        // MutableAttributeMap; a mismatched receiver throws ClassCastException.
        switch (i) {
            case 0:
                return ((ValueWriteContinuation) create((MutableAttributeMap) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ValueWriteContinuation) create((MutableAttributeMap) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ValueWriteContinuation) create((MutableAttributeMap) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ValueWriteContinuation) create((MutableAttributeMap) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((ValueWriteContinuation) create((ConversationState3) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ValueWriteContinuation) create((MutableAttributeMap) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.index;
        String str = this.key;
        // The suspend marker is fetched but not used, since no branch suspends.
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        switch (i) {
            case 0:
                // Every branch first rethrows if obj holds a failure.
                kotlin.ResultKt.throwOnFailure(obj);
                ((MutableAttributeMap) this.scope).set(RawStringKeys.storedValue, str);
                return Unit.INSTANCE;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                MutableAttributeMap mutableAttributeMap = (MutableAttributeMap) this.scope;
                EncodedKeys.Companion.getClass();
                // Stores the StringEncoder.encode form of the key rather than the raw string;
                // index 2 does exactly the same.
                mutableAttributeMap.set(EncodedKeys.encodedValue, StringEncoder.encode(str));
                return Unit.INSTANCE;
            case 2:
                kotlin.ResultKt.throwOnFailure(obj);
                MutableAttributeMap mutableAttributeMap2 = (MutableAttributeMap) this.scope;
                EncodedKeys.Companion.getClass();
                mutableAttributeMap2.set(EncodedKeys.encodedValue, StringEncoder.encode(str));
                return Unit.INSTANCE;
            case 3:
                kotlin.ResultKt.throwOnFailure(obj);
                MutableAttributeMap mutableAttributeMap3 = (MutableAttributeMap) this.scope;
                mutableAttributeMap3.set(EncodedFlagKeys.encodedValue, StringEncoder.encode(str));
                // Index 3 also stores a false flag alongside the encoded value.
                mutableAttributeMap3.set(EncodedFlagKeys.flag, Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                kotlin.ResultKt.throwOnFailure(obj);
                // False only when nothing is current and the stored entry exists but is disabled.
                boolean z = false;
                if (((ConversationState3) this.scope).current != null) {
                    z = true;
                } else {
                    // The key selects the entry. For example, with current null, a missing entry
                    // gives true and an entry whose enabled is false gives false.
                    EntryStatus entryStatus = (EntryStatus) ((ConversationState3) this.scope).entries.get(str);
                    if (entryStatus == null || entryStatus.enabled) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            default:
                // Any index other than 0 to 4 stores the raw key under TextKeys.storedText.
                kotlin.ResultKt.throwOnFailure(obj);
                ((MutableAttributeMap) this.scope).set(TextKeys.storedText, str);
                return Unit.INSTANCE;
        }
    }
}
