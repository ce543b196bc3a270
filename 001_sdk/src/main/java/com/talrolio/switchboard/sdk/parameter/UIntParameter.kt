/*
 * A Parameter with an Int value and minimum and maximum bounds, all provided by native calls.
 */
package com.talrolio.switchboard.sdk.parameter

class UIntParameter : Parameter() {

    /**
     * The value of the parameter.
     */
    var value: Int
        external get
        external set
    external fun getMinimumValue(): Int
    external fun getMaximumValue(): Int
}
