package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiograph.AudioSinkNode

class SubgraphSinkNode: AudioSinkNode() {

    /**
     * Native init runs in construction, so setAudioGraph always follows it.
     */
    init {
        init()
    }

    external override fun init()

    /**
     * An AudioGraph instance to use as a subgraph.
     */
    external fun setAudioGraph(audioGraph: AudioGraph)
}
