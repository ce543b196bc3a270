package com.talrolio.switchboard.sdk

/**
 * Custom exception for Switchboard SDK errors
 */
class SwitchboardException(message: String) : Exception(message)
