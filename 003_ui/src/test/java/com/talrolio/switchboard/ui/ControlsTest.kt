/*
 * Drives each custom control through a touch, click or direct listener call and checks what
 * callback it fires and what it shows. All callbacks append to one events list, which is checked
 * in order near the end after the button's two entries are dropped. Value controls are then
 * checked by the text or progress they display.
 */
package com.talrolio.switchboard.ui

import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import com.talrolio.switchboard.ui.customviews.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Sends a down then an up at the same point, so a control that reacts to the touch itself reports
 * both halves of the press.
 */
fun press(view: View) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
}

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun controlsDoWhatTheirMembersSay() {
        val events = mutableListOf<String>()

        // The second argument is the down callback and the trailing lambda the up callback.
        val button = SBButtonView(context, "Go", { events += "down" }) { events += "up" }
        press(button.getView())
        button.setText("Stop")
        assertEquals(listOf("down", "up"), events)
        assertEquals("Stop", button.getView().text)
        // Each state is applied in turn and its background colour and text colour recorded; the
        // background must be a ColorDrawable or the cast fails.
        val states = listOf(button::setActive, button::setLoading, button::setInactive).map {
            it()
            (button.getView().background as ColorDrawable).color to button.getView().currentTextColor
        }
        assertEquals(context.getColor(R.color.inactive_text), states[2].second)
        // The three states must give three different backgrounds.
        assertEquals(3, states.map { it.first }.toSet().size)

        val slider = SBSliderView(context, "Gain", 0.5f, 0f, 2f) { events += "slider $it" }
        // Progress counts hundredths, so 150 shows and reports 1.5.
        slider.binding.slider.progress = 150
        assertEquals("1.5", slider.binding.sliderValue.text)

        val switch = SBSwitchView(context, "Mute", false) { events += "switch $it" }
        // The switch starts off, so one click reports true.
        switch.getView().performClick()

        val field = SBTextFieldView(context, "Name", "Ann")
        assertEquals("Ann", field.text)

        SBTextView(context, "Close").apply { onClick { events += "text" } }.getView().performClick()

        val image = SBImageView(context, android.R.drawable.ic_media_play).apply { onClick { events += "image" } }
        image.getView().performClick()
        // After a click the image carries a colour filter.
        assertNotNull(image.binding.root.colorFilter)

        val radios = SBRadioGroup(context, listOf("A", "B")) { events += "radio $it" }
        (radios.getView() as RadioGroup).getChildAt(1).performClick()

        val spinner = SBSpinnerView(context, "Pick", 0, listOf("x", "y")) { events += "spinner $it" }
        // The listener is called directly with position 1; the spinner passes on the item "y",
        // while the radio group above passes the index 1.
        spinner.binding.selector.onItemSelectedListener!!.onItemSelected(spinner.binding.selector, null, 1, 1)

        val files = SBAudioFileView(context, "File", 0, listOf("a.mp3", "b.mp3")) { events += "file $it" }
        files.binding.selector.onItemSelectedListener!!.onItemSelected(files.binding.selector, null, 1, 1)

        // The first two entries are the button's down and up.
        assertEquals(listOf("slider 1.5", "switch true", "text", "image", "radio 1", "spinner y", "file b.mp3"), events.drop(2))

        val label = SBValueLabelView(context, "Level", 1).apply { setValue(7) }
        assertEquals("7", label.binding.value.text)

        val meter = SBVUMeter(context, "me", 0).apply { setNrOfMaxValues(10); setProgress(0.5f) }
        // With 10 as the maximum, a progress of 0.5 gives 5.
        assertEquals(5, meter.binding.meter.progress)

        val loading = SBLoadingIndicator(context).apply { hide() }
        assertEquals(View.GONE, loading.binding.progressBar.visibility)
        // hide sets GONE, and show is then called without a check.
        SBTitleTextView(context, "Room").apply { hide() }.also { assertEquals(View.GONE, it.getView().visibility) }.show()
    }
}
