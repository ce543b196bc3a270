/*
 * Marks nodes that process audio; this type selects AudioGraph.connect overloads.
 */
package com.talrolio.switchboard.sdk.audiograph

open class AudioProcessorNode(): AudioNode()
