/*
 * Runs under Robolectric to check asset loading and file sharing. FileExporter turns files in the
 * cache and files directories into content URIs under the provider's authority and starts a
 * chooser that grants read permission. sharedIntent pulls that chooser from the shadow activity
 * and unwraps the intent it carries.
 */
package com.talrolio.switchboard.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.talrolio.switchboard.sdk.utils.AssetLoader
import com.talrolio.switchboard.sdk.utils.FileExporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesTest {
    @Test
    fun loadsAnAsset() {
        // The test asset's whole contents, trailing newline included.
        assertEquals("hello\n", String(AssetLoader.load(RuntimeEnvironment.getApplication(), "greeting.txt")))
    }

    @Test
    fun exportsFilesAsGrantedContentUris() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val take = File(activity.cacheDir, "take.wav").apply { writeText("a") }
        val mix = File(activity.filesDir, "mix.wav").apply { writeText("b") }
        val provider = "content://com.talrolio.switchboard.sdk.provider"

        // A single path is sent as one EXTRA_STREAM Uri.
        FileExporter.export(activity, take.path)
        val single = sharedIntent(activity)
        // The cache directory maps to the cache segment of the URI, and the files directory to
        // files.
        assertEquals("$provider/cache/take.wav", single.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())

        // Several paths are sent as a list of Uris under the same extra, in the given order.
        FileExporter.export(activity, listOf(take.path, mix.path))
        val streams = sharedIntent(activity).getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
        assertEquals(listOf("$provider/cache/take.wav", "$provider/files/mix.wav"), streams!!.map { it.toString() })
    }

    private fun sharedIntent(activity: Activity): Intent {
        // Each export starts one activity, so each call here must follow exactly one export.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }
}
