/*
 * Robolectric test of SBVolumeIndicators, built with two callbacks. One answers whether a user is
 * muted from a shared set. The other changes that set and logs each mute or unmute request. The
 * test drives the indicators through their SBVolumeIndicatorsViewCallback side, then reads the
 * view tree to check meter progress, button labels and child counts.
 */
package com.talrolio.switchboard.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.talrolio.switchboard.ui.customviews.components.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VolumeIndicatorsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun volumeIndicatorsAskTheCallerAndShowLevels() {
        // Both callbacks share this set: mute and unmute requests change it, and isUserMuted reads
        // it, so the indicators' later queries see the effect of their own requests.
        val muted = mutableSetOf<String>()
        val calls = mutableListOf<String>()
        val indicators = SBVolumeIndicators(context,
            object : SBVolumeIndicatorsViewInteractionCallback {
                override fun isUserMuted(userID: String) = userID in muted
            },
            object : SBUserViewInteractionCallback {
                override fun muteUser(userID: String) { muted += userID; calls += "mute $userID" }
                override fun unMuteUser(userID: String) { muted -= userID; calls += "unmute $userID" }
            })
        val callback: SBVolumeIndicatorsViewCallback = indicators
        callback.addUser("bob")
        callback.addUser("eve")
        val root = indicators.getView() as ViewGroup
        // Two added users give three children, so the root holds one view besides the user rows;
        // the test takes the rows to start at index 1.
        assertEquals(3, root.childCount)

        val bob = root.getChildAt(1) as ViewGroup
        val bobRow = bob.getChildAt(0) as ViewGroup
        val bobMeter = bobRow.getChildAt(0).findViewById<ProgressBar>(R.id.meter)!!
        val bobButton = bobRow.getChildAt(1) as Button
        callback.setVolume("bob", 0.4f)
        // The expected progress is the volume times 100: 0.4 gives 40 here, and 0.25 gives 25 at
        // the end.
        assertEquals(40, bobMeter.progress)
        // A press goes out through the user callback, so it shows up in calls, and the label then
        // offers the opposite action.
        press(bobButton)
        assertEquals(listOf("mute bob"), calls)
        assertEquals("Unmute", bobButton.text)
        press(bobButton)
        assertEquals(listOf("mute bob", "unmute bob"), calls)
        assertEquals("Mute", bobButton.text)

        // Muting from the callback side, with no press, must also relabel the button and drop the
        // meter to 0.
        callback.muteUser("bob")
        assertEquals("Unmute", bobButton.text)
        assertEquals(0, bobMeter.progress)
        callback.unmuteUser("bob")
        assertEquals("Mute", bobButton.text)

        // Removing eve takes the root from three children back to two.
        callback.removeUser("eve")
        assertEquals(2, root.childCount)
        // The own indicator has its own view, reached through myView.binding rather than the
        // root's rows, and setMyVolume feeds its meter.
        indicators.showMyVolumeIndicator("me")
        callback.setMyVolume(0.25f)
        assertEquals(25, indicators.myView.binding.meter.progress)
        assertEquals(View.VISIBLE, indicators.myView.getView().visibility)
    }
}
