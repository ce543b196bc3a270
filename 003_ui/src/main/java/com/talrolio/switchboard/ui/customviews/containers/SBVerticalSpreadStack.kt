package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewVerticalSpreadStackBinding

class SBVerticalSpreadStack(val context: Context): SBView, SBContainerView{
    var binding = ViewVerticalSpreadStackBinding.inflate(LayoutInflater.from(context))
    var equalSizedViews: Boolean = false

    init {
        // A clickable root consumes touches on its empty area instead of passing them to views
        // below.
        binding.root.isClickable = true
    }

    override fun getView(): ConstraintLayout = binding.root

    var backgroundColorRes: Int? = null
        set(value) {
            // Null leaves the current background unchanged.
            value?.let {
                binding.root.setBackgroundColor(context.resources.getColor(it))
            }
        }

    override fun addSBViews(list: List<SBView>):SBView {
        list.forEach {
            // ConstraintSet links children by id, so each view gets a fresh unique id before the
            // set is cloned.
            it.getView().id = View.generateViewId()
            addSBView(it)
        }
        val viewIds = list.map { it.getView().id }.toIntArray()
        val constraintSet = ConstraintSet()
        // Cloned only after the views are added, so the set includes them.
        constraintSet.clone(binding.root)

        // Neighbours get a margin only when they share the height; otherwise they sit flush.
        val spacing = if (equalSizedViews) context.resources.getDimension(R.dimen.margin_general).toInt() else 0

        // if we need even spacing, adjust the chain style to SPREAD_INSIDE with padding. A chain
        // needs at least two views; a single view only hangs from the parent's top.
        if (equalSizedViews && viewIds.size > 1) {
            // The chain is laid down before the connects below, so those connects replace its top
            // links with spaced ones.
            constraintSet.createVerticalChain(
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                viewIds,
                null,
                ConstraintSet.CHAIN_SPREAD_INSIDE
            )
        }

        // Each view's top hangs from the previous view's bottom. The first view's top goes to the
        // parent, and the last view's bottom goes to the parent.
        list.forEachIndexed{i, sbView ->
            // Adjust the top constraint of the first view
            if (i == 0) {
                constraintSet.connect(sbView.getView().id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            }
            // Adjust the bottom constraint of the last view
            else if (i == list.size - 1) {
                constraintSet.connect(sbView.getView().id, ConstraintSet.TOP, list[i - 1].getView().id, ConstraintSet.BOTTOM, spacing)
                constraintSet.connect(sbView.getView().id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            }
            // Adjust the top constraint of all other views
            else {
                constraintSet.connect(sbView.getView().id, ConstraintSet.TOP, list[i - 1].getView().id, ConstraintSet.BOTTOM, spacing)
            }
        }

        // If we are not supposed to have equally sized views, chain the views from the top to the bottom of the parent
        if (!equalSizedViews && viewIds.size > 1) {
            // Here the chain is laid down last; spacing is zero, so no margin is lost.
            constraintSet.createVerticalChain(
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                viewIds,
                null,
                ConstraintSet.CHAIN_SPREAD_INSIDE,
            )
        }

        constraintSet.applyTo(binding.root)
        return this
    }

    override fun addSBView(sbView: SBView):SBView {
        // A matched-constraint height lets the constraints size each view; otherwise each view
        // wraps its content.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (equalSizedViews) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT else ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Adds the view without constraints; only addSBViews positions views.
        getView().addView(
            sbView.getView(), layoutParams
        )
        return this
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }
}
