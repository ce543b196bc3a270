/*
 * Processor node whose ducking settings are held natively. The ducking amount is set per input
 * through an index, and a DuckingCompressor object can be attached. There are also release amount,
 * hold time in seconds and a mix flag.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode
import com.talrolio.switchboard.sdk.ducking.DuckingCompressor

class MusicDuckingNode : AudioProcessorNode() {
    private var duckReleaseAmount: Float = 0.0f
    private var numSecondsToHoldDucking: Float = 0.0f
    private var mixDuckingSignal: Boolean = false

    init {
        init()
    }

    external override fun init()
    /**
     * Takes an input index, so each input of the node can have its own amount; getter and setter
     * take the same index.
     */
    external fun getDuckingAmount(forInputIndex: Int): Float
    external fun setDuckingAmount(newValue: Float, forInputIndex: Int)
    /**
     * Passes the DuckingCompressor object to native code, which may use it in place of other
     * ducking settings.
     */
    external fun setCompressor(compressor: DuckingCompressor)
    external fun getDuckReleaseAmount(): Float
    external fun setDuckReleaseAmount(amount: Float)
    external fun getNumSecondsToHoldDucking(): Float
    external fun setNumSecondsToHoldDucking(numSeconds: Float)
    external fun getMixDuckingSignal(): Boolean
    external fun setMixDuckingSignal(newValue: Boolean)
}
