/*
 * Collects the package name, a per-install ID, the temp directory path and the native library
 * directory, then passes them to native code once, at construction. The ID is kept in private
 * shared preferences, so later instances reuse the same value instead of making a new one.
 */
package com.talrolio.switchboard.sdk.platform

import android.content.Context
import com.talrolio.switchboard.sdk.utils.NDKBinding
import java.util.UUID

class PlatformInfoProvider(context: Context): NDKBinding() {
    init {
        val sharedPref = context.getSharedPreferences(
            "Switchboard_SDK", Context.MODE_PRIVATE
        )

        // Reuse the stored install ID, or generate and persist a new one
        val storedDeviceID = sharedPref.getString("INSTALL_ID", null)
        val deviceId = if (storedDeviceID == null) {
            val generatedDeviceID = UUID.randomUUID().toString()
            with(sharedPref.edit()) {
                putString("INSTALL_ID", generatedDeviceID)
                // apply writes asynchronously, and the generated ID is returned at once whether or
                // not the write has finished.
                apply()
            }
            generatedDeviceID
        } else {
            storedDeviceID
        }

        val temporaryDirectoryPath =
            System.getProperty("java.io.tmpdir") + System.getProperty("file.separator")

        val nativeLibraryPath =
            context.applicationInfo.nativeLibraryDir

        nativeInit(
            context.packageName,
            deviceId,
            temporaryDirectoryPath,
            nativeLibraryPath
        )
    }

    external fun nativeInit(
        bundleId: String,
        deviceId: String,
        temporaryDirectoryPath: String,
        nativeLibraryPath: String
    )
}
