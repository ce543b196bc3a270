package com.talrolio.switchboard.sdk.utils

import android.app.Activity
import android.content.Intent
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File

object FileExporter {
    fun export(activityContext: Activity, filePath: String) {
        val file = File(filePath)
        // Files are shared through the app's FileProvider registered under "<package>.provider"
        val documentUri =
            FileProvider.getUriForFile(
                activityContext,
                activityContext.packageName + ".provider",
                file
            )
        // The read-URI grant on the chooser intent lets the receiving app open the content URI
        // without needing file-system access.
        val intent = ShareCompat.IntentBuilder.from(activityContext)
            .setType("*/*")
            .setStream(documentUri)
            .createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activityContext.startActivity(intent)
    }

    fun export(activityContext: Activity, filePaths: List<String>) {
        val intentBuilder = ShareCompat.IntentBuilder.from(activityContext)
            .setType("*/*")

        // With an empty list no stream is added, but the chooser is still started.
        filePaths.forEach {
            val file = File(it)

            val documentUri =
                FileProvider.getUriForFile(
                    activityContext,
                    activityContext.packageName + ".provider",
                    file
                )
            intentBuilder.addStream(documentUri)
        }

        val intent = intentBuilder
            .createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        activityContext.startActivity(intent)
    }
}
