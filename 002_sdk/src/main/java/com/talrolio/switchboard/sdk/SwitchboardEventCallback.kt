package com.talrolio.switchboard.sdk

/**
 * Callback for engine events
 */
interface SwitchboardEventCallback {
    /**
     * Called for events on a listener added by Switchboard.addEventListener. eventData may be
     * null.
     */
    fun onEvent(eventName: String, eventData: Any?)
}
