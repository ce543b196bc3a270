/*
 * Wraps a native audio-player source that takes audio buffers queued from Kotlin: construction
 * runs the native init with the given sample rate and channel count, and later enqueue calls hand
 * AudioBuffer objects across JNI.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioBuffer

class AudioPlayerBufferQueueSource(sampleRate: Int, numberOfChannels: Int) : AudioPlayerSource() {
    init {
        init(sampleRate, numberOfChannels)
    }

    external fun init(sampleRate: Int, numberOfChannels: Int)
    external fun enqueue(buffer: AudioBuffer)
    external override fun close()
}
