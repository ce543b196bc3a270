package com.talrolio.switchboard.sdk.conversion

import kotlin.jvm.JvmStatic

object ULawToLinear {

    /**
     * Static native bindings. The native library must be loaded before the first call, or an
     * UnsatisfiedLinkError is thrown.
     */
    @JvmStatic
    external fun convertToShort(value: Byte): Short
    @JvmStatic
    external fun convertToShortArray(
        byteArray: ByteArray,
        shortArray: ShortArray
    )
    @JvmStatic
    external fun convertToFloatArray(
        byteArray: ByteArray,
        floatArray: FloatArray
    )

    fun convert(value: Byte): Short {
        return convertToShort(value)
    }

    fun convert(byteArray: ByteArray, shortArray: ShortArray) {
        convertToShortArray(byteArray, shortArray)
    }

    /**
     * This overload is chosen by the type of the output array. It decodes to floats instead of
     * shorts.
     */
    fun convert(byteArray: ByteArray, floatArray: FloatArray) {
        convertToFloatArray(byteArray, floatArray)
    }
}
