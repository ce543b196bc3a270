/*
 * Inflates a progress bar layout and gives the bar a square size in pixels, which defaults to the
 * loading_indicator dimension. show and hide change only the bar's visibility.
 */
package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewLoadingIndicatorBinding

class SBLoadingIndicator(context: Context, size: Int = context.resources.getDimension(R.dimen.loading_indicator).toInt()): SBView {
    var binding: ViewLoadingIndicatorBinding

    init {
        binding = ViewLoadingIndicatorBinding.inflate(LayoutInflater.from(context))
        // These FrameLayout params centre the bar in its parent at size by size px, so a size of
        // 48 gives a 48 px square.
        binding.progressBar.layoutParams = FrameLayout.LayoutParams(
            size,
            size,
            Gravity.CENTER
        )
    }

    override fun getView(): View {
        return binding.root
    }

    /**
     * The progress bar is the root, so showing or hiding it shows or hides the whole view.
     */
    override fun show() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.progressBar.visibility = View.GONE
    }
}
