/*
 * Builds an overlay that starts hidden and carries a top bar, with a title on the left and a Close
 * label on the right; tapping Close hides the overlay. Content added later goes into the same root
 * after the top bar.
 */
package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.customviews.SBTextView
import com.talrolio.switchboard.ui.customviews.SBTitleTextView
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewOverlayStackBinding

class SBOverlayStack(val context: Context, title: String = "") : SBView, SBContainerView {

    override fun getView(): ViewGroup = binding.root

    lateinit var binding: ViewOverlayStackBinding

    init {
        binding = ViewOverlayStackBinding.inflate(LayoutInflater.from(context))
        // Starts gone, so a caller has to call show to display it.
        binding.root.visibility = View.GONE

        val stack = SBHorizontalSpreadStack(context).apply {
            backgroundColorRes = R.color.background_variant
        }

        val titleView = SBTitleTextView(context, title)
        val closeView = SBTextView(context, "Close").apply {
            onClick {
                // Qualified so it hides the overlay itself rather than the text view the listener
                // belongs to.
                this@SBOverlayStack.hide()
            }
        }

        // Two views in a spread-inside chain without equal sizing put the title at the left edge
        // and Close at the right.
        val overlayTopBar = stack.addSBViews(listOf(titleView, closeView))

        // Added in init, so the bar is always the first child and any content follows it.
        binding.root.addView(overlayTopBar.getView())
    }

    override fun addSBViews(list: List<SBView>): SBView {
        list.forEach { addSBView(it) }
        return this
    }

    override fun addSBView(sbView: SBView): SBView {
        getView().addView(sbView.getView())
        return this
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }

}
