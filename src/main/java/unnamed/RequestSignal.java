/*
 * Value pair of a request number and its non-null signal holder, with equality and hashing over
 * both.
 */
package unnamed;

public final class RequestSignal {
    public final int requestNo;
    public final ScreenFlashListenerHolder signal;

    public RequestSignal(int i, ScreenFlashListenerHolder screenFlashListenerHolder) {
        // getClass throws NullPointerException, rejecting a null holder.
        screenFlashListenerHolder.getClass();
        this.requestNo = i;
        this.signal = screenFlashListenerHolder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestSignal)) {
            return false;
        }
        RequestSignal requestSignal = (RequestSignal) obj;
        return this.requestNo == requestSignal.requestNo && StringUtils.equal(this.signal, requestSignal.signal);
    }

    @Override
    public final int hashCode() {
        // Example: requestNo 2 gives 62 plus the holder's hash.
        return this.signal.hashCode() + (Integer.hashCode(this.requestNo) * 31);
    }

    @Override
    public final String toString() {
        return "RequestSignal(requestNo=" + this.requestNo + ", signal=" + this.signal + ")";
    }
}
