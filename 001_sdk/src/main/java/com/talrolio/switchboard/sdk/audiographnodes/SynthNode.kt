package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSourceNode

/**
 * Envelope times are in seconds and levels in 0..1. triggerSynth runs attack and decay, then holds
 * at sustainLevel until releaseSynth starts the release stage.
 */
class SynthNode : AudioSourceNode() {

    /**
     * The frequency of the synth in Hz.
     */
    var frequency: Float = 0.0f
        external get
        external set

    /**
     * Attack time in seconds.
     */
    var attackSeconds: Float = 0.0f
        external get
        external set

    /**
     * Decay time in seconds.
     */
    var decaySeconds: Float = 0.0f
        external get
        external set

    /**
     * Release time in seconds.
     */
    var releaseSeconds: Float = 0.0f
        external get
        external set

    /**
     * Peak level. Between 0 and 1.
     */
    var peakLevel: Float = 0.0f
        external get
        external set

    /**
     * Sustain level. Between 0 and 1.
     */
    var sustainLevel: Float = 0.0f
        external get
        external set

    /**
     * Native init must run before the envelope accessors are used.
     */
    init {
        init()
    }

    external override fun init()

    /**
     * Triggers an ADSR sequence with attack, decay, and sustain levels.
     */
    external fun triggerSynth()

    /**
     * Triggers the release in the ADSR sequence
     */
    external fun releaseSynth()
}
