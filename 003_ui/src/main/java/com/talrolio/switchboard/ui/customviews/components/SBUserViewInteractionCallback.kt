/*
 * Receives the mute or unmute request that a tapped user row sends.
 */
package com.talrolio.switchboard.ui.customviews.components

interface SBUserViewInteractionCallback {
    fun unMuteUser(userID: String)
    fun muteUser(userID: String)
}
