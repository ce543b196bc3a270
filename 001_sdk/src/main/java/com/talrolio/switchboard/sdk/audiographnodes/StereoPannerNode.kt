package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

class StereoPannerNode: AudioProcessorNode() {

    /**
     * Pan value. -1 is fully panned to the left, 0 is center and 1 is fully panned to the right.
     */
    var pan: Float = 0.0f
        /**
         * Reads and writes of pan go to native state; -1 left, 1 right.
         */
        external get
        external set

    /**
     * Native init runs at construction, before any pan access reaches native code.
     */
    init {
        init()
    }

    external override fun init()

}
