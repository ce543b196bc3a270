/*
 * Lets callers attach, show or hide each custom view in the same way.
 */
package com.talrolio.switchboard.ui.customviews

import android.view.View

interface SBView {
    fun getView(): View
    fun show()
    fun hide()
}
