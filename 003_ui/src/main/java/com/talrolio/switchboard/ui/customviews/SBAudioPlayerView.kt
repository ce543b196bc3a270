package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.Choreographer
import android.view.View
import android.widget.Button
import com.talrolio.switchboard.sdk.Codec
import com.talrolio.switchboard.sdk.audiographnodes.AudioPlayerNode
import com.talrolio.switchboard.sdk.utils.AssetLoader
import com.talrolio.switchboard.ui.customviews.containers.SBVerticalStack

class SBAudioPlayerView(context: Context, private val audioPlayerNode: AudioPlayerNode, private val audioFileList: List<String>) : SBView {
    var verticalStack : SBVerticalStack
    var progress : SBVUMeter
    var button : SBButtonView
    var audioFileView : SBAudioFileView
    private var frameCallback : Choreographer.FrameCallback? = null
    private var isProgressGranularitySet = false

    init {
        progress = SBVUMeter(context, "", 0)
        audioFileView = SBAudioFileView(context, "", 0, audioFileList) { selectedFileName ->
            audioPlayerNode.stop()
            audioPlayerNode.load(AssetLoader.load(context, selectedFileName), Codec.createFromFileName(selectedFileName))
            // The next frame sets the meter's steps again from the new file's duration.
            isProgressGranularitySet = false
        }
        button = SBButtonView(context, "Play") { clickedButton ->
            if (audioPlayerNode.isPlaying()) {
                audioPlayerNode.pause()
            } else {
                audioPlayerNode.play()
            }
            updatePlayButtonState(clickedButton)
        }

        updatePlayButtonState(button.binding.startButton)

        setupProgress()

        // A fixed asset is loaded at construction, whichever entry the file selector shows.
        audioPlayerNode.load(AssetLoader.load(context, "elevator-music-stereo.mp3"), Codec.createFromFileName("elevator-music-stereo.mp3"))

        verticalStack = SBVerticalStack(context)
        verticalStack.addSBViews(listOf(audioFileView, progress, button))
        // Leaving the window, e.g. when the screen closes, stops the per-frame updates, and
        // coming back starts them again.
        verticalStack.getView().addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Choreographer.getInstance().removeFrameCallback(frameCallback)
                Choreographer.getInstance().postFrameCallback(frameCallback!!)
            }

            override fun onViewDetachedFromWindow(v: View) = Choreographer.getInstance().removeFrameCallback(frameCallback)
        })
    }

    private fun updatePlayButtonState(button: Button) {
        button.text = if (audioPlayerNode.isPlaying()) {
            "Pause"
        } else {
            "Play"
        }
    }

    private fun setupProgress() {
        // Re-posts itself on every frame while the view is in a window, to keep the progress and
        // button state current.
        frameCallback = Choreographer.FrameCallback {
            // Runs on the first frame after each load. A 12.5 s duration gives 125 meter steps, one
            // per tenth of a second.
            if (!isProgressGranularitySet) {
                isProgressGranularitySet = true
                progress.setNrOfMaxValues((audioPlayerNode.getDuration() * 10).toInt())
            }
            // Refreshed every frame, so the label also follows playback that stops without a
            // button press.
            updatePlayButtonState(button.binding.startButton)
            // Position as a fraction of duration, so 3 s into 12 s gives 0.25.
            progress.setProgress((audioPlayerNode.getPosition() / audioPlayerNode.getDuration()).toFloat())
            if (verticalStack.getView().isAttachedToWindow) Choreographer.getInstance().postFrameCallback(frameCallback!!)
        }
        Choreographer.getInstance().postFrameCallback(frameCallback!!)
    }

    override fun getView(): View {
        return verticalStack.getView()
    }

    override fun show() {
        verticalStack.show()
    }

    override fun hide() {
        verticalStack.hide()
    }
}
