package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

/**
 * Processor node with one muted flag, read through isMuted and written through setMuted, both
 * native calls.
 */
class MuteNode : AudioProcessorNode() {
    private var isMuted: Boolean = false

    init {
        init()
    }

    external override fun init()
    external fun isMuted(): Boolean
    external fun setMuted(muted: Boolean)
}
