package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSourceNode

/**
 * Source node that wraps another source node passed in through setSourceNode, with an internal
 * sample rate held natively as a Long.
 */
class ResampledSourceNode: AudioSourceNode() {
    private var internalSampleRate: Long = 0

    init {
        init()
    }

    external override fun init()
    external fun setSourceNode(node: AudioSourceNode)
    external fun getInternalSampleRate(): Long
    external fun setInternalSampleRate(value: Long)
}
