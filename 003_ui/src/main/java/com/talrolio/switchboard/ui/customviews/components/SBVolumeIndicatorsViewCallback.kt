/*
 * Commands that SBVolumeIndicators accepts to manage user rows, their mute display and meter
 * levels.
 */
package com.talrolio.switchboard.ui.customviews.components

interface SBVolumeIndicatorsViewCallback {
    fun addUser(userID: String);
    fun removeUser(userID: String);
    fun muteUser(userID: String);
    fun unmuteUser(userID: String);
    fun setVolume(userID: String, volume: Float);
    fun setMyVolume(audioLevel: Float);
}
