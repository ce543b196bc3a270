/*
 * An audio processor node whose constructor hands its product ID to a native init overload, not
 * the plain one.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.audiograph.AudioProcessorNode

class UsageTrackerNode(productID: String) : AudioProcessorNode() {
    /**
     * productID goes straight to native init.
     */
    init {
        init(productID)
    }

    external fun init(productID: String)
}
