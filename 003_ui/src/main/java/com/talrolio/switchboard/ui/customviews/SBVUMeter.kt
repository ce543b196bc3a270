/*
 * Shows a labelled progress meter that shares space in a LinearLayout. setProgress takes a
 * fraction and scales it to the meter's max, which setNrOfMaxValues can change.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.databinding.ViewVuMeterBinding

class SBVUMeter(context: Context, label: String, initValue: Int) : SBView {

    lateinit var binding: ViewVuMeterBinding

    init {
        binding = ViewVuMeterBinding.inflate(LayoutInflater.from(context))
        binding.label.text = label
        // initValue is in raw progress units, not a fraction.
        binding.meter.progress = initValue
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.weight = 1f
        }
    }

    override fun getView(): View {
        return binding.root
    }

    fun setNrOfMaxValues(max: Int) {
        binding.meter.max = max
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }

    fun setLabel(text: String) {
        binding.label.text = text
    }

    fun setProgress(progress: Float) {
        // Scales by the current max, so set max first: with max 100, a progress of 0.427 gives 42
        // after truncation.
        binding.meter.progress = (progress * binding.meter.max).toInt()
    }

}
