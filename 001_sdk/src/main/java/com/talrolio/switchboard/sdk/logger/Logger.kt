/*
 * Sends log messages at five severity levels to native code, and replaces the default no-op init
 * and close hooks of NDKBinding with native ones.
 */
package com.talrolio.switchboard.sdk.logger

import com.talrolio.switchboard.sdk.utils.NDKBinding

object Logger : NDKBinding() {

    override external fun init()

    override external fun close()

    external fun trace(message: String)
    external fun debug(message: String)
    external fun info(message: String)
    external fun warning(message: String)
    external fun error(message: String)

}
