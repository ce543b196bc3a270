/*
 * Declares one query for fully qualified audio node names, implemented by SwitchboardSDK.
 */
package com.talrolio.switchboard.sdk

interface SwitchboardSDKExtension {
    fun getFullyQualifiedAudioNodeNames(): List<String>
}
