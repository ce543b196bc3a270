/*
 * Covers playback and recording: a recorder writes a file in every codec and a player reads it
 * back, buffers and queued buffers play through a graph, a recorder, a meter and a diagnostic
 * recorder observe a stereo input, and unreadable or empty audio answers false. Files go to a
 * temporary folder that the rule provides for each test. The tests start a recorder before running
 * the graph and stop it with a path and codec to write. Players need a source and a play call
 * before they sound, and their position advances by the frames rendered.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audiographnodes.AudioPlayerBufferQueueSource
import com.talrolio.switchboard.sdk.audiographnodes.AudioPlayerNode
import com.talrolio.switchboard.sdk.audiographnodes.DiagnosticRecorderNode
import com.talrolio.switchboard.sdk.audiographnodes.DiscardNode
import com.talrolio.switchboard.sdk.audiographnodes.RecorderNode
import com.talrolio.switchboard.sdk.audiographnodes.SineGeneratorNode
import com.talrolio.switchboard.sdk.audiographnodes.VUMeterNode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import javax.sound.sampled.AudioSystem

class PlayerRecorderTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun load() = loadAndInitialize()

    // Half a second of a 1 kHz sine at amplitude 0.5, recorded to a file in the codec.
    private fun sineFile(codec: Codec): String {
        // The codec's file extension names the file, so Codec.createFromFileName can recover the
        // codec from the path.
        val path = folder.root.resolve("sine.${codec.fileExtension}").path
        val sine = SineGeneratorNode().apply { setFrequency(1000f); setAmplitude(0.5f) }
        val recorder = RecorderNode(48000, 1)
        val graph = graphOf(1, sine, recorder) { connect(sine, recorder) }
        recorder.start()
        // Six blocks of 4000 frames make 24000 frames, half a second at 48 kHz.
        repeat(6) { graph.run(null, 1, 4000) }
        assertTrue(recorder.stop(path, codec))
        return path
    }

    @Test
    fun playsFilesInEachCodec() {
        for (codec in Codec.values()) {
            val path = sineFile(codec)
            assertEquals(codec, Codec.createFromFileName(path))
            val player = AudioPlayerNode()
            // The same file is accepted as bytes, as a stream and as a path; the path load is the
            // last one made before playing.
            assertTrue(player.load(File(path).readBytes(), codec))
            assertTrue(player.stream(path, codec))
            assertTrue(player.load(path, codec))
            assertEquals(0.5, player.getDuration(), 0.03)
            assertEquals(48000, player.getSourceSampleRate())
            val graph = graphOf(1, player) { connect(player, outputNode) }
            player.play()
            assertEquals(0.5f, graph.run(null, 1, 4800).peak(), 0.03f)
            // 4800 frames at 48 kHz advance the position by exactly 0.1 s.
            assertEquals(0.1, player.getPosition(), 1e-9)
            player.pause()
            // While paused the player outputs silence and keeps its position.
            assertEquals(0f, graph.run(null, 1, 4800).peak())
            assertEquals(0.1, player.getPosition(), 1e-9)
            player.stop()
            // stop rewinds the position to the start.
            assertEquals(0.0, player.getPosition(), 0.0)
            player.setLoopingEnabled(true)
            player.play()
            // Eight blocks make 0.8 s, longer than the half-second file, so the player is still
            // playing only because it loops.
            repeat(8) { graph.run(null, 1, 4800) }
            assertTrue(player.isPlaying())
        }
    }

    @Test
    fun playsBuffersAndQueuedBuffers() {
        val player = AudioPlayerNode()
        val graph = graphOf(1, player) { connect(player, outputNode) }
        assertTrue(player.loadBuffer(planar(1, 4, .1f, .2f, .3f, .4f)))
        player.play()
        // Four buffered frames play, then silence; reaching the end stops the player.
        assertArrayEquals(floatArrayOf(.1f, .2f, .3f, .4f, 0f, 0f), graph.run(null, 1, 6).channel(0), 0f)
        assertFalse(player.isPlaying())
        val queue = AudioPlayerBufferQueueSource(48000, 1)
        queue.enqueue(planar(1, 2, .5f, .6f))
        queue.enqueue(planar(1, 2, .7f, .8f))
        // The queue replaces the loaded buffer as the source, and the enqueued buffers play in
        // order with no gap.
        player.setSource(queue)
        player.play()
        assertArrayEquals(floatArrayOf(.5f, .6f, .7f, .8f, 0f, 0f), graph.run(null, 1, 6).channel(0), 0f)
    }

    @Test
    fun recordsAndMeters() {
        // Recording at 24 kHz from a 48 kHz graph halves the frame count.
        val recorder = RecorderNode(24000, 1)
        val meter = VUMeterNode().apply { smoothingDurationMs = 0f }
        val diagnostic = DiagnosticRecorderNode(1)
        val tap = diagnostic.createTap("mic")
        val discard = DiscardNode()
        val graph = graphOf(2, recorder, meter, tap, diagnostic, discard) {
            connect(inputNode, recorder); connect(inputNode, meter)
            // Nothing reaches outputNode, because the diagnostic recorder ends in a discard node,
            // so every output block is silent.
            connect(inputNode, tap); connect(tap, diagnostic); connect(diagnostic, discard)
        }
        recorder.start()
        assertTrue(recorder.isRecording())
        val input = constant(2, 4800, 0.5f, -0.25f)
        // Twelve blocks of 4800 frames are 57600 frames, 1.2 s.
        repeat(12) { assertEquals(0f, graph.run(input, 2, 4800).peak()) }  // 1.2 s, all of it discarded
        val recording = folder.root.resolve("rec.wav")
        assertTrue(recorder.stop(recording.path, Codec.WAV))
        AudioSystem.getAudioInputStream(recording).use {
            // 57600 frames at 48 kHz become 28800 at 24 kHz, in one channel.
            assertEquals(listOf(24000f, 1, 28800L), listOf(it.format.sampleRate, it.format.channels, it.frameLength))
            assertArrayEquals(byteArrayOf(0, 0x40), it.readNBytes(2))  // 0.5 as 16-bit little-endian
        }
        assertEquals(0.5f, meter.level, 1e-6f)
        // 20 × log10(0.5) ≈ −6.02 dBFS.
        assertEquals(-6.02f, meter.levelDBFS, 0.01f)
        assertEquals(0.5f, meter.peak, 1e-6f)
        assertEquals(-100f, meter.peakDBFS)  // reading peak started a new window
        assertTrue(diagnostic.dump(folder.root.resolve("diag.wav").path, Codec.WAV))
        // dump writes the main file plus one file per tap, named by adding an underscore and the
        // tap name.
        for (name in listOf("diag.wav", "diag_mic.wav"))
            assertEquals(48000L, AudioSystem.getAudioInputStream(folder.root.resolve(name)).use { it.frameLength })  // the last second
    }

    @Test
    fun answersFalseForUnreadableAudioAndEmptyRecordings() {
        val player = AudioPlayerNode()
        // A missing file and bytes that are not audio both make load answer false.
        assertFalse(player.load(folder.root.resolve("missing.wav").path, Codec.WAV))
        assertFalse(player.load("not audio".toByteArray(), Codec.MP3))
        val recorder = RecorderNode()
        recorder.start()
        // This recorder is in no graph and no block was run, so nothing was recorded and stop
        // answers false.
        assertFalse(recorder.stop(folder.root.resolve("empty.wav").path, Codec.WAV))
    }
}
