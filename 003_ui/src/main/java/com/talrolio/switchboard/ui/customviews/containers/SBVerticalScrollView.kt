/*
 * Vertical scrolling list: SBView children are added to an inner LinearLayout inside the
 * ScrollView root, because a ScrollView holds a single direct child. Show and hide switch the
 * whole scroll view between visible and gone. The add methods return this instance for chaining.
 */
package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewVerticalScrollBinding

class SBVerticalScrollView(context: Context) : SBView, SBContainerView {

    private val containerView: LinearLayout
        get() = binding.containerView

    override fun getView(): ScrollView = binding.root

    lateinit var binding: ViewVerticalScrollBinding

    init {
        binding = ViewVerticalScrollBinding.inflate(LayoutInflater.from(context))
        // The clickable root consumes taps that land on empty space in the list.
        binding.root.isClickable = true
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }

    override fun addSBViews(list: List<SBView>): SBView {
        list.forEach { addSBView(it) }
        return this
    }

    override fun addSBView(sbView: SBView): SBView {
        // Adding to the root instead would fail, since a ScrollView throws when it is given a
        // second direct child.
        containerView.addView(sbView.getView())
        return this
    }
}
