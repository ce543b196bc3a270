/*
 * Processor node whose selected bus index is read and written only through native
 * getSelectedBus/setSelectedBus after the constructor has run init.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

class BusSelectNode: AudioProcessorNode() {
    private var selectedBus: Int = 0

    init {
        init()
    }

    external override fun init()
    external fun getSelectedBus(): Int
    external fun setSelectedBus(newSelectedBus: Int)
}
