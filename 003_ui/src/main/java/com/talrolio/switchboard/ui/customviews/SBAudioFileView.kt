/*
 * Shows a titled dropdown of audio file names and passes the name the user picks to a callback;
 * the host reads its root view and toggles its visibility.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.talrolio.switchboard.ui.databinding.ViewAudioFileBinding

class SBAudioFileView(context: Context, title: String, initValueIndex: Int, audioFiles: List<String>, selectedFileCallback: (String) -> Unit) : SBView {
    var binding = ViewAudioFileBinding.inflate(LayoutInflater.from(context))

    init {
        binding.title.text = title

        val audioFilesAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, audioFiles)
        binding.selector.adapter = audioFilesAdapter
        binding.selector.setSelection(initValueIndex)
        binding.selector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter was built from this same list, so a position maps to the name shown
                // at that row.
                val selectedFileName = audioFiles[position]
                selectedFileCallback(selectedFileName)
            }

            // Clearing the selection reports nothing to the callback.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun getView(): View {
        return binding.root
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE takes the view out of layout, so it also stops taking up space.
        binding.root.visibility = View.GONE
    }
}
