/*
 * Runs under Robolectric against the shared AndroidContext. With no context set, speakerphone
 * changes fail. With the application set, the audio mode is written to the AudioManager, and
 * speakerphone fails until a built-in speaker is listed as a communication device, then succeeds.
 * The context is cleared before and after the test so its state does not leak into other tests.
 */
package com.talrolio.switchboard.sdk

import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.talrolio.switchboard.sdk.platform.AndroidContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AndroidContextTest {
    @Test
    fun routesModeAndSpeaker() {
        AndroidContext.clear()
        assertFalse(AndroidContext.applySpeakerphone(true))
        val application = RuntimeEnvironment.getApplication()
        AndroidContext.set(application)
        val audioManager = application.getSystemService(AudioManager::class.java)!!
        assertTrue(AndroidContext.applyAudioMode(AudioManager.MODE_IN_COMMUNICATION))
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.mode)
        assertFalse(AndroidContext.applySpeakerphone(true))
        val speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()
        // The shadow AudioManager now reports the speaker as available; without it,
        // applySpeakerphone(true) answered false above.
        shadowOf(audioManager).setAvailableCommunicationDevices(listOf(speaker))
        assertTrue(AndroidContext.applySpeakerphone(true))
        assertEquals(speaker, audioManager.communicationDevice)
        assertTrue(AndroidContext.applySpeakerphone(false))
        // Turning speakerphone off clears the communication device.
        assertNull(audioManager.communicationDevice)
        AndroidContext.clear()
    }
}
