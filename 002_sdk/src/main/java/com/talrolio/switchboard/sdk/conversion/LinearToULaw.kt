package com.talrolio.switchboard.sdk.conversion

import kotlin.jvm.JvmStatic

object LinearToULaw {

    @JvmStatic
    external fun convertShort(value: Short): Byte
    @JvmStatic
    external fun convertShortArray(
        shortArray: ShortArray,
        byteArray: ByteArray
    )

    fun convert(value: Short): Byte {
        return convertShort(value)
    }

    fun convert(shortArray: ShortArray, byteArray: ByteArray) {
        convertShortArray(shortArray, byteArray)
    }
}
