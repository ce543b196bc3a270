package com.talrolio.switchboard.sdk.conversion

import com.talrolio.switchboard.sdk.audiograph.AudioBuffer

/**
 * Object for converting from linear PCM to 8 bit mu-law compressed format
 */
object LinearToULaw {

    /**
     * Converts a 16 bit integer to a mu-law byte.
     */
    @JvmStatic
    external fun convertShort(value: Short): Byte

    /**
     * Converts a 16 bit PCM array to a mu-law byte array.
     */
    @JvmStatic
    external fun convertShortArray(shortArray: ShortArray, byteArray: ByteArray)


    /**
     * Converts a Switchboard AudioBuffer into a mu-law byte array.
     * @param audioBuffer The audio buffer to convert.
     * @param byteArray Output ByteArray.
     * @param numberOfFrames The number of frames to convert. When set to -1 it will convert as much data as possible.
     */
    @JvmStatic
    external fun convertAudioBuffer(audioBuffer: AudioBuffer, byteArray: ByteArray, numberOfFrames: Int)

    /**
     * Converts a 16 bit integer to a mu-law byte.
     */
    fun convert(value: Short) = convertShort(value)

    /**
     * Converts a 16 bit PCM array to a mu-law byte array.
     */
    fun convert(shortArray: ShortArray, byteArray: ByteArray) {
        // Results go into the caller's byteArray, one mu-law byte per 16 bit sample.
        convertShortArray(shortArray, byteArray)
    }

    /**
     * Converts a Switchboard AudioBuffer into a mu-law byte array.
     * @param audioBuffer The audio buffer to convert.
     * @param byteArray Output ByteArray.
     */
    fun convert(audioBuffer: AudioBuffer, byteArray: ByteArray) = convertAudioBuffer(audioBuffer, byteArray, -1)

    /**
     * Converts a Switchboard AudioBuffer into a mu-law byte array.
     * @param audioBuffer The audio buffer to convert.
     * @param byteArray Output ByteArray.
     * @param numberOfFrames The number of frames to convert.
     */
    fun convert(audioBuffer: AudioBuffer,
                byteArray: ByteArray,
                numberOfFrames: Int) = convertAudioBuffer(audioBuffer, byteArray, numberOfFrames)
}
