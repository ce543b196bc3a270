package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSourceNode

/**
 * Source node whose frequency in hertz and amplitude are Float settings held natively and changed
 * through the get/set pairs.
 */
class SineGeneratorNode : AudioSourceNode() {
    private var frequency: Float = 0.0f
    private var amplitude: Float = 0.0f

    init {
        init()
    }

    external override fun init()
    external fun getFrequency(): Float
    /**
     * The frequency is passed in hertz as the parameter name shows, with no range check in Kotlin.
     */
    external fun setFrequency(frequencyHz: Float)
    external fun getAmplitude(): Float
    external fun setAmplitude(amplitude: Float)
}
