/*
 * Builds a checked exception from a map of API handles to their statuses, and reports one "name:
 * status" entry per API in its message. The message opens with a summary that depends on whether
 * every queried API failed or only some did.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ApiAvailabilityException extends Exception {

    public final StatusMap statuses;

    public ApiAvailabilityException(StatusMap statusMap) {
        this.statuses = statusMap;
    }

    /**
     * Builds the message from the map each time it is called, so it always shows the current
     * contents of the status map.
     */
    @Override // java.lang.Throwable
    public final String getMessage() {
        ArrayList arrayList = new ArrayList();
        StatusMap statusMap = this.statuses;
        Iterator iterator = ((StatusKeySet) statusMap.keySet()).iterator();
        // The flag starts true and stays true only while every status is a failure. With an empty
        // map it stays true, so the message says none are available.
        boolean z = true;
        while (true) {
            StatusKeyIterator keyIterator = (StatusKeyIterator) iterator;
            if (!keyIterator.hasNext()) {
                break;
            }
            ApiHandle apiHandle = (ApiHandle) keyIterator.next();
            ApiStatus apiStatus = (ApiStatus) statusMap.get(apiHandle);
            // Each key is read back through get, and a key whose status is null is rejected here
            // before the status is used.
            CommonUtils2.checkNotNull(apiStatus);
            z &= !apiStatus.isSuccess();
            String str = apiHandle.api.name;
            String strValueOf = String.valueOf(apiStatus);
            // The capacity fits the API name, the two characters of ": " and the status text, so
            // the builder never has to grow.
            StringBuilder sb = new StringBuilder(strValueOf.length() + str.length() + 2);
            sb.append(str);
            sb.append(": ");
            sb.append(strValueOf);
            arrayList.add(sb.toString());
        }
        StringBuilder sb2 = new StringBuilder();
        if (z) {
            sb2.append("None of the queried APIs are available. ");
        } else {
            sb2.append("Some of the queried APIs are unavailable. ");
        }
        // The entries are joined with "; ", so two APIs give, for example, "A: x; B: y" after the
        // summary sentence.
        sb2.append(TextUtils.join("; ", arrayList));
        return sb2.toString();
    }
}
