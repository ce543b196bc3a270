/*
 * Sink node that is set up with a sample rate and channel count, started with start, and finished
 * by calling stop with a target path and Codec. The recording and realtime state it reports comes
 * from native calls.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.Codec
import com.talrolio.switchboard.sdk.audiograph.AudioSinkNode

/**
 * Defaults to 48000 Hz and 2 channels when the caller gives neither value.
 */
class RecorderNode(sampleRate: Int = 48000, numberOfChannels: Int = 2) : AudioSinkNode() {
    private var isRecording: Boolean = false
    private var isRealtime: Boolean = false

    init {
        init(sampleRate, numberOfChannels)
    }

    external fun init(sampleRate: Int, numberOfChannels: Int)
    external fun start()
    /**
     * Public entry point; it turns the Codec into its Int value and returns the native Boolean
     * unchanged.
     */
    fun stop(recordingFilePath: String, format: Codec): Boolean {
        return stop(recordingFilePath, format.value)
    }
    /**
     * Kotlin overloads stop by parameter type, so this private Int version does not clash with the
     * public Codec one.
     */
    private external fun stop(recordingFilePath: String, format: Int): Boolean
    external fun isRecording(): Boolean
    external fun isRealtime(): Boolean
    external fun setRealtime(value: Boolean)
}
