/*
 * Inflates one radio button labelled with title and exposes it as an SBView. It sets no listener
 * of its own; SBRadioGroup adds these buttons and listens for checks on the group.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.talrolio.switchboard.ui.databinding.ViewRadioButtonBinding

class SBRadioButton(context: Context, title: String): SBView {
    lateinit var binding: ViewRadioButtonBinding

    init {
        binding = ViewRadioButtonBinding.inflate(LayoutInflater.from(context))

        binding.root.text = title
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
