/*
 * Wraps a native bus holding an AudioBuffer; the public constructor attaches one, and setBuffer
 * can replace it.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.talrolio.switchboard.sdk.utils.NDKBinding

class AudioBus private constructor() : NDKBinding() {
    external fun init(audioBuffer: AudioBuffer)
    external fun setBuffer(audioBuffer: AudioBuffer)
    external fun getBuffer(): AudioBuffer
    external override fun close()

    constructor(audioBuffer: AudioBuffer): this() {
        init(audioBuffer)
    }
}
