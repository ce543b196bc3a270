package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

/**
 * Processor node with no Kotlin-side settings; construction only calls the native init.
 */
class MixerNode: AudioProcessorNode() {
    init {
        init()
    }

    external override fun init()
}
