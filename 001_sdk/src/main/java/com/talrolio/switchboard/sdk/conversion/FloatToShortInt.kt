package com.talrolio.switchboard.sdk.conversion

/**
 * Object for converting between 32 bit float and 16 bit signed (short) integer.
 */
object FloatToShortInt {

    /**
     * Converts a single sample float (-1..1) to 16 bit signed integer (-32768..32767)
     */
    @JvmStatic
    external fun convertSample(value: Float): Short

    /**
     *  Converts an array of floats (-1..1) to 16 bit signed integers (-32768..32767)
     */
    @JvmStatic
    external fun convertArray(floatArray: FloatArray, shortArray: ShortArray)

    /**
     * Converts a single sample float (-1..1) to 16 bit signed integer (-32768..32767)
     */
    @JvmStatic
    fun convert(value: Float): Short = convertSample(value)

    /**
     *  Converts an array of floats (-1..1) to 16 bit signed integers (-32768..32767)
     */
    @JvmStatic
    fun convert(floatArray: FloatArray, shortArray: ShortArray) {
        // Results go into the caller's shortArray. Per the docs, -1..1 in maps to -32768..32767
        // out.
        convertArray(floatArray, shortArray)
    }
}
