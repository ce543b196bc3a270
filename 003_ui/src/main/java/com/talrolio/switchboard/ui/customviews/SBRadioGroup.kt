/*
 * Builds a radio group with one button per label and reports each check change to the callback as
 * the index of the checked label.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.talrolio.switchboard.ui.databinding.ViewRadioGroupBinding

class SBRadioGroup(context: Context, labels: List<String>, callback: (checkedId: Int) -> Unit): SBView {
    var binding: ViewRadioGroupBinding

    init {
        binding = ViewRadioGroupBinding.inflate(LayoutInflater.from(context))

        // The button id is its label index, which is passed to the callback
        for(i in labels.indices) {
            binding.root.addView(SBRadioButton(context,labels[i]).getView().also{
                it.id = i
            })
        }

        // Checking the second of three labels passes 1. RadioGroup passes -1 when the check is
        // cleared, and with an empty label list no button exists to check.
        binding.root.setOnCheckedChangeListener { _, checkedId ->
            callback.invoke(checkedId)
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
