package com.talrolio.switchboard.sdk.conversion

/**
 * Object for converting between 16 bit signed (short) integer and 32 bit float.
 */
object ShortIntToFloat {

    /**
     * Converts a single sample from 16 bit signed integer (-32768..32767) to float(-1..1)
     */
    @JvmStatic
    external fun convertSample(value: Short): Float

    /**
     * Converts an array of 16 bit signed integers (-32768..32767) to floats (-1..1)
     */
    @JvmStatic
    external fun convertArray(shortArray: ShortArray, floatArray: FloatArray)

    /**
     * Converts a single sample from 16 bit signed integer (-32768..32767) to float(-1..1)
     */
    @JvmStatic
    fun convert(value: Short): Float = convertSample(value)

    /**
     * Converts an array of 16 bit signed integers (-32768..32767) to floats (-1..1)
     */
    @JvmStatic
    fun convert(shortArray: ShortArray, floatArray: FloatArray) {
        // Results go into the caller's floatArray. Per the docs, -32768..32767 in maps to -1..1
        // out.
        convertArray(shortArray, floatArray)
    }
}
