/*
 * Wraps an inflated root view group and adds each child's view straight to it in list order, so
 * stacking and overlap come from that root's own layout type. The root is clickable so taps on its
 * area are consumed there, and show and hide switch it between visible and gone.
 */
package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewOverlappingStackBinding

class SBOverlappingStack(context: Context) : SBView, SBContainerView {

    override fun getView(): ViewGroup = binding.root

    var binding: ViewOverlappingStackBinding

    init {
        binding = ViewOverlappingStackBinding.inflate(LayoutInflater.from(context))
        binding.root.isClickable = true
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
