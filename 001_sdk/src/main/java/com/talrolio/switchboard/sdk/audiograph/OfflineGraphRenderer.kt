/*
 * Renders an AudioGraph natively into a file with the given codec. The init block calls native
 * init() at construction, before setSampleRate or the render-length limit can be applied.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.talrolio.switchboard.sdk.Codec
import com.talrolio.switchboard.sdk.utils.NDKBinding

class OfflineGraphRenderer() : NDKBinding() {
    external override fun init()
    external override fun close()
    external fun processGraph(audioGraph: AudioGraph, outputFilePath: String, outputFileCodec: Codec)
    external fun setSampleRate(sampleRate: Int)
    external fun setMaxNumberOfSecondsToRender(maxNumberOfSecondsToRender: Double)

    init {
        init()
    }
}
