package com.talrolio.switchboard.example

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Host for the example: Robolectric stands in for a device. Builds and resumes ExampleActivity and
 * prints the views on its screen.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleLauncher {
    @Test
    fun launch() {
        // A device gives the app a native library folder; Robolectric's application has none.
        RuntimeEnvironment.getApplication().applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
        // The player view asks for every frame; frames come only as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(ExampleActivity::class.java).setup().use { controller ->
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            println("ExampleActivity is showing:")
            printView(controller.get().findViewById<View>(android.R.id.content)!!, 1)
        }
    }

    private fun printView(view: View, depth: Int) {
        val detail = when (view) {
            is CompoundButton -> " \"${view.text}\" checked=${view.isChecked}"
            is TextView -> " \"${view.text}\""
            is SeekBar -> " progress=${view.progress}/${view.max}"
            else -> ""
        }
        println("  ".repeat(depth) + view.javaClass.simpleName + detail)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printView(view.getChildAt(i), depth + 1)
        }
    }
}
