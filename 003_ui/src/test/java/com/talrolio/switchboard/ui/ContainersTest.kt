/*
 * Builds each container around two plain text views and checks how it holds and arranges them:
 * child count, orientation, ConstraintLayout links, the overlay's close button, the collapsible
 * title and the dialog's show and hide. Most containers are built with addSBViews and read back
 * through getView. The dialog alone needs a started Activity, not the application context.
 */
package com.talrolio.switchboard.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrolio.switchboard.ui.customviews.SBDialog
import com.talrolio.switchboard.ui.customviews.SBTextView
import com.talrolio.switchboard.ui.customviews.SBValueLabelView
import com.talrolio.switchboard.ui.customviews.containers.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContainersTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new pair is made on each call because an Android view can have only one parent.
     */
    private fun two() = listOf(SBTextView(context, "a"), SBTextView(context, "b"))

    @Test
    fun containersHoldAndArrangeTheirViews() {
        val vertical = SBVerticalStack(context).addSBViews(two()).getView() as LinearLayout
        val horizontal = SBHorizontalStack(context).addSBViews(two()).getView() as LinearLayout
        assertEquals(LinearLayout.VERTICAL to 2, vertical.orientation to vertical.childCount)
        assertEquals(LinearLayout.HORIZONTAL to 2, horizontal.orientation to horizontal.childCount)

        // With equalSizedViews on, both children get width 0 so the constraints share the row
        // equally, and the right child's left edge is tied to the left child's id.
        val row = SBHorizontalSpreadStack(context).apply { equalSizedViews = true }.addSBViews(two()).getView() as ViewGroup
        val (left, right) = (0..1).map { row.getChildAt(it).layoutParams as ConstraintLayout.LayoutParams }
        assertEquals(listOf(0, 0), listOf(left.width, right.width))
        assertEquals(row.getChildAt(0).id, right.leftToRight)
        val column = SBVerticalSpreadStack(context).addSBViews(two()).getView() as ViewGroup
        val lower = column.getChildAt(1).layoutParams as ConstraintLayout.LayoutParams
        // In the vertical spread stack, the lower child's top is tied to the bottom of the one
        // above.
        assertEquals(column.getChildAt(0).id, lower.topToBottom)
        val single = SBVerticalSpreadStack(context).addSBViews(listOf(SBTextView(context, "a"))).getView() as ViewGroup
        // A lone child has no neighbour, so its top is tied to the parent.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, (single.getChildAt(0).layoutParams as ConstraintLayout.LayoutParams).topToTop)
        val label = SBHorizontalSpreadStack(context).apply { equalSizedViews = true }.addSBViews(listOf(SBValueLabelView(context, "Level", 1))).getView() as ViewGroup
        // Equal sizing also applies to a value label view.
        assertEquals(0, label.getChildAt(0).layoutParams.width)

        assertEquals(2, (SBOverlappingStack(context).addSBViews(two()).getView() as ViewGroup).childCount)

        // The overlay holds a bar at index 0 and then the two views, three children in all.
        val overlay = SBOverlayStack(context, "Settings").apply { addSBViews(two()); show() }
        val bar = overlay.getView().getChildAt(0) as ViewGroup
        assertEquals(3, overlay.getView().childCount)
        // Clicking the bar's second child hides the whole overlay.
        bar.getChildAt(1).performClick()
        assertEquals(View.GONE, overlay.getView().visibility)

        val section = SBCollapsibleVStackView(context, "Gain").apply { addSBViews(two()) }
        val scroll = SBVerticalScrollView(context).apply { addSBView(section) }
        // The scroll view places the section's own view as the first child of its container.
        assertEquals(section.getView(), scroll.binding.containerView.getChildAt(0))
        // Each click on the title toggles the content between GONE and VISIBLE.
        section.binding.title.performClick()
        assertEquals(View.GONE, section.binding.containerView.visibility)
        section.binding.title.performClick()
        assertEquals(View.VISIBLE, section.binding.containerView.visibility)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SBDialog(activity, "Title").apply { addSBViews(two()); show() }
        assertTrue(dialog.dialog.isShowing)
        // The dialog's container holds one view besides the two added.
        assertEquals(3, (dialog.container.getView() as ViewGroup).childCount)
        dialog.hide()
        assertFalse(dialog.dialog.isShowing)
    }
}
