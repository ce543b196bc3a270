/*
 * A Boolean-typed Parameter whose value is read and written only through native accessors.
 */
package com.talrolio.switchboard.sdk.parameter

class BoolParameter : Parameter() {

    var value: Boolean
        external get
        external set

}
