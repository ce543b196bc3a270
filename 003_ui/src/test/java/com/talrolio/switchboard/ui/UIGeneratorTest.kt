/*
 * Generates a control panel from an audio graph of gain, mute and player nodes and checks that
 * there is one titled section per node and that the generated controls change their node. A second
 * test drives the player view through its button, its file selector and the frame clock. The view
 * follows the node while it is attached to a window, and not otherwise. Views are found with the
 * first helper, which searches the view tree depth first.
 */
package com.talrolio.switchboard.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.talrolio.switchboard.sdk.SwitchboardSDK
import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiographnodes.AudioPlayerNode
import com.talrolio.switchboard.sdk.audiographnodes.GainNode
import com.talrolio.switchboard.sdk.audiographnodes.MuteNode
import com.talrolio.switchboard.ui.customviews.SBAudioPlayerView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Returns this view if it has the type, else the first match among the children in order, or null.
 */
fun <T : View> View.first(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).first(type) } }

@RunWith(RobolectricTestRunner::class)
class UIGeneratorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The same file is given to the generator and to the player view, and loading it is expected
     * to give a duration near 3 seconds.
     */
    private val files = listOf("elevator-music-stereo.mp3")

    /**
     * The result of initialize is not checked.
     */
    @Before
    fun initialize() = SwitchboardSDK.initialize("appID", "appSecret")

    @Test
    fun generatesOneSectionPerNodeWhoseControlsDriveIt() {
        val gain = GainNode()
        val mute = MuteNode()
        val player = AudioPlayerNode()
        val graph = AudioGraph().apply { listOf(gain, mute, player).forEach { addNode(it) } }

        val panel = UIGenerator.generateViews(context, graph, files, SwitchboardSDK.getFullyQualifiedAudioNodeNames())
        // The panel is a ScrollView whose single child holds the sections.
        val sections = (panel.getView() as ScrollView).getChildAt(0) as ViewGroup
        assertEquals(3, sections.childCount)
        val views = (0..2).map { sections.getChildAt(it) }
        // Titles are compared as sets, so the order of the sections does not matter.
        assertEquals(listOf(gain, mute, player).map { it.displayName }.toSet(),
            views.map { it.findViewById<TextView>(R.id.title)!!.text.toString() }.toSet())

        val slider = views.firstNotNullOf { it.first(SeekBar::class.java) }
        // The slider moves to whichever end it is not at, so its progress really changes.
        slider.progress = if (slider.progress == slider.max) slider.min else slider.max
        // Gain is progress divided by 100, so a progress of 200 would mean a gain of 2.0.
        assertEquals(slider.progress / 100f, gain.getGain(), 1e-4f)

        val switch = views.firstNotNullOf { it.first(Switch::class.java) }
        switch.performClick()
        // After the click, the mute state must match the switch.
        assertEquals(switch.isChecked, mute.isMuted())

        // Only the player section has a file spinner.
        assertEquals(1, views.count { it.first(Spinner::class.java) != null })
    }

    @Test
    fun playerViewPlaysLoadsAndFollowsTheNode() {
        // Frames come only as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true)
        val player = AudioPlayerNode()
        val view = SBAudioPlayerView(context, player, files)
        val button = view.button.getView()

        // Each press toggles playback and switches the label between Pause and Play.
        press(button)
        assertTrue(player.isPlaying())
        assertEquals("Pause", button.text)
        press(button)
        assertFalse(player.isPlaying())
        assertEquals("Play", button.text)

        press(button)
        val selector = view.audioFileView.binding.selector
        // Choosing a file stops playback, even though it was playing, and loads the file's
        // duration.
        selector.onItemSelectedListener!!.onItemSelected(selector, null, 0, 0)
        assertFalse(player.isPlaying())
        assertEquals(3.0, player.getDuration(), 0.1)

        player.setPosition(1.5)
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        val meter = view.progress.binding.meter
        // 3.0 s and 1.5 s show as 30 and 15, so the meter counts tenths of a second.
        assertEquals(30 to 15, meter.max to meter.progress)

        // The view follows the node while it is in a window, and stops once it leaves. Each idle
        // runs the frame that is due, and what that frame posts waits for the next one.
        val content = Robolectric.buildActivity(Activity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content)!!
        content.addView(view.getView())
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        player.play()
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        // Once attached, the label follows the node as it starts playing.
        assertEquals("Pause", button.text)
        content.removeView(view.getView())
        player.pause()
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        // Once removed, the label keeps its last text though the node has paused.
        assertEquals("Pause", button.text)
        content.addView(view.getView())
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        // Attaching again brings the label back in step with the paused node.
        assertEquals("Play", button.text)
    }
}
