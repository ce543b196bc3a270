/*
 * Answers the SBVolumeIndicators query for a user's mute state when a row is tapped.
 */
package com.talrolio.switchboard.ui.customviews.components

interface SBVolumeIndicatorsViewInteractionCallback {
    fun isUserMuted(userID: String): Boolean
}
