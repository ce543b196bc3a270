/*
 * Shared fixtures build planar buffers, start small 48 kHz graphs and push one block through them.
 * They assert that each node is added, that the graph starts and that each block is processed, so
 * a test fails at the step where setup went wrong.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audiograph.AudioBuffer
import com.talrolio.switchboard.sdk.audiograph.AudioData
import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiograph.AudioNode
import org.junit.Assert.assertTrue

// Helpers of the node tests: a loaded SDK, planar buffers, started graphs, one block through a graph.

fun loadAndInitialize() {
    SwitchboardSDK.load()
    SwitchboardSDK.initialize("app", "secret")
}

/**
 * Samples fill one channel after another. With fewer samples than channels × frames, or none at
 * all, the rest keeps AudioData's initial contents, and run relies on this for an empty output
 * buffer.
 */
fun planar(channels: Int, frames: Int, vararg samples: Float) =
    AudioBuffer(channels, frames, false, 48000, AudioData(channels, frames)).apply { copyFrom(samples, samples.size) }

/**
 * it / frames picks the channel, so constant(2, 4, 0.5f, -0.25f) gives four frames of 0.5 followed
 * by four of -0.25.
 */
fun constant(channels: Int, frames: Int, vararg perChannel: Float) =
    planar(channels, frames, *FloatArray(channels * frames) { perChannel[it / frames] })

fun AudioBuffer.channel(c: Int) = FloatArray(getNumberOfFrames()) { getSample(c, it) }

fun AudioBuffer.peak() = (0 until getNumberOfChannels()).maxOf { c -> channel(c).maxOf { Math.abs(it) } }

/**
 * Connection results inside the block go unchecked; only addNode and start are asserted.
 */
fun graphOf(channels: Int, vararg nodes: AudioNode, connections: AudioGraph.() -> Unit) = AudioGraph(channels, 48000).apply {
    nodes.forEach { assertTrue(addNode(it)) }
    connections()
    assertTrue(start())
}

fun AudioGraph.run(input: AudioBuffer?, channels: Int, frames: Int) = planar(channels, frames).also { assertTrue(processBuffer(input, it)) }
