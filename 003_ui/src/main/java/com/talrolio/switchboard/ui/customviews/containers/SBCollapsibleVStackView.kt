/*
 * Wraps an inflated layout as a titled vertical section whose body can collapse. Children go into
 * an inner container, and tapping the title flips only that container between shown and gone. Show
 * and hide act on the whole root, title included, and the add methods return this instance so
 * calls can chain.
 */
package com.talrolio.switchboard.ui.customviews.containers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.databinding.ViewCollapsibleVstackBinding

class SBCollapsibleVStackView(context: Context, title: String) : SBView, SBContainerView {

    private val containerView: LinearLayout
        get() = binding.containerView

    override fun getView(): ViewGroup = binding.root

    var binding: ViewCollapsibleVstackBinding

    init {
        binding = ViewCollapsibleVstackBinding.inflate(LayoutInflater.from(context))
        binding.title.text = title

        // Only the body toggles and the title stays visible, so the section can be reopened by
        // tapping the title again.
        binding.title.setOnClickListener {
            containerView.isVisible = !containerView.isVisible
        }
        // A clickable root consumes taps that land on its own area instead of letting them pass
        // on.
        binding.root.isClickable = true
    }

    override fun addSBViews(list: List<SBView>): SBView {
        list.forEach { addSBView(it) }
        return this
    }

    override fun addSBView(sbView: SBView): SBView {
        containerView.addView(sbView.getView())
        return this
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }
}
