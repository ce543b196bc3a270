/*
 * Checks SDK setup, the audio buffer containers, sample-format conversions and the logger.
 * Credentials are given either as two strings or as a map, and a later call replaces the earlier
 * values. Buffers are filled through byte, float-array and direct float-buffer copies, then
 * wrapped in a bus and a bus list. Conversions cover clamping float to short, short to float and a
 * μ-law round trip.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audiograph.AudioBuffer
import com.talrolio.switchboard.sdk.audiograph.AudioBus
import com.talrolio.switchboard.sdk.audiograph.AudioBusList
import com.talrolio.switchboard.sdk.audiograph.AudioData
import com.talrolio.switchboard.sdk.audiographnodes.GainNode
import com.talrolio.switchboard.sdk.conversion.FloatToShortInt
import com.talrolio.switchboard.sdk.conversion.LinearToULaw
import com.talrolio.switchboard.sdk.conversion.ShortIntToFloat
import com.talrolio.switchboard.sdk.conversion.ULawToLinear
import com.talrolio.switchboard.sdk.enums.AudioSampleFormat
import com.talrolio.switchboard.sdk.logger.Logger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SwitchboardSDKTest {
    @Before
    fun load() = SwitchboardSDK.load()

    @Test
    fun initializes() {
        SwitchboardSDK.initialize("app", "secret")
        assertEquals("app", SwitchboardSDK.appID)
        // The temporary directory path ends with the separator, so a file name can be appended
        // directly.
        assertTrue(SwitchboardSDK.temporaryDirectoryPath.endsWith(File.separator))
        // The map form replaces both values set by the string form.
        SwitchboardSDK.initialize(mapOf("appID" to "app2", "appSecret" to "secret2"))
        assertEquals("secret2", SwitchboardSDK.appSecret)
        assertEquals(4096, SwitchboardSDK.maxNumberOfFrames)
        assertTrue(SwitchboardSDK.versionName.isNotEmpty())
        assertTrue(GainNode::class.qualifiedName in SwitchboardSDK.getFullyQualifiedAudioNodeNames())
    }

    @Test
    fun holdsAudio() {
        // The data has room for 1024 frames of two 16-bit channels, and the buffer uses eight
        // frames of it with interleaving on.
        val data = AudioData(2, 1024, AudioSampleFormat.PCM_INT16)
        val buffer = AudioBuffer(2, 8, AudioSampleFormat.PCM_INT16, true, 48000, data)
        val pcm = byteArrayOf(0, 0x40, 0, 0xC0.toByte(), 0, 0x20, 0, 0)
        // Eight bytes are four 16-bit samples, and the call answers 4; since frames are
        // interleaved, channel 1 of frame 0 is the second value, read as −0.5.
        assertEquals(4L, buffer.copyFromByteArray(pcm, pcm.size, AudioSampleFormat.PCM_INT16))
        assertEquals(-0.5f, buffer.getSample(1, 0))
        // Reading back as 16-bit gives the same bytes, so these values survive the float
        // conversion exactly.
        assertArrayEquals(pcm, buffer.getByteArray(AudioSampleFormat.PCM_INT16))
        val floats = ByteBuffer.allocateDirect(24).order(ByteOrder.nativeOrder()).asFloatBuffer()
        floats.put(floatArrayOf(0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f)).flip()
        // Only four of the six floats are taken, because the buffer now holds four samples, as the
        // 16-byte float size below also shows.
        assertEquals(4L, buffer.copyFrom(floats, 6))
        val bytes = ByteBuffer.wrap(buffer.getByteArray(AudioSampleFormat.PCM_FLOAT32)).order(ByteOrder.LITTLE_ENDIAN)
        // Byte offset 12 is the fourth float, 0.4, read as little-endian.
        assertEquals(0.4f, bytes.getFloat(12))
        assertEquals(1L, buffer.copyFrom(floatArrayOf(0.9f), 1))
        // A one-float copy lands in channel 0 of frame 0.
        assertEquals(0.9f, buffer.getSample(0, 0))
        assertEquals(16, buffer.getNumberOfBytes(AudioSampleFormat.PCM_FLOAT32))
        val bus = AudioBus(buffer)
        // The bus holds the same buffer object.
        assertSame(buffer, bus.getBuffer())
        assertSame(bus, AudioBusList(bus).getBus(0))
        // An integer argument creates a list of that many buses.
        assertEquals(3, AudioBusList(3).getNumberOfBuses())
    }

    @Test
    fun convertsSamples() {
        // Values beyond full scale clamp to the largest short.
        assertEquals(32767.toShort(), FloatToShortInt.convert(1.5f))
        // Shorts are divided by 32768, so −16384 becomes −0.5.
        assertEquals(-0.5f, ShortIntToFloat.convert((-16384).toShort()))
        val shorts = shortArrayOf(0, 32767, -32768, 1000)
        val ulaw = ByteArray(4)
        LinearToULaw.convert(shorts, ulaw)
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0x80.toByte(), 0, 0xCE.toByte()), ulaw)
        val back = ShortArray(4)
        ULawToLinear.convert(ulaw, back)
        // The round trip loses precision at large magnitudes: 32767 comes back as 32124 and 1000
        // as 988, while 0 survives.
        assertArrayEquals(shortArrayOf(0, 32124, -32124, 988), back)
        val buffer = AudioBuffer(1, 2, false, 48000, AudioData(1, 2))
        // Decoding into a one-channel, two-frame buffer fills it from the first two codes, scaled
        // to floats.
        ULawToLinear.convert(ulaw, buffer)
        assertEquals(32124 / 32768f, buffer.getSample(0, 1))
        val out = ByteArray(2)
        // Only one sample is encoded, so the second byte keeps its initial 0; frame 0 holds the
        // decoded 0, which encodes back to the first code.
        LinearToULaw.convert(buffer, out, 1)
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0), out)
    }

    @Test
    fun logs() {
        // The test passes as long as none of the calls throws; init comes before the messages and
        // close after them.
        Logger.init()
        Logger.trace("trace message")
        Logger.debug("debug message")
        Logger.info("info message")
        Logger.warning("warning message")
        Logger.error("error message")
        Logger.close()
    }
}
