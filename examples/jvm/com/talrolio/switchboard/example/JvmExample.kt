/*
 * Loads and initializes the SDK, then drives the graph by hand: each processBuffer call, with no
 * input buffer, renders one block into a reused output buffer. The gain node fans out to both
 * recorder and meter. The graph and recorder start before the loop, the graph stops before the
 * recorder writes its file, and close comes last.
 */
package com.talrolio.switchboard.example

import com.talrolio.switchboard.sdk.Codec
import com.talrolio.switchboard.sdk.SwitchboardSDK
import com.talrolio.switchboard.sdk.audiograph.AudioBuffer
import com.talrolio.switchboard.sdk.audiograph.AudioData
import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiographnodes.GainNode
import com.talrolio.switchboard.sdk.audiographnodes.RecorderNode
import com.talrolio.switchboard.sdk.audiographnodes.SineGeneratorNode
import com.talrolio.switchboard.sdk.audiographnodes.VUMeterNode
import java.io.File

/**
 * Runs a sine generator through a gain node into a recorder and a VU meter for a few seconds, then
 * prints the meter's level and writes the recording to a WAV file.
 */
fun main() {
    SwitchboardSDK.load()
    SwitchboardSDK.initialize("example-app", "example-secret")

    val sampleRate = 48000
    // 480 frames at 48000 Hz make each block 10 ms long.
    val framesPerBlock = 480
    val graph = AudioGraph(2, framesPerBlock, sampleRate, framesPerBlock)
    val sine = SineGeneratorNode().apply { setFrequency(440.0f); setAmplitude(0.8f) }
    val gain = GainNode().apply { setGain(0.5f) }
    val recorder = RecorderNode(sampleRate, 2)
    val meter = VUMeterNode()
    listOf(sine, gain, recorder, meter).forEach { graph.addNode(it) }
    graph.connect(sine, gain)
    graph.connect(gain, recorder)
    // Both the recorder and the meter take the gain node's output.
    graph.connect(gain, meter)

    // Its channel and frame counts match the AudioData it wraps and the graph's block size.
    val output = AudioBuffer(2, framesPerBlock, false, sampleRate, AudioData(2, framesPerBlock))
    graph.start()
    recorder.start()
    // 3 × 48000 / 480 = 300 blocks, which at 10 ms each is 3 s of audio. A block size that did not
    // divide 3 × sampleRate would round down.
    repeat(3 * sampleRate / framesPerBlock) { graph.processBuffer(null, output) }
    graph.stop()

    val file = File(System.getProperty("java.io.tmpdir"), "switchboard-example.wav")
    // The result is read below as whether the file was written.
    val written = recorder.stop(file.absolutePath, Codec.WAV)
    println("VU meter level: %.3f (%.1f dBFS)".format(meter.level, meter.levelDBFS))
    println(if (written) "Wrote ${file.absolutePath} (${file.length()} bytes)" else "Recording failed")
    graph.close()
}
