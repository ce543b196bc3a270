/*
 * Parses a JSON string natively into an AudioGraph, or null.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.talrolio.switchboard.sdk.utils.NDKBinding

class AudioGraphFactory : NDKBinding() {

    companion object {
        external fun parseJSON(config: String): AudioGraph?
    }
}
