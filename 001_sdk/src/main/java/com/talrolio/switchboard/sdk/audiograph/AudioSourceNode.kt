/*
 * Marks nodes that produce audio; they begin connections in AudioGraph.
 */
package com.talrolio.switchboard.sdk.audiograph

open class AudioSourceNode: AudioNode()
