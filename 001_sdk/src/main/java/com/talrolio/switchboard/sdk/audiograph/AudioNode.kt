/*
 * Base wrapper for native graph nodes; name, parameters, type and display name are all read
 * through native accessors. close() first closes every parameter, then releases the node natively.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.talrolio.switchboard.sdk.parameter.Parameter
import com.talrolio.switchboard.sdk.utils.NDKBinding

open class AudioNode(): NDKBinding() {

    var name: String
        external get
        external set

    val parameters: List<Parameter>
        external get

    val type: String
        external get

    val displayName: String
        external get

    private fun closeNativeParameters() {
        // parameters is a native getter, so this loop works on the list returned at the moment
        // close runs.
        for(parameter in parameters) {
            parameter.close()
        }
    }

    external private fun closeNative()

    override fun close() {
        closeNativeParameters()
        closeNative()
    }
}
