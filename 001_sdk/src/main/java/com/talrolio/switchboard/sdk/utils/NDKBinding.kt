package com.talrolio.switchboard.sdk.utils

abstract class NDKBinding {
    /**
     * Handle passed to native methods, starting at zero here.
     */
    protected var nativeHandle: Long = 0

    /**
     * Does nothing by default; subclasses override it.
     */
    open fun init() {

    }

    /**
     * Does nothing by default; subclasses override it.
     */
    open fun close() {

    }
}
