/*
 * Callback taking an android.util.Pair and a long timestamp.
 */
package app.session2;

import android.util.Pair;

public interface PairTimeListener {
    void onPairReceived(Pair data, long timeNs);
}
