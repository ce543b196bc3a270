package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.talrolio.switchboard.ui.databinding.ViewSpinnerBinding

/**
 * initValueIndex should be a valid index into items. selectedItem receives the string at the
 * chosen position.
 */
class SBSpinnerView(context: Context, title: String, initValueIndex: Int, items: List<String>, selectedItem:((item: String) -> Unit)): SBView {
    var binding: ViewSpinnerBinding

    init {
        binding = ViewSpinnerBinding.inflate(LayoutInflater.from(context))
        binding.title.text = title

        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items)
        binding.selector.adapter = adapter
        // The selection is set before the listener is attached. A Spinner can still report its
        // current selection once it is laid out.
        binding.selector.setSelection(initValueIndex)
        binding.selector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter holds items in the same order, so position indexes the list
                // directly.
                selectedItem.invoke(items[position])
            }
            override fun onNothingSelected(parent: AdapterView<*>?) { }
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
