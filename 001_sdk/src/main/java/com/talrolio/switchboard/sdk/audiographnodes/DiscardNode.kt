package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSinkNode

/**
 * Sink node with no settings; construction only calls the native init.
 */
class DiscardNode: AudioSinkNode() {
    init {
        init()
    }

    external override fun init()
}
