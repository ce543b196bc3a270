/*
 * Maps output usages to and from their integer codes and lists their display names. fromValue maps
 * unknown codes, for example 3, to MEDIA.
 */
package com.talrolio.switchboard.sdk.audioengine

import com.talrolio.switchboard.sdk.utils.StringHelper

enum class OutputUsage(private val outputUsage: Int) {
    MEDIA(1),
    VOICE_COMMUNICATION(2);

    fun value(): Int = outputUsage

    companion object {
        fun fromValue(usage: Int): OutputUsage {
            return when (usage) {
                MEDIA.value() -> MEDIA
                VOICE_COMMUNICATION.value() -> VOICE_COMMUNICATION
                else -> MEDIA
            }
        }

        /**
         * Names follow declaration order, with underscores replaced by spaces before title casing.
         */
        val readableValues: List<String>
            get() = values()
                .map { it.toString().replace("_", " ") }
                .map { StringHelper.toTitleCase(it) }
    }
}
