/*
 * Marks nodes that receive audio; they serve as connection targets in AudioGraph.
 */
package com.talrolio.switchboard.sdk.audiograph

open class AudioSinkNode(): AudioNode()
