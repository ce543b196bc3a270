/*
 * Stacks views top to bottom in an inflated LinearLayout; addSBViews hands each view to addSBView,
 * so list order becomes on-screen order, and show and hide toggle the root.
 */
package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewStackBinding

class SBVerticalStack(val context: Context): SBView, SBContainerView {

    var binding = ViewStackBinding.inflate(LayoutInflater.from(context))

    init {
        binding.root.orientation = LinearLayout.VERTICAL
        binding.root.isClickable = true
    }

    override fun getView(): LinearLayout = binding.root

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE also frees the stack's space in its parent's layout, unlike INVISIBLE.
        binding.root.visibility = View.GONE
    }

    var backgroundColorRes: Int? = null
        set(value) {
            value?.let {
                binding.root.setBackgroundColor(context.resources.getColor(it))
            }
        }
    /**
     * An empty list adds nothing; returning this lets calls chain.
     */
    override fun addSBViews(list: List<SBView>): SBView {
        list.forEach {
            addSBView(it)
        }
        return this
    }

    override fun addSBView(sbView: SBView): SBView {
        getView().addView(sbView.getView())
        return this
    }
}
