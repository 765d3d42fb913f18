/*
 * Provides static helpers for a shared request queue, survey-id keys and integer code conversion.
 * They share no state with one another.
 */
package unnamed;

import com.garralin.internal.model.Survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SurveyIdsUtil implements SurveyUtility {
    public static volatile byte[] cachedBytes;

    /**
     * A lock-free lazy singleton. A thread that loses the compareAndSet race discards its own
     * instance and returns the winner's. The loop retries only if the reference went back to null
     * in between, so spare instances may be built but only one is published at a time.
     */
    public static SessionRequestQueue getInstance() {
        AtomicReference atomicReference = SessionRequestQueue.instanceRef;
        SessionRequestQueue existing = (SessionRequestQueue) atomicReference.get();
        if (existing != null) {
            return existing;
        }
        SessionRequestQueue created = new SessionRequestQueue();
        do {
            if (atomicReference.compareAndSet(null, created)) {
                return created;
            }
        } while (atomicReference.get() == null);
        return (SessionRequestQueue) atomicReference.get();
    }

    /**
     * Sorts a copy, so the input list is left unchanged. Every getId() value is followed by '/', so
     * two surveys give "a/b/" and an empty list gives "".
     */
    public static String joinSurveyIds(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList(arrayList);
        Collections.sort(arrayList2, new SortComparator(1));
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            sb.append(((Survey) it.next()).getId());
            sb.append('/');
        }
        return sb.toString();
    }

    /**
     * Moves 0 through 4 up by one (0 to 1, 3 to 4, 4 to 5); any other input, negative ones
     * included, gives 0.
     */
    public static int remapCode(int firstSpectractorCode) {
        if (firstSpectractorCode == 0) {
            return 1;
        }
        if (firstSpectractorCode == 1) {
            return 2;
        }
        if (firstSpectractorCode == 2) {
            return 3;
        }
        if (firstSpectractorCode != 3) {
            return firstSpectractorCode != 4 ? 0 : 5;
        }
        return 4;
    }
}
