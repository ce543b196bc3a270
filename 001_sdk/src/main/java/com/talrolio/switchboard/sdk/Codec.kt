/*
 * Maps each audio format to an integer value, a file extension and a display label, and picks a
 * format from a file name.
 */
package com.talrolio.switchboard.sdk

@Suppress("unused")
enum class Codec(val value: Int) {
    WAV(0),
    VORBIS(1),
    MP3(2);

    companion object {
        fun createFromFileName(fileName: String): Codec {
            // Compares the text after the last dot case-sensitively, so "a.MP3" and any unknown
            // extension both yield WAV.
            val extension = fileName.substringAfterLast(delimiter = ".")
            return when(extension) {
                "wav" -> WAV
                "ogg" -> VORBIS
                "mp3" -> MP3
                else -> WAV
            }
        }
    }

    val fileExtension: String
        get() {
            return when (this) {
                WAV -> "wav"
                VORBIS -> "ogg"
                MP3 -> "mp3"
            }
        }

    val readableValue: String
        get() {
            return when (this) {
                WAV -> "Wav"
                VORBIS -> "Ogg"
                MP3 -> "MP3"
            }
        }
}
