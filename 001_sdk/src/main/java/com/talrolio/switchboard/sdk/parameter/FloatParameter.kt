package com.talrolio.switchboard.sdk.parameter

/**
 * A float typed [Parameter].
 *
 * This class can be used to control float parameters.
 *
 * @see UIntParameter
 * @see BoolParameter
 */
class FloatParameter : Parameter() {

    /**
     * The value of the parameter.
     */
    var value: Float
        external get
        external set

    /**
     * The minimum acceptable value of the parameter.
     */
    external fun getMinimumValue(): Float

    /**
     * The maximum acceptable value of the parameter.
     */
    external fun getMaximumValue(): Float
}
