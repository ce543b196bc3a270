package com.talrolio.switchboard.sdk.parameter

class UIntParameter : Parameter() {

    /**
     * The value of the parameter.
     */
    external var value : Int
    /**
     * Bounds for value, reported natively and held in a signed Int.
     */
    external fun getMinimumValue(): Int
    external fun getMaximumValue(): Int
}
