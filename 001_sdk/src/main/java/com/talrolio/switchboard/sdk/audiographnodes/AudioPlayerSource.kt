/*
 * Open base type that lets AudioPlayerNode.setSource accept any native-bound source, such as the
 * buffer-queue source.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.utils.NDKBinding

open class AudioPlayerSource: NDKBinding() {
}
