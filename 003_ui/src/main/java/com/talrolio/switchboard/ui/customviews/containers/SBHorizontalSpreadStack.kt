/*
 * Lays out SBView children in one horizontal row inside a ConstraintLayout. addSBViews gives each
 * child a fresh id and adds it through addSBView. It then clones the root's constraints, links
 * each view to its left neighbour or the parent, chains the row from parent left to parent right
 * with spread-inside, and applies the set back. equalSizedViews is read at add time: when true,
 * widths become matched constraints and neighbours get a general margin, so it must be set before
 * adding.
 */
package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.talrolio.switchboard.ui.R
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewHorizontalSpreadStackBinding

class SBHorizontalSpreadStack(val context: Context) : SBView, SBContainerView {

    /**
     * Read by both add methods; views already added keep the width and spacing that applied when
     * they were added.
     */
    var equalSizedViews = false

    var backgroundColorRes: Int? = null
        set(value) {
            value?.let {
                binding.root.setBackgroundColor(context.resources.getColor(it))
            }
        }

    override fun getView(): ConstraintLayout = binding.root

    var binding: ViewHorizontalSpreadStackBinding

    init {
        binding = ViewHorizontalSpreadStackBinding.inflate(LayoutInflater.from(context))
        binding.root.isClickable = true
    }

    override fun addSBViews(list: List<SBView>): SBView {
        list.forEach {
            // ConstraintSet refers to views by id, so each child needs a unique one before it is
            // added and linked.
            it.getView().id = View.generateViewId()
            addSBView(it)
        }

        val viewIds = list.map { it.getView().id }.toIntArray()

        val constraintSet = ConstraintSet()
        // Cloned after the children are added so the set holds an entry for each of them; applyTo
        // writes every entry back to its view.
        constraintSet.clone(binding.root)

        // The gap goes only between neighbours: with views a, b, c, b's left meets a's right and
        // c's left meets b's right at margin_general, while a meets the parent's left and c the
        // parent's right with no margin.
        val spacing = if (equalSizedViews) {
            context.resources.getDimension(R.dimen.margin_general).toInt()
        } else {
            0
        }

        // Built before the connects below, so their LEFT links with the gap replace the chain's
        // plain ones. A chain needs at least two views, so a single view only meets the parent's
        // left.
        if (equalSizedViews && viewIds.size > 1) {
            constraintSet.createHorizontalChain(
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, viewIds, null, ConstraintSet.CHAIN_SPREAD_INSIDE
            )
        }
        // Two views take only the first and last branches; an empty list connects nothing, and the
        // unchanged set is still applied.
        list.forEachIndexed { index, item ->
            if (index == 0) {
                constraintSet.connect(
                    item.getView().id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT
                )
            } else if (index == list.size - 1) {
                constraintSet.connect(
                    item.getView().id,
                    ConstraintSet.LEFT,
                    list[index - 1].getView().id,
                    ConstraintSet.RIGHT,
                    spacing
                )
                constraintSet.connect(
                    item.getView().id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT
                )
            } else {
                constraintSet.connect(
                    item.getView().id,
                    ConstraintSet.LEFT,
                    list[index - 1].getView().id,
                    ConstraintSet.RIGHT,
                    spacing
                )
            }
        }
        // In the unequal case the chain is created after the connects, so its links are set last;
        // a single view keeps only its left link from above.
        if (!equalSizedViews && viewIds.size > 1) {
            constraintSet.createHorizontalChain(
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, viewIds, null, ConstraintSet.CHAIN_SPREAD_INSIDE
            )
        }
        constraintSet.applyTo(binding.root)
        return this
    }

    /**
     * Called alone, this only adds the view; the id and constraints come from addSBViews.
     */
    override fun addSBView(sbView: SBView): SBView {
        // A view without layout params gets the parent's default, wrap_content both ways.
        val layoutParams = sbView.getView().layoutParams
            ?: ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        if (equalSizedViews) {
            // A matched-constraint width follows the constraints, so chained views share the row.
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            // Assigning back attaches the newly created params when the view had none.
            sbView.getView().layoutParams = layoutParams
        }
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
