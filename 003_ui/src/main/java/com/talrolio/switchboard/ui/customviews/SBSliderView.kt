/*
 * Maps a float range onto an integer SeekBar by scaling by 100 and shows the current value beside
 * a label. Each progress change is reported back as a float. Values are truncated to two decimals
 * on the way in.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.talrolio.switchboard.ui.databinding.ViewSliderBinding

class SBSliderView(context: Context, label: String, initValue: Float, minimumValue: Float, maximumValue: Float, sliderCallback: ((value: Float) -> Unit)): SBView {
    lateinit var binding: ViewSliderBinding

    init {
        binding = ViewSliderBinding.inflate(LayoutInflater.from(context))
        binding.label.text = label
        binding.slider.min = (minimumValue * scaleFactor).toInt()
        binding.slider.max = (maximumValue * scaleFactor).toInt()
        // Set again now that max allows it: a min above the old max of 100 was clamped to it.
        binding.slider.min = (minimumValue * scaleFactor).toInt()
        // toInt truncates, so an initValue of 1.239 becomes progress 123, while the text set below
        // still shows 1.239.
        binding.slider.progress = (initValue * scaleFactor).toInt()
        binding.sliderValue.text = "$initValue"
        // The listener is attached after progress is set, so the initial value does not trigger
        // the callback.
        binding.slider.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so progress changes made in code also call back. Progress
                // 123 gives 1.23.
                val callbackValue = progress / scaleFactor.toFloat()
                binding.sliderValue.text = "$callbackValue"
                sliderCallback.invoke(callbackValue)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    override fun getView(): View {
        return binding.root
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }

    companion object {
        // SeekBar works on integers, so float values are scaled by this factor
        private const val scaleFactor = 100
    }
}
