/*
 * Builds a titled text input for a LinearLayout and pre-fills the field with defaultValue. Callers
 * read or replace its contents through text, and show and hide change the whole row's visibility.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewTextFieldBinding

class SBTextFieldView(context: Context, title: String, defaultValue: String = "") : SBView {

    lateinit var binding: ViewTextFieldBinding

    init {
        binding = ViewTextFieldBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            val margin = context.resources.getDimension(R.dimen.margin_general).toInt()
            // Unlike the switch row, this margin applies on all four sides.
            it.setMargins(margin, margin, margin, margin)
        }
        binding.title.text = title
        binding.editText.setText(defaultValue)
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

    var text: String
        get() {
            // Reads the live edit contents on each call, so it reflects what the user has typed,
            // not the default.
            return binding.editText.text.toString()
        }
        set(value) {
            binding.editText.setText(
                value,
                TextView.BufferType.EDITABLE
            )
        }
}
