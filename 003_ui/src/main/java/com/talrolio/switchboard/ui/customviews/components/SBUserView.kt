/*
 * Builds one user row: a vertical stack holding a level meter and a Mute button side by side.
 * Tapping the button passes this row to callbackMethod, which then calls showMutedState or
 * showUnmutedState. Those two methods set isMuted, and setVolume checks it, so levels that arrive
 * while the user is muted leave the meter at zero.
 */
package com.talrolio.switchboard.ui.customviews.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.customviews.SBButtonView
import com.talrolio.switchboard.ui.customviews.SBVUMeter
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.customviews.containers.SBHorizontalStack
import com.talrolio.switchboard.ui.databinding.ViewStackBinding

class SBUserView(context: Context,
                 val userID: String,
                 callbackMethod: (SBUserView) -> Unit) : SBView {

    private var binding: ViewStackBinding = ViewStackBinding.inflate(LayoutInflater.from(context))
    var volumeIndicatorView: SBVUMeter
    var muteButton: SBButtonView
    /**
     * Only showMutedState and showUnmutedState change this flag; tapping the button does not flip
     * it on its own.
     */
    var isMuted: Boolean = false

    init {
        binding.root.orientation = LinearLayout.VERTICAL

        volumeIndicatorView = SBVUMeter(context, userID, 0)
        // The lambda passes this row rather than the button, so one callback can serve many rows
        // and still tell which one was tapped.
        muteButton = SBButtonView(context, "Mute") {callbackMethod(this) }

        this.binding.root.addView(
                SBHorizontalStack(context).addSBViews(listOf(
                    volumeIndicatorView,
                    muteButton
                )).getView()
        )
    }

    override fun getView(): View {
        return this.binding.root
    }

    override fun show() {
        this.binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        this.binding.root.visibility = View.GONE
    }

    fun showUnmutedState() {
        isMuted = false
        muteButton.setText("Mute")
    }

    fun showMutedState() {
        isMuted = true
        muteButton.setText("Unmute")
        // The meter is reset because setVolume ignores updates while muted; without the reset, the
        // last level would stay frozen on screen.
        volumeIndicatorView.setProgress(0f)
    }

    fun setVolume(volume: Float) {
        // For example, after showMutedState, setVolume(0.7f) leaves the meter at 0 until
        // showUnmutedState is called.
        if(!isMuted) {
            volumeIndicatorView.setProgress(volume)
        }
    }
}
