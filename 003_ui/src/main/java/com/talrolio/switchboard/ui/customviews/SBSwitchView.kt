/*
 * Wraps an inflated switch layout for use in a LinearLayout. The constructor sets its checked
 * state and label, then passes each later toggle to the callback, and show and hide change its
 * visibility as SBView requires.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewSwitchBinding

class SBSwitchView(val context: Context, title: String, initialState: Boolean, callback: (Boolean) -> Unit) :
    SBView {

    lateinit var binding: ViewSwitchBinding
    /**
     * Assigning a color resource id resolves it through the context and paints the switch
     * background.
     */
    var backgroundColorRes: Int = context.resources.getColor(R.color.background)
        set(value) {
            binding.root.setBackgroundColor(context.resources.getColor(value))
        }

    init {
        binding = ViewSwitchBinding.inflate(LayoutInflater.from(context))
        val switchView = binding.root
        // This is set before the listener is attached, so the initial state is not reported to the
        // callback.
        switchView.isChecked = initialState
        switchView.setOnCheckedChangeListener { _, isChecked ->
            callback(isChecked)
        }
        switchView.text = title

        val margin = switchView.context.resources.getDimension(R.dimen.margin_general).toInt()
        switchView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            // Margins apply left and right only, and top and bottom stay zero.
            it.setMargins(margin, 0, margin, 0)
        }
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

}
