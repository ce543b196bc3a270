/*
 * Keeps one process-wide Application and uses its audio service to set the audio mode and route
 * call audio to the built-in speaker. Each call returns false when no application is registered.
 */
package com.talrolio.switchboard.sdk.platform

import android.app.Application
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

object AndroidContext {
    @Volatile
    private var application: Application? = null

    /**
     * Only the first non-null application is kept, and later calls are ignored until clear resets
     * it.
     */
    fun set(application: Application?) {
        if (this.application == null && application != null) {
            this.application = application
        }
    }

    fun clear() {
        application = null
    }

    private fun audioManager(): AudioManager? =
        application?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    @JvmStatic
    fun applyAudioMode(mode: Int): Boolean {
        val audioManager = audioManager() ?: return false
        audioManager.mode = mode
        return true
    }

    @JvmStatic
    fun applySpeakerphone(enabled: Boolean): Boolean {
        val audioManager = audioManager() ?: return false
        return setSpeakerphoneOn(audioManager, enabled)
    }

    private fun setSpeakerphoneOn(audioManager: AudioManager, enabled: Boolean): Boolean {
        // Below Android 12 the deprecated speakerphone flag is set; from 12 on, routing goes
        // through the communication device API.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            @Suppress("DEPRECATION")
            audioManager.isSpeakerphoneOn = enabled
            return true
        }

        if (!enabled) {
            audioManager.clearCommunicationDevice()
            return true
        }

        // Returns false without changing the route when no built-in speaker is offered as a
        // communication device.
        val speaker = audioManager.availableCommunicationDevices
            .firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            ?: return false

        return audioManager.setCommunicationDevice(speaker)
    }
}
