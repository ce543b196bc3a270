/*
 * Checks graphs inside graphs and offline rendering. Subgraph nodes wrap a whole started graph as
 * a processor, a source or a sink of the outer graph. Resampled nodes run one node at a different
 * internal rate while the outer graph stays at 48 kHz. The offline renderer drives a graph and
 * writes what reaches its output to a file, stopping either when the player stops or at the time
 * limit.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiograph.OfflineGraphRenderer
import com.talrolio.switchboard.sdk.audiographnodes.AudioPlayerNode
import com.talrolio.switchboard.sdk.audiographnodes.GainNode
import com.talrolio.switchboard.sdk.audiographnodes.ResampledSinkNode
import com.talrolio.switchboard.sdk.audiographnodes.ResampledSourceNode
import com.talrolio.switchboard.sdk.audiographnodes.SineGeneratorNode
import com.talrolio.switchboard.sdk.audiographnodes.SubgraphProcessorNode
import com.talrolio.switchboard.sdk.audiographnodes.SubgraphSinkNode
import com.talrolio.switchboard.sdk.audiographnodes.SubgraphSourceNode
import com.talrolio.switchboard.sdk.audiographnodes.VUMeterNode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import javax.sound.sampled.AudioSystem

class SubgraphOfflineTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun load() = loadAndInitialize()

    /**
     * A 1 kHz sine at 0.5: at 48 kHz its peak falls on frame 12 and a zero on frame 24.
     */
    private fun sine() = SineGeneratorNode().apply { setFrequency(1000f); setAmplitude(0.5f) }

    @Test
    fun nestsAndResamplesGraphs() {
        val half = GainNode().apply { setGain(0.5f) }
        // The inner graph halves whatever the outer graph feeds the processor.
        val processor = SubgraphProcessorNode().apply { setAudioGraph(graphOf(1, half) { connect(inputNode, half); connect(half, outputNode) }) }
        val tone = sine()
        val source = SubgraphSourceNode().apply { setAudioGraph(graphOf(1, tone) { connect(tone, outputNode) }) }
        val meter = VUMeterNode().apply { smoothingDurationMs = 0f }
        // The sink's inner graph only meters its input and connects nothing to its output.
        val sink = SubgraphSinkNode().apply { setAudioGraph(graphOf(1, meter) { connect(inputNode, meter) }) }
        val nested = graphOf(1, processor, source, sink) {
            connect(inputNode, processor); connect(processor, outputNode); connect(source, outputNode); connect(inputNode, sink)
        }
        val output = nested.run(constant(1, 48, 0.4f), 1, 48).channel(0)
        // Frame 0 is 0.4 × 0.5 plus the sine's 0, giving 0.2; frame 12 is 0.2 + 0.5 = 0.7.
        assertArrayEquals(floatArrayOf(0.2f, 0.7f), floatArrayOf(output[0], output[12]), 1e-5f)  // 0.4 halved, plus the sine
        // The sink saw the input before the processor halved it.
        assertEquals(0.4f, meter.level, 1e-6f)

        // The sine runs at 24 kHz inside the node, and its output reaches the graph at 48 kHz.
        val resampledSource = ResampledSourceNode().apply { setInternalSampleRate(24000); setSourceNode(sine()) }
        val meter16k = VUMeterNode().apply { smoothingDurationMs = 0f }
        val resampledSink = ResampledSinkNode().apply { setInternalSampleRate(16000); setSinkNode(meter16k) }
        val resampled = graphOf(1, resampledSource, resampledSink) { connect(resampledSource, outputNode); connect(inputNode, resampledSink) }
        val sineAt24k = resampled.run(constant(1, 48, 0.3f), 1, 48).channel(0)
        assertArrayEquals(floatArrayOf(0.5f, 0f), floatArrayOf(sineAt24k[12], sineAt24k[24]), 1e-5f)  // still 1 kHz
        // A constant 0.3 keeps its level through the conversion to 16 kHz.
        assertEquals(0.3f, meter16k.level, 1e-6f)
    }

    @Test
    fun rendersGraphOffline() {
        val player = AudioPlayerNode().apply { loadBuffer(constant(1, 24000, 0.25f)) }  // half a second
        val graph = AudioGraph(1, 4800, 48000, 4800).apply { addNode(player); connect(player, outputNode) }
        // The two-second limit is longer than the half-second buffer, so the first render ends
        // when the player stops.
        val renderer = OfflineGraphRenderer().apply { setSampleRate(48000); setMaxNumberOfSecondsToRender(2.0) }
        val untilStopped = folder.root.resolve("player.wav")
        player.play()
        renderer.processGraph(graph, untilStopped.path, Codec.WAV)
        AudioSystem.getAudioInputStream(untilStopped).use {
            // 24000 frames is the player's length, not the two-second limit.
            assertEquals(24000L, it.frameLength)
            assertArrayEquals(byteArrayOf(0, 0x20), it.readNBytes(2))  // 0.25 as 16-bit little-endian
        }
        val looped = folder.root.resolve("looped.ogg")
        player.setLoopingEnabled(true)
        // play is called again because the player stopped at the end of the first render.
        player.play()
        // With looping on, the player never stops, so the 0.2 s limit ends the render.
        renderer.setMaxNumberOfSecondsToRender(0.2)
        // The .ogg name maps to the codec that is read back as VORBIS below.
        renderer.processGraph(graph, looped.path, Codec.createFromFileName(looped.name))
        val readBack = AudioPlayerNode()
        readBack.load(looped.path, Codec.VORBIS)
        // 0.2 s is 9600 frames at the renderer's 48 kHz.
        assertEquals(0.2, readBack.getDuration(), 1e-9)
    }
}
