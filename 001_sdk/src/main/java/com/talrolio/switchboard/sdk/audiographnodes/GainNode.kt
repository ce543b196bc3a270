package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

/**
 * Processor node whose gain factor is a Float read and written only through the native
 * getGain/setGain calls.
 */
class GainNode : AudioProcessorNode() {
    private var gain: Float = 0.0f

    init {
        init()
    }

    external override fun init()
    external fun getGain(): Float
    external fun setGain(gain: Float)
}
