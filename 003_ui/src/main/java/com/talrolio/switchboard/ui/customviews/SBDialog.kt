/*
 * Builds an AlertDialog whose content is a container that starts with a title view. Callers can
 * add more SBViews to that container before or after showing it, and hide dismisses the dialog.
 */
package com.talrolio.switchboard.ui.customviews

import android.app.AlertDialog
import android.content.Context
import com.talrolio.switchboard.ui.customviews.containers.SBVerticalStack

class SBDialog(context: Context, title: String) {
    val dialog: AlertDialog
    val container: SBVerticalStack

    init {
        // The title is added first, so views added later follow it.
        container = SBVerticalStack(context)
            .addSBView(SBTitleTextView(context, title)) as SBVerticalStack

        dialog = AlertDialog
            .Builder(context)
            .setView(container.getView())
            .create()
    }

    fun addSBView(sbView: SBView) {
        container.addSBView(sbView)
    }

    fun addSBViews(list: List<SBView>) {
        for(sbView in list) {
            container.addSBView(sbView)
        }
    }

    fun show() {
        dialog.show()
    }

    fun hide() {
        dialog.dismiss()
    }
}
