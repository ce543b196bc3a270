/*
 * Wraps a native audio buffer built from channel, frame, interleaving and sample-rate settings
 * plus an AudioData object. The private constructor's init block calls the inherited no-argument
 * init(). Both public constructors delegate to it, so that call always precedes the native init
 * with settings. Samples can be read or written one at a time, or copied in from float and byte
 * sources. Byte-based sizes are converted to frames by dividing by channels times bytes per
 * sample.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.talrolio.switchboard.sdk.enums.AudioSampleFormat
import com.talrolio.switchboard.sdk.utils.NDKBinding
import java.nio.FloatBuffer

class AudioBuffer private constructor() : NDKBinding() {
    external fun init(
        numberOfChannels: Int,
        numberOfFrames: Int,
        isInterleaved: Boolean,
        sampleRate: Int,
        audioData: AudioData
    )

    external override fun close()

    external fun getSample(channel: Int, sampleIndex: Int): Float
    external fun setSample(channel: Int, sampleIndex: Int, value: Float)

    external fun copyFromFloatBuffer(buffer: FloatBuffer, numberOfSamples: Int): Long
    external fun copyFromFloatArray(floatArray: FloatArray, numberOfSamples: Int): Long
    fun copyFrom(buffer: FloatBuffer, numberOfSamples: Int): Long {
        return copyFromFloatBuffer(buffer, numberOfSamples)
    }
    fun copyFrom(floatArray: FloatArray, numberOfSamples: Int): Long {
        return copyFromFloatArray(floatArray, numberOfSamples)
    }

    external fun getNumberOfChannels(): Int
    external fun getNumberOfFrames(): Int
    external fun setNumberOfFrames(numberFrames: Int)
    external fun getSampleRate(): Int
    external fun setSampleRate(sampleRate: Int)
    external fun getIsInterleaved(): Boolean

    constructor(
        numberOfChannels: Int,
        numberOfFrames: Int,
        isInterleaved: Boolean,
        sampleRate: Int,
        audioData: AudioData
    ): this() {
        init(numberOfChannels, numberOfFrames, isInterleaved, sampleRate, audioData)
    }

    constructor(
        numberOfChannels: Int,
        numberOfBytes: Int,
        audioSampleFormat: AudioSampleFormat,
        isInterleaved: Boolean,
        sampleRate: Int,
        audioData: AudioData
    ): this() {
        // Example: 4096 bytes with 2 channels at 2 bytes per sample gives 4096 / 4 = 1024 frames;
        // integer division drops any remainder.
        val numberOfFrames = numberOfBytes.bytesToFrames(numberOfChannels, audioSampleFormat.bytesPerSample)
        init(numberOfChannels, numberOfFrames, isInterleaved, sampleRate, audioData)
    }

    init {
        init()
    }

    private external fun nativeCopyFromByteArray(byteArray: ByteArray, numberOfBytes: Int, encoding: String): Long
    fun copyFromByteArray(byteArray: ByteArray, numberOfBytes: Int, audioSampleFormat: AudioSampleFormat): Long {
        // The format reaches native code as its readableValue string rather than as the enum.
        return nativeCopyFromByteArray(byteArray, numberOfBytes, audioSampleFormat.readableValue)
    }

    private external fun nativeGetByteArray(encoding: String): ByteArray
    fun getByteArray(audioSampleFormat: AudioSampleFormat): ByteArray {
        return nativeGetByteArray(audioSampleFormat.readableValue)
    }

    /**
     * Reverse conversion: 1024 frames × 2 channels × 2 bytes = 4096 bytes.
     */
    fun getNumberOfBytes(audioSampleFormat: AudioSampleFormat): Int {
        return getNumberOfFrames().framesToBytes(getNumberOfChannels(), audioSampleFormat.bytesPerSample)
    }

    /**
     * The channel count comes from the caller, not from getNumberOfChannels(). It must equal the
     * buffer's own count for the stored frame count to be right.
     */
    fun setNumberOfBytes(numberOfBytes: Int, numberOfChannels: Int, audioSampleFormat: AudioSampleFormat) {
        val numberOfFrames = numberOfBytes.bytesToFrames(numberOfChannels, audioSampleFormat.bytesPerSample)
        setNumberOfFrames(numberOfFrames)
    }

    private fun Int.bytesToFrames(numberOfChannels: Int, bytesPerSample : Int): Int {
        // Zero channels or zero bytes per sample makes this throw ArithmeticException.
        return this / (numberOfChannels * bytesPerSample)
    }

    private fun Int.framesToBytes(numberOfChannels: Int, bytesPerSample : Int): Int {
        // The product is plain Int arithmetic, so very large counts wrap around without an error.
        return this * numberOfChannels * bytesPerSample
    }
}
