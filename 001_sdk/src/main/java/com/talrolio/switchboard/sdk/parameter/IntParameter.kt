package com.talrolio.switchboard.sdk.parameter

/**
 * An integer typed [Parameter].
 *
 * This class can be used to control integer parameters.
 *
 * @see FloatParameter
 * @see BoolParameter
 */
class IntParameter : Parameter() {

    /**
     * The value of the parameter.
     */
    var value: Int
        external get
        external set

    /**
     * The minimum acceptable value of the [value] parameter.
     */
    external fun getMinimumValue(): Int

    /**
     * The maximum acceptable value of the [value] parameter.
     */
    external fun getMaximumValue(): Int
}
