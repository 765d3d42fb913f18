package app.session2

import android.util.Pair

/** A listener by kind. Kind 0: the ANR ticker's listener until another is set; it drops each report. */
class DefaultAnrListener(val kind: Int) : PairTimeListener {
    override fun onPairReceived(data: Pair<*, *>?, timeNs: Long) {}
}
