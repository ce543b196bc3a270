package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

/**
 * Processor node with one Boolean option, normalize, which is read and written through native
 * calls once init has run in the constructor.
 */
class MultiChannelToMonoNode: AudioProcessorNode() {
    private var normalize: Boolean = false

    init {
        init()
    }

    external fun getNormalize(): Boolean
    external fun setNormalize(newValue: Boolean)
    external override fun init()
}
