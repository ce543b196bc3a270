/*
 * Shows a title beside a value of any type T, rendered with toString at construction and on each
 * setValue.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.talrolio.switchboard.ui.databinding.ViewValueLabelBinding

class SBValueLabelView<T>(context: Context, title: String, initialValue: T) : SBView {

    lateinit var binding: ViewValueLabelBinding

    init {
        binding = ViewValueLabelBinding.inflate(LayoutInflater.from(context))
        binding.label.text = title
        // A null value renders as the text null, because Kotlin's toString on a nullable value
        // returns that string.
        binding.value.text = initialValue.toString()
    }

    fun setValue(value: T) {
        binding.value.text = value.toString()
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
