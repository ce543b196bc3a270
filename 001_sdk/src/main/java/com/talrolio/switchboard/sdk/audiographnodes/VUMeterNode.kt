package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSinkNode

/**
 * Reading peak resets its window, so reading it in two places splits the measurement between them.
 */
class VUMeterNode : AudioSinkNode() {

    /**
     * The duration of level smoothing in milliseconds.
     */
    var smoothingDurationMs: Float = 0.0f
        external get
        external set

    /**
     * The current level as a linear amplitude. Between 0 and 1.
     */
    val level: Float = 0.0f
        external get

    /**
     * The current level in decibels full scale (dBFS). Between -100 (silent) and 0 (full scale).
     */
    val levelDBFS: Float = 0.0f
        external get

    /**
     * The peak amplitude across all channels since last time peak was accessed.
     * Between 0 and 1.
     */
    val peak: Float = 0.0f
        external get

    /**
     * The current peak level in decibels full scale (dBFS). Between -100 (silent) and 0 (full scale).
     */
    val peakDBFS: Float = 0.0f
        external get

    init {
        init()
    }

    external override fun init()
}
