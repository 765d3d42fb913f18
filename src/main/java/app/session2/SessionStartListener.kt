package app.session2

import app.bridge.dispatch.EventDispatcher

/**
 * Clears the starting flag and, when requested, restarts the session once the state change reports readiness.
 */
class SessionStartListener(
    private val owner: EventDispatcher,
    private val shouldRestart: Boolean,
    private val starter: SessionController,
) : StateListener {
    /**
     * The starting flag is cleared on every call; a restart happens only when ready and
     * shouldRestart are both true. owner.payload must be an SdkConfig.
     */
    override fun onStateChanged(label:String, ready:Boolean){
        (owner.payload as SdkConfig).isStarting=false
        if (ready && this.shouldRestart) EventDispatcher.restartSessionOnForeground(this.starter)
    }
}
