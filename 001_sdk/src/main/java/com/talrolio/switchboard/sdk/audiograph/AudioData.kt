/*
 * Wraps native sample storage sized by channels and frames. The init block's inherited init() runs
 * before either constructor's native init.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.talrolio.switchboard.sdk.enums.AudioSampleFormat
import com.talrolio.switchboard.sdk.utils.NDKBinding

class AudioData private constructor() : NDKBinding() {

    external fun init(numberOfChannels: Int, numberOfFrames: Int)
    external override fun close()

    constructor(numberOfChannels: Int, numberOfFrames: Int): this() {
        init(numberOfChannels, numberOfFrames)
    }
    constructor(
        numberOfChannels: Int,
        maxNumberOfBytes: Int,
        audioSampleFormat: AudioSampleFormat
    ): this() {
        // Example: 8192 bytes over 2 channels at 4 bytes per sample gives 1024 frames; remainders
        // are truncated.
        val maxNumberFrames = maxNumberOfBytes / (numberOfChannels * audioSampleFormat.bytesPerSample)
        init(numberOfChannels, maxNumberFrames)
    }

    init {
        init()
    }

}
