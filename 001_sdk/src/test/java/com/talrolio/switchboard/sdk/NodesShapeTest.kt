/*
 * Checks nodes that reshape a signal and nodes that generate one. shapesAudio chains gain,
 * panning, downmix, upmix, a usage tracker and a resampler in one graph and compares the whole
 * output. generatesAudio renders each source alone into a one-channel graph with no input and
 * reads single samples or block peaks. Expected values follow from the 48 kHz graphs: 48 samples
 * per 1 kHz cycle and 480 samples per 0.01 s.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audiographnodes.GainNode
import com.talrolio.switchboard.sdk.audiographnodes.MonoToMultiChannelNode
import com.talrolio.switchboard.sdk.audiographnodes.MultiChannelToMonoNode
import com.talrolio.switchboard.sdk.audiographnodes.ResamplerNode
import com.talrolio.switchboard.sdk.audiographnodes.SilenceNode
import com.talrolio.switchboard.sdk.audiographnodes.SineGeneratorNode
import com.talrolio.switchboard.sdk.audiographnodes.StereoPannerNode
import com.talrolio.switchboard.sdk.audiographnodes.SynthNode
import com.talrolio.switchboard.sdk.audiographnodes.UsageTrackerNode
import com.talrolio.switchboard.sdk.audiographnodes.WhiteNoiseGeneratorNode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class NodesShapeTest {
    @Before
    fun load() = loadAndInitialize()

    @Test
    fun shapesAudio() {
        val gain = GainNode().apply { setGain(0.5f) }
        val panner = StereoPannerNode().apply { pan = 1f }
        val toMono = MultiChannelToMonoNode().apply { setNormalize(true) }
        val toStereo = MonoToMultiChannelNode()
        val tracker = UsageTrackerNode("product")
        val resampler = ResamplerNode().apply { setInputSampleRate(48000); setOutputSampleRate(32000) }
        val graph = graphOf(2, gain, panner, toMono, toStereo, tracker, resampler) {
            connect(inputNode, gain); connect(gain, panner); connect(panner, toMono); connect(toMono, toStereo)
            connect(toStereo, tracker); connect(tracker, resampler); connect(resampler, outputNode)
        }
        // Left 0.1·k, right silent: halved, panned right, averaged to 0.025·k in both channels; at 32 kHz
        // frame j is input frame 1.5·j.
        val output = graph.run(planar(2, 8, 0f, .1f, .2f, .3f, .4f, .5f, .6f, .7f), 2, 8)
        // Frame 1 reads input frame 1.5, so 0.025 × 1.5 = 0.0375, and frame 4 reads frame 6,
        // giving 0.15; eight input frames yield only five output frames, so the last three are
        // zero.
        val expected = floatArrayOf(0f, .0375f, .075f, .1125f, .15f, 0f, 0f, 0f)
        assertArrayEquals(expected, output.channel(0), 1e-6f)
        // The upmix copies the mono result into both channels, and the tracker leaves the samples
        // as they are.
        assertArrayEquals(expected, output.channel(1), 1e-6f)
    }

    @Test
    fun generatesAudio() {
        // Connects every given source straight to the output.
        fun render(vararg sources: com.talrolio.switchboard.sdk.audiograph.AudioSourceNode) =
            graphOf(1, *sources) { sources.forEach { connect(it, outputNode) } }
        val sine = SineGeneratorNode().apply { setFrequency(1000f); setAmplitude(0.5f) }
        // Frame 12 is a quarter of a 48-sample cycle, where the sine peaks at 0.5.
        assertEquals(0.5f, render(sine).run(null, 1, 48).channel(0)[12], 1e-5f)
        val noise = render(WhiteNoiseGeneratorNode()).run(null, 1, 1000).channel(0)
        // More than 900 distinct values in 1000 samples shows the generator is neither stuck nor
        // repeating a short pattern.
        assertTrue(noise.all { it in -1f..1f } && noise.toSet().size > 900)
        assertEquals(0f, render(SilenceNode()).run(null, 1, 100).peak())

        val synth = SynthNode().apply {
            frequency = 1000f; peakLevel = 1f; sustainLevel = 0.5f; attackSeconds = 0.01f; decaySeconds = 0.01f; releaseSeconds = 0.01f
        }
        val graph = render(synth)
        // Until triggerSynth is called the synth is silent.
        assertEquals(0f, graph.run(null, 1, 480).peak())
        synth.triggerSynth()
        // Attack and decay each last 480 frames, so this 960-frame block climbs to 1 and falls
        // toward sustain.
        assertEquals(1f, graph.run(null, 1, 960).peak(), 0.02f)  // attack to the peak, then decay
        // The next block holds the 0.5 sustain level for 20 whole cycles.
        assertEquals(0.5f, graph.run(null, 1, 960).peak(), 1e-3f)  // sustain
        synth.releaseSynth()
        // This 480-frame block covers the 0.01 s release, so the block after it must be silent.
        graph.run(null, 1, 480)
        assertEquals(0f, graph.run(null, 1, 480).peak())
    }
}
