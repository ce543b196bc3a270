/*
 * An audio source node that runs its native init as soon as it is constructed.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioSourceNode

class WhiteNoiseGeneratorNode: AudioSourceNode() {

    init {
        init()
    }

    external override fun init()
}
