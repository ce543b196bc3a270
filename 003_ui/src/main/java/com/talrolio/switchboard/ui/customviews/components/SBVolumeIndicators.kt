/*
 * Keeps one SBUserView per user ID in a vertical stack, plus a separate meter for the local user
 * that starts hidden. Outside code drives it through SBVolumeIndicatorsViewCallback: it adds and
 * removes rows and pushes levels and mute changes, which are ignored for IDs that have no row. A
 * tap on a row asks volumeIndicatorsViewInteractionCallback for the current mute state. It then
 * reports the opposite action to userViewInteractionCallback and updates the row itself.
 */
package com.talrolio.switchboard.ui.customviews.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.customviews.SBVUMeter
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewStackBinding

class SBVolumeIndicators(val context: Context,
                         val volumeIndicatorsViewInteractionCallback: SBVolumeIndicatorsViewInteractionCallback,
                         val userViewInteractionCallback: SBUserViewInteractionCallback
) : SBView, SBVolumeIndicatorsViewCallback {

    private var binding: ViewStackBinding = ViewStackBinding.inflate(LayoutInflater.from(this.context))
    /**
     * Keyed by user ID, so each user has at most one row, and removeUser can find the view to
     * detach.
     */
    private var volumeIndicatorViews: HashMap<String, SBUserView> = hashMapOf()
    lateinit var myView: SBVUMeter

    init {
        this.binding.root.orientation = LinearLayout.VERTICAL

        // This meter is added before any user row, so it sits at the top of the stack; it stays
        // hidden until showMyVolumeIndicator is called.
        myView = SBVUMeter(this.context, "me", 0).also { it.hide() }
        this.binding.root.addView(myView.getView())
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

    override fun addUser(userID: String) {
        // A repeated add for the same ID is ignored, so the existing row keeps its mute state and
        // level.
        if (!volumeIndicatorViews.containsKey(userID)) {
            val userView: SBUserView = SBUserView(context, userID) { tappedView ->
                if (isUserMuted(userID)) {
                    userViewInteractionCallback.unMuteUser(userID)
                    tappedView.showUnmutedState()
                } else {
                    userViewInteractionCallback.muteUser(userID)
                    tappedView.showMutedState()
                }
            }
            volumeIndicatorViews[userID] = userView
            this.binding.root.addView(userView.getView())
        }
    }

    override fun removeUser(userID: String) {
        val userView = volumeIndicatorViews[userID]
        volumeIndicatorViews.remove(userID)
        this.binding.root.removeView(userView?.getView())
    }

    fun isUserMuted(userID: String): Boolean {
        return this.volumeIndicatorsViewInteractionCallback.isUserMuted(userID)
    }

    override fun muteUser(userID: String) {
        if (this.volumeIndicatorViews.containsKey(userID)) {
            this.volumeIndicatorViews[userID]?.showMutedState()
        }
    }

    override fun unmuteUser(userID: String) {
        if (this.volumeIndicatorViews.containsKey(userID)) {
            this.volumeIndicatorViews[userID]?.showUnmutedState()
        }
    }

    override fun setVolume(userID: String, volume: Float) {
        if (this.volumeIndicatorViews.containsKey(userID)) {
            this.volumeIndicatorViews[userID]?.setVolume(volume)
        }
    }

    // my functions
    fun showMyVolumeIndicator(userID: String) {
        // Replaces the "me" label given at construction with the supplied ID.
        myView.setLabel(userID)
        myView.show()
    }

    fun hideMyVolumeIndicator() {
        myView.hide()
    }

    override fun setMyVolume(audioLevel: Float) {
        // Applies even while the meter is hidden, so it shows the latest level when it is shown.
        myView.setProgress(audioLevel)
    }
}
