/*
 * Lines up SBView children left to right in an inflated LinearLayout, adding each child's view
 * directly to the root in the order given. Orientation is forced to horizontal in init, overriding
 * whatever the inflated layout set. The background colour setter resolves a colour resource
 * through the context and paints the root; null leaves the background as it is.
 */
package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewStackBinding

class SBHorizontalStack(val context: Context) : SBView, SBContainerView {

    lateinit var binding: ViewStackBinding

    var backgroundColorRes: Int? = null
        set(value) {
            value?.let {
                binding.root.setBackgroundColor(context.resources.getColor(it))
            }
        }

    override fun getView(): LinearLayout = binding.root

    init {
        binding = ViewStackBinding.inflate(LayoutInflater.from(context))
        binding.root.orientation = LinearLayout.HORIZONTAL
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
