/*
 * An open base for ducking compressors whose close is done in native code.
 */
package com.talrolio.switchboard.sdk.ducking

import com.talrolio.switchboard.sdk.utils.NDKBinding

open class DuckingCompressor: NDKBinding() {

    override external fun close()
}
