/*
 * Wraps a native list of audio buses, created either with a bus count or around a single existing
 * AudioBus. getBus then reads one by index.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.talrolio.switchboard.sdk.utils.NDKBinding

class AudioBusList private constructor() : NDKBinding() {
    constructor(numberOfBuses: Int) : this() {
        initWithNumberOfBuses(numberOfBuses)
    }

    constructor(audioBus: AudioBus) : this() {
        initWithAudioBus(audioBus)
    }

    external fun initWithNumberOfBuses(numberOfBuses: Int)
    external fun initWithAudioBus(audioBus: AudioBus)
    external fun getNumberOfBuses(): Int
    external fun getBus(index: Int): AudioBus
    external override fun close()
}
