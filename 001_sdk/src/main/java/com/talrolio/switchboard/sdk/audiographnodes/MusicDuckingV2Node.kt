package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

/**
 * Processor node whose ducking settings are all held natively and set through get/set pairs: one
 * ducking amount, an activation threshold, attack, release and hold times in seconds, a
 * forced-ducking switch and a mix flag.
 */
class MusicDuckingV2Node: AudioProcessorNode() {
    private var duckingAmount: Float = 0.0f
    private var activationThreshold: Float = 0.0f
    private var attackSeconds: Float = 0.0f
    private var releaseSeconds: Float = 0.0f
    private var holdSeconds: Float = 0.0f
    private var forcedDuckingEnabled: Boolean = false
    private var mixDuckingSignal: Boolean = false

    init {
        init()
    }

    external override fun init()
    /**
     * Unlike MusicDuckingNode, this amount takes no input index, so it is one value for the whole
     * node.
     */
    external fun getDuckingAmount(): Float
    external fun setDuckingAmount(newValue: Float)
    external fun getActivationThreshold(): Float
    external fun setActivationThreshold(activationThreshold: Float)
    /**
     * Attack, release and hold are plain Float seconds passed to native code with no check on
     * range or sign in Kotlin.
     */
    external fun getAttackSeconds(): Float
    external fun setAttackSeconds(attackSeconds: Float)
    external fun getReleaseSeconds(): Float
    external fun setReleaseSeconds(releaseSeconds: Float)
    external fun getHoldSeconds(): Float
    external fun setHoldSeconds(holdSeconds: Float)
    /**
     * A Boolean switch stored natively; Kotlin has no rule tying it to the threshold or timing
     * values.
     */
    external fun getForcedDuckingEnabled(): Boolean
    external fun setForcedDuckingEnabled(forcedDuckingEnabled: Boolean)
    external fun getMixDuckingSignal(): Boolean
    external fun setMixDuckingSignal(newValue: Boolean)
}
