package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

/**
 * Processor node whose input and output sample rates are separate Int settings, each read and
 * written through its own native call.
 */
class ResamplerNode: AudioProcessorNode() {
    private var inputSampleRate: Int = 0
    private var outputSampleRate: Int = 0

    init {
        init()
    }

    external override fun init()
    /**
     * Kotlin does not check that the two rates differ or are positive; values go straight to
     * native code.
     */
    external fun getInputSampleRate(): Int
    external fun setInputSampleRate(value: Int)
    external fun getOutputSampleRate(): Int
    external fun setOutputSampleRate(value: Int)
}
