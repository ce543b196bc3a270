/*
 * A concrete ducking compressor that runs native init on construction and inherits close.
 */
package com.talrolio.switchboard.sdk.ducking

class SimpleDuckingCompressor: DuckingCompressor() {

    init {
        init()
    }

    external override fun init()

}
