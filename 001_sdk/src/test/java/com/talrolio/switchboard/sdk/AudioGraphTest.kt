/*
 * Exercises the audio graph three ways: wiring nodes in code and pushing one block through,
 * building a graph from JSON or a map and reading back its nodes and parameters, and checking
 * which misuses answer false or null. Each test loads the SDK first. Graphs are built, connected
 * and started, then given input and output buffers, and the first two tests close them at the end.
 * Expected samples are worked out by hand from the node settings, so changing a gain, frequency or
 * amplitude means redoing the arithmetic.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audiograph.AudioBus
import com.talrolio.switchboard.sdk.audiograph.AudioBusList
import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiograph.AudioGraphFactory
import com.talrolio.switchboard.sdk.audiographnodes.BusSelectNode
import com.talrolio.switchboard.sdk.audiographnodes.GainNode
import com.talrolio.switchboard.sdk.audiographnodes.MuteNode
import com.talrolio.switchboard.sdk.audiographnodes.PassthroughNode
import com.talrolio.switchboard.sdk.audiographnodes.ResamplerNode
import com.talrolio.switchboard.sdk.audiographnodes.SineGeneratorNode
import com.talrolio.switchboard.sdk.parameter.BoolParameter
import com.talrolio.switchboard.sdk.parameter.FloatParameter
import com.talrolio.switchboard.sdk.parameter.Parameter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class AudioGraphTest {
    @Before
    fun load() = SwitchboardSDK.load()

    /**
     * Wraps the given samples as a one-channel buffer with one frame per sample, so mono(0f, 0f)
     * is two silent frames.
     */
    private fun mono(vararg samples: Float) = planar(1, samples.size, *samples)

    @Test
    fun runsGraphBuiltInCode() {
        val graph = AudioGraph(1, 256, 48000, 256)
        val gain = GainNode().apply { setGain(0.5f) }
        val passthrough = PassthroughNode()
        val sine = SineGeneratorNode().apply { setFrequency(12000f) }  // a quarter cycle per sample
        // addNode must succeed before connect, because connect refuses a node that is not yet in
        // the graph, as answersErrors shows.
        listOf(gain, passthrough, sine).forEach { assertTrue(graph.addNode(it)) }
        assertTrue(graph.connect(graph.inputNode, gain))
        assertTrue(graph.connect(gain, passthrough))
        assertTrue(graph.connect(passthrough, graph.outputNode))
        // Two connections into outputNode are summed: the halved input plus the sine.
        assertTrue(graph.connect(sine, graph.outputNode))
        assertTrue(graph.start())
        val input = mono(0.2f, 0.2f, 0.2f, 0.2f)
        val output = mono(0f, 0f, 0f, 0f)
        assertTrue(graph.processBuffer(input, output))
        // At 48 kHz a 12 kHz sine takes four samples per cycle, so it contributes 0, 1, 0, -1;
        // adding 0.2 × 0.5 = 0.1 gives 0.1, 1.1, 0.1, -0.9.
        assertArrayEquals(floatArrayOf(0.1f, 1.1f, 0.1f, -0.9f), output.channel(0), 1e-5f)
        // Removing a node from a running graph takes its contribution out of the next block;
        // process with bus lists then writes into the same output buffer.
        assertTrue(graph.removeNode(sine))
        assertTrue(graph.process(AudioBusList(AudioBus(input)), AudioBusList(AudioBus(output))))
        // Only the halved input is left, 0.1 in every frame.
        assertArrayEquals(floatArrayOf(0.1f, 0.1f, 0.1f, 0.1f), output.channel(0), 1e-6f)
        graph.stop()
        graph.close()
    }

    @Test
    fun buildsGraphFromJson() {
        // parseJSON answers null on failure, hence the !!; the gain node takes 0.25 from its JSON
        // field.
        val graph = AudioGraphFactory.parseJSON("""{"maxNumberOfChannels": 1, "nodes": [
            {"id": "gain", "type": "GainNode", "gain": 0.25}, {"id": "mute", "type": "MuteNode"}],
            "connections": [{"source": "inputNode", "destination": "gain"},
            {"source": "gain", "destination": "mute"}, {"source": "mute", "destination": "outputNode"}]}""")!!
        // getNodes returns the built-in input and output nodes first, then the JSON nodes in
        // order, so indexes 2 and 3 are the gain and mute nodes.
        val nodes = graph.getNodes(SwitchboardSDK.getFullyQualifiedAudioNodeNames())
        assertEquals(listOf("Switchboard.GraphInput", "Switchboard.GraphOutput", "GainNode", "MuteNode"), nodes.map { it.type })
        assertSame(graph.inputNode, nodes[0])
        val gain = nodes[2] as GainNode
        assertEquals("gain" to "Gain", gain.name to gain.displayName)
        val gainParameter = gain.parameters.single() as FloatParameter
        // The parameter starts at the JSON value and has the range 0 to 2.
        assertEquals(listOf("gain", 0.25f, 0f, 2f), gainParameter.run { listOf(getName(), value, getMinimumValue(), getMaximumValue()) })
        // Writing the parameter's value changes the node's own gain.
        gainParameter.value = 0.5f
        assertEquals(0.5f, gain.getGain())
        val output = mono(0f, 0f)
        graph.start()
        // 1 × 0.5 = 0.5, which passes the mute node unchanged while it is not muted.
        graph.processBuffer(mono(1f, 1f), output)
        assertArrayEquals(floatArrayOf(0.5f, 0.5f), output.channel(0), 0f)
        val muted = nodes[3].parameters.single() as BoolParameter
        assertEquals(Parameter.Type.Bool, muted.type)
        // Parameter types differ by node: the first parameter of a resampler is UInt, that of a
        // bus select node Int.
        assertEquals(listOf(Parameter.Type.UInt, Parameter.Type.Int), listOf(ResamplerNode(), BusSelectNode()).map { it.parameters.first().type })
        muted.value = true
        assertTrue((nodes[3] as MuteNode).isMuted())
        graph.close()

        // A map in the same shape as the JSON also builds a graph; the node's id becomes its name,
        // found at index 2 after the input and output nodes.
        val fromMap = AudioGraph(mapOf("nodes" to listOf(mapOf("id" to "through", "type" to "PassthroughNode"))))
        assertEquals("through", fromMap.getNodes(SwitchboardSDK.getFullyQualifiedAudioNodeNames())[2].name)
    }

    @Test
    fun answersErrors() {
        // A default-constructed graph that is never started.
        val graph = AudioGraph()
        val gain = GainNode()
        // connect fails while gain is not yet in the graph.
        assertFalse(graph.connect(gain, graph.outputNode))
        assertTrue(graph.addNode(gain))
        // Adding the same node a second time is refused.
        assertFalse(graph.addNode(gain))
        assertFalse(graph.removeNode(PassthroughNode()))
        // processBuffer answers false here, with a null input on a graph that was never started.
        assertFalse(graph.processBuffer(null, mono(0f)))
        assertNull(AudioGraphFactory.parseJSON("{not json"))
        // Well-formed JSON that names an unknown node type also yields null.
        assertNull(AudioGraphFactory.parseJSON("""{"nodes": [{"id": "x", "type": "NoSuchNode"}]}"""))
    }
}
