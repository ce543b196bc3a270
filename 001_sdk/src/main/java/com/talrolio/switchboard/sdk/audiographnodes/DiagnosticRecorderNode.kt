/*
 * Processor node built with a sample length in seconds, 30 unless given, which is passed to native
 * init.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.Codec
import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

class DiagnosticRecorderNode(sampleSeconds: Int = 30) : AudioProcessorNode() {
    init {
        init(sampleSeconds)
    }

    external fun init(sampleSeconds: Int)
    /**
     * Convenience overload that turns the Codec into its Int value; the public external dump also
     * accepts a raw int directly.
     */
    fun dump(recordingFilePath: String, format: Codec): Boolean {
        return dump(recordingFilePath, format.value)
    }
    external fun dump(recordingFilePath: String, format: Int): Boolean
    /**
     * Returns a new processor node made by native code from the given name.
     */
    external fun createTap(name: String): AudioProcessorNode
}
