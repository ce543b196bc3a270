/*
 * Maps microphone input presets to and from their integer codes and lists their display names.
 * fromValue maps any unknown code to VOICE_COMMUNICATION, so for example 0 becomes that preset.
 */
package com.talrolio.switchboard.sdk.audioengine

import com.talrolio.switchboard.sdk.utils.StringHelper

enum class MicInputPreset(private val inputPreset: Int) {
    GENERIC(1),
    CAMCORDER(5),
    VOICE_RECOGNITION(6),
    VOICE_COMMUNICATION(7),
    UNPROCESSED(9),
    VoicePerformance(10);

    fun value(): Int = inputPreset

    companion object {
        fun fromValue(preset: Int): MicInputPreset {
            return when (preset) {
                GENERIC.value() -> GENERIC
                CAMCORDER.value() -> CAMCORDER
                VOICE_RECOGNITION.value() -> VOICE_RECOGNITION
                VOICE_COMMUNICATION.value() -> VOICE_COMMUNICATION
                UNPROCESSED.value() -> UNPROCESSED
                VoicePerformance.value() -> VoicePerformance
                else -> VOICE_COMMUNICATION
            }
        }

        /**
         * Underscores become spaces before StringHelper.toTitleCase, so VOICE_RECOGNITION is
         * passed in as "VOICE RECOGNITION" while VoicePerformance is passed in unchanged.
         */
        val readableValues: List<String>
            get() = values()
                .map { it.toString().replace("_", " ") }
                .map { StringHelper.toTitleCase(it) }
    }
}
