/*
 * Contract for views that take SBView children; the containers here return themselves from both
 * methods so calls can chain.
 */
package com.talrolio.switchboard.ui.customviews.containers

import com.talrolio.switchboard.ui.customviews.SBView

interface SBContainerView {
    fun addSBViews(list: List<SBView>): SBView
    fun addSBView(sbView: SBView): SBView
}
