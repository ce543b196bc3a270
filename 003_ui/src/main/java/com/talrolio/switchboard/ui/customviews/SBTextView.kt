/*
 * Shows a wrap-sized text label that can later be retitled with setText or made tappable with
 * onClick, while show and hide change its visibility.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewTextBinding

class SBTextView(val context: Context, title: String) : SBView {

    var binding: ViewTextBinding

    init {
        binding = ViewTextBinding.inflate(LayoutInflater.from(context))
        binding.root.text = title
        // Both dimensions wrap the text, so a tap registered through onClick only lands within the
        // text bounds.
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            val margin = context.resources.getDimension(R.dimen.margin_general).toInt()
            it.setMargins(margin,margin,margin,margin)
        }
    }

    fun setText(text: String) {
        binding.root.text = text
    }

    fun onClick(callbackMethod: () -> Unit) {
        // Recolors the label to mark it as tappable, and each call replaces any earlier click
        // listener instead of adding one.
        binding.root.setTextColor(context.resources.getColor(R.color.tappable_text_color))
        binding.root.setOnClickListener { callbackMethod() }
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
