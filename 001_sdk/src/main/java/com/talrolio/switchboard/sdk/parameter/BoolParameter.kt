package com.talrolio.switchboard.sdk.parameter

/**
 * A boolean typed Parameter whose value is read and written natively.
 */
class BoolParameter : Parameter() {

    external var value: Boolean

}
