/*
 * Checks routing nodes and ducking nodes by running small graphs and comparing chosen samples with
 * values traced by hand. routesBuses sends one stereo input through splitters, a switch, mergers,
 * a selector and a mixer. ducksMusicUnderVoice lowers a constant music level while a sine acts as
 * the voice. The traced values assume that a node with several inputs sees them as buses in the
 * order they were connected, so reordering connect calls changes the expected numbers.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audiographnodes.BusSelectNode
import com.talrolio.switchboard.sdk.audiographnodes.BusSplitterNode
import com.talrolio.switchboard.sdk.audiographnodes.BusSwitchNode
import com.talrolio.switchboard.sdk.audiographnodes.ChannelSplitterNode
import com.talrolio.switchboard.sdk.audiographnodes.MixerNode
import com.talrolio.switchboard.sdk.audiographnodes.MonoBusMergerNode
import com.talrolio.switchboard.sdk.audiographnodes.MusicDuckingNode
import com.talrolio.switchboard.sdk.audiographnodes.MusicDuckingV2Node
import com.talrolio.switchboard.sdk.audiographnodes.SineGeneratorNode
import com.talrolio.switchboard.sdk.audiographnodes.StereoBusMergerNode
import com.talrolio.switchboard.sdk.ducking.SimpleDuckingCompressor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class NodesRouteTest {
    @Before
    fun load() = loadAndInitialize()

    @Test
    fun routesBuses() {
        val split = ChannelSplitterNode()
        val switch = BusSwitchNode().apply { setSelectedBus(1) }
        val merge = MonoBusMergerNode()
        val stereo = StereoBusMergerNode()
        val select = BusSelectNode().apply { setSelectedBus(1) }
        val fanOut = BusSplitterNode()
        val mixer = MixerNode()
        val graph = graphOf(2, split, switch, merge, stereo, select, fanOut, mixer) {
            connect(inputNode, split)
            connect(split, switch)  // left channel
            connect(split, merge)  // right channel: merged left
            connect(switch, mixer)  // switch bus 0: silence
            connect(switch, merge)  // switch bus 1: the left channel, merged right
            connect(inputNode, stereo)  // left channel of the input, right silent
            connect(stereo, select)
            connect(merge, select)
            connect(select, fanOut)
            connect(fanOut, mixer)
            // Two connections from the splitter into the mixer sum the same signal twice, doubling
            // it.
            connect(fanOut, mixer)
            connect(mixer, outputNode)
        }
        // Left 0.5, right -0.25 in all four frames.
        val input = constant(2, 4, 0.5f, -0.25f)
        val swapped = graph.run(input, 2, 4)
        // Select bus 1 is the mono merger: the right channel's -0.25 first, then the left 0.5 from
        // the switch, each doubled by the mixer to give -0.5 and 1.
        assertArrayEquals(floatArrayOf(-0.5f, 1f), floatArrayOf(swapped.getSample(0, 3), swapped.getSample(1, 3)), 0f)
        select.setSelectedBus(0)
        val leftOnly = graph.run(input, 2, 4)
        // Bus 0 is the stereo merger, a left of 0.5 and a silent right, doubled to 1 and 0.
        assertArrayEquals(floatArrayOf(1f, 0f), floatArrayOf(leftOnly.getSample(0, 3), leftOnly.getSample(1, 3)), 0f)
    }

    @Test
    fun ducksMusicUnderVoice() {
        val voice = SineGeneratorNode().apply { setFrequency(1000f); setAmplitude(0.5f) }
        val ducking = MusicDuckingNode().apply {
            setCompressor(SimpleDuckingCompressor())
            setDuckingAmount(0.8f, 1)
            setNumSecondsToHoldDucking(0f)
            setDuckReleaseAmount(10f)
        }
        // The music arrives first from inputNode; the voice is the second input, the one that
        // triggers ducking.
        val graph = graphOf(1, voice, ducking) { connect(inputNode, ducking); connect(voice, ducking); connect(ducking, outputNode) }
        val music = constant(1, 480, 0.5f)
        // With 0.8 ducking, music of 0.5 drops to 0.5 × (1 − 0.8) = 0.1 while the voice sounds.
        assertEquals(0.1f, graph.run(music, 1, 480).channel(0)[479], 1e-6f)
        // Silencing the voice with no hold lets the level release back to the full 0.5.
        voice.setAmplitude(0f)
        assertEquals(0.5f, graph.run(constant(1, 4800, 0.5f), 1, 4800).channel(0)[4799], 1e-6f)  // back within 0.1 s
        // With the ducking signal mixed in, the output is the ducked 0.1 plus the sine's peak of
        // 0.5.
        ducking.setMixDuckingSignal(true)
        voice.setAmplitude(0.5f)
        assertEquals(0.6f, graph.run(music, 1, 480).peak(), 1e-3f)  // ducked music plus the voice

        // Forced ducking needs no trigger input, and zero attack reaches the full 0.5 × 0.5 = 0.25
        // at once.
        val v2 = MusicDuckingV2Node().apply { setDuckingAmount(0.5f); setAttackSeconds(0f); setForcedDuckingEnabled(true) }
        val forced = graphOf(1, v2) { connect(inputNode, v2); connect(v2, outputNode) }
        assertEquals(0.25f, forced.run(music, 1, 480).channel(0)[479], 1e-6f)
    }
}
