package com.talrolio.switchboard.sdk.conversion

import com.talrolio.switchboard.sdk.audiograph.AudioBuffer

/**
 * Object for converting from 8 bit mu-law compressed format to linear PCM
 */
object ULawToLinear {

    /**
     * Converts an 8 bit mu-law byte back to an 16 bit PCM integer.
     * @param value The byte to convert.
     * @return The converted value as 16 bit signed integer.
     */
    @JvmStatic
    external fun convertToShort(value: Byte): Short

    /**
     * Converts a mu-law 8 bit array back to an 16 bit integer array.
     * @param byteArray Input ByteArray.
     * @param shortArray The output ShortArray.
     */
    @JvmStatic
    external fun convertToShortArray(byteArray: ByteArray, shortArray: ShortArray)

    /**
     * Converts a mu-law 8 bit array back to a float array.
     * @param byteArray Input ByteArray.
     * @param floatArray The output FloatArray.
     */
    @JvmStatic
    external fun convertToFloatArray(byteArray: ByteArray, floatArray: FloatArray)

    /**
     * Converts a mu-law 8 bit array back to an Switchboard AudioBuffer.
     * @param byteArray Input ByteArray.
     * @param audioBuffer The output Switchboard AudioBuffer.
     * @param numberOfFrames The number of frames to convert. When set to -1 it will convert as much data as possible.
     */
    @JvmStatic
    external fun convertToAudioBuffer(byteArray: ByteArray, audioBuffer: AudioBuffer, numberOfFrames: Int)

    /**
     * Converts an 8 bit mu-law byte back to an 16 bit PCM integer.
     * @param value The byte to convert.
     * @return The converted value as 16 bit signed integer.
     */
    fun convert(value: Byte): Short = convertToShort(value)

    /**
     * Converts a mu-law 8 bit array back to an 16 bit integer array.
     * @param byteArray Input ByteArray.
     * @param shortArray The output ShortArray.
     */
    fun convert(byteArray: ByteArray, shortArray: ShortArray) =
        convertToShortArray(byteArray, shortArray)

    /**
     * Converts a mu-law 8 bit array back to a float array.
     * @param byteArray Input ByteArray.
     * @param floatArray The output FloatArray.
     */
    fun convert(byteArray: ByteArray, floatArray: FloatArray) =
        convertToFloatArray(byteArray, floatArray)

    /**
     * Converts a mu-law 8 bit array back to an Switchboard AudioBuffer.
     * @param byteArray Input ByteArray.
     * @param audioBuffer The output Switchboard AudioBuffer.
     */
    fun convert(byteArray: ByteArray, audioBuffer: AudioBuffer) =
        convertToAudioBuffer(byteArray, audioBuffer, -1)

    /**
     * Converts a mu-law 8 bit array back to an Switchboard AudioBuffer.
     * @param byteArray Input ByteArray.
     * @param audioBuffer The output Switchboard AudioBuffer.
     * @param numberOfFrames The number of frames to convert.
     */
    fun convert(byteArray: ByteArray, audioBuffer: AudioBuffer, numberOfFrames: Int) =
        convertToAudioBuffer(byteArray, audioBuffer, numberOfFrames)
}
