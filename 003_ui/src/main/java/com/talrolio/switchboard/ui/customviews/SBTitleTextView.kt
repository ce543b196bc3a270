/*
 * Shows a heading label inflated from a title layout, sized to its text, with the general margin
 * on every side. setText swaps the whole title, while show and hide switch its visibility.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewTextTitleBinding

class SBTitleTextView(context: Context, title: String) : SBView {

    lateinit var binding: ViewTextTitleBinding

    init {
        binding = ViewTextTitleBinding.inflate(LayoutInflater.from(context))
        binding.root.text = title
        // Both directions wrap the content, so the heading takes only the width its text needs in
        // the parent LinearLayout.
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            val margin = context.resources.getDimension(R.dimen.margin_general).toInt()
            it.setMargins(margin,margin,margin,margin)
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

    /**
     * Replaces the whole title.
     */
    fun setText(text: String) {
        binding.root.text = text
    }
}
