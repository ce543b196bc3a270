/*
 * Checks that the audio engine option types map numeric codes to entries and expose human-readable
 * labels.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.audioengine.MicInputPreset
import com.talrolio.switchboard.sdk.audioengine.OutputUsage
import com.talrolio.switchboard.sdk.audioengine.PerformanceMode
import org.junit.Assert.assertEquals
import org.junit.Test

class OptionListsTest {
    @Test
    fun optionsFromCodesAndLabels() {
        // fromValue looks an entry up by its numeric code, for example 6 for VOICE_RECOGNITION and
        // 11 for POWER_SAVING.
        assertEquals(MicInputPreset.VOICE_RECOGNITION, MicInputPreset.fromValue(6))
        assertEquals(MicInputPreset.VoicePerformance, MicInputPreset.fromValue(10))
        assertEquals(OutputUsage.VOICE_COMMUNICATION, OutputUsage.fromValue(2))
        assertEquals(PerformanceMode.POWER_SAVING, PerformanceMode.fromValue(11))
        // The labels must come in exactly this order; VoicePerformance turns into the single word
        // Voiceperformance.
        assertEquals(
            listOf("Generic", "Camcorder", "Voice Recognition", "Voice Communication", "Unprocessed", "Voiceperformance"),
            MicInputPreset.readableValues
        )
        assertEquals(listOf("Media", "Voice Communication"), OutputUsage.readableValues)
        assertEquals(listOf("None", "Power Saving", "Low Latency"), PerformanceMode.readableValues)
    }
}
