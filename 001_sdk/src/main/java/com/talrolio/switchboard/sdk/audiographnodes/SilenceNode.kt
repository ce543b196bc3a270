package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSourceNode

/**
 * Source node with no settings; construction only calls the native init.
 */
class SilenceNode : AudioSourceNode() {
    init {
        init()
    }

    external override fun init()
}
