/*
 * Sample formats, each with a numeric code, a printable name and a per-sample byte size.
 */
package com.talrolio.switchboard.sdk.enums

enum class AudioSampleFormat(val value: Int) {
    PCM_INT16(0),
    PCM_FLOAT32(1);

    val readableValue: String
        get() = when(this) {
            PCM_INT16 -> "PCM_INT16"
            PCM_FLOAT32 -> "PCM_FLOAT32"
        }

    /**
     * For example, 512 PCM_INT16 samples take 512 × 2 = 1024 bytes.
     */
    val bytesPerSample: Int
        get() = when(this) {
            PCM_INT16 -> 2
            PCM_FLOAT32 -> 4
        }
}
