package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSinkNode

/**
 * Sink node that wraps another sink node passed in through setSinkNode, with an internal sample
 * rate held natively as a Long.
 */
class ResampledSinkNode: AudioSinkNode() {
    private var internalSampleRate: Long = 0

    init {
        init()
    }

    external override fun init()
    external fun setSinkNode(node: AudioSinkNode)
    external fun getInternalSampleRate(): Long
    external fun setInternalSampleRate(value: Long)
}
