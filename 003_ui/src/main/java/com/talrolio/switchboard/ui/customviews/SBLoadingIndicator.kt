package com.talrolio.switchboard.ui.customviews

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.databinding.ViewLoadingIndicatorBinding

/**
 * size is in pixels and defaults to the loading_indicator dimension. The progress bar is square
 * and centred in its frame.
 */
class SBLoadingIndicator(context: Context, size: Int = context.resources.getDimension(R.dimen.loading_indicator).toInt()): SBView {
    var binding: ViewLoadingIndicatorBinding

    init {
        binding = ViewLoadingIndicatorBinding.inflate(LayoutInflater.from(context))
        val progressBar = binding.progressBar
        progressBar.layoutParams = FrameLayout.LayoutParams(
            size,
            size,
            Gravity.CENTER
        )
    }

    override fun getView(): View {
        return binding.root
    }

    /**
     * Only the progress bar is shown or hidden. The root's visibility is never changed.
     */
    override fun show() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.progressBar.visibility = View.GONE
    }
}
