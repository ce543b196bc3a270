package com.talrolio.switchboard.sdk.parameter

import com.talrolio.switchboard.sdk.utils.NDKBinding

/**
 * Common base class of all parameter types.
 *
 * This class should not be used directly but through this subclasses:
 * - [FloatParameter]
 * - [UIntParameter]
 * - [BoolParameter]
 *
 * @see FloatParameter
 * @see UIntParameter
 * @see BoolParameter
 */
abstract class Parameter : NDKBinding() {

    /**
     * Values the native type property reports, one for each [Parameter] subclass.
     */
    enum class Type {
        Float,
        Bool,
        Int,
        UInt
    }

    /**
     * The name of the parameter.
     *
     * You cannot change the name of a parameter.
     */
    external fun getName(): String

    /**
     * The type of the parameter.
     *
     * You should check the type before casting to the
     * appropriate [Parameter] subclass.
     * For example:
     * ```
     * when (param.type) {
     *   Parameter.Type.Float -> (param as FloatParameter).value = 1.0f
     *   Parameter.Type.Bool -> (param as BoolParameter).value = false
     *   Parameter.Type.Int -> (param as IntParameter).value = 1
     *   Parameter.Type.UInt -> (param as UIntParameter).value = 1
     * }
     * ```
     *
     * @see FloatParameter
     * @see UIntParameter
     * @see BoolParameter
     */
    val type: Type
        external get

    /**
     * Native close replaces the NDKBinding no-op for every parameter subclass, while init keeps
     * the empty base version.
     */
    override external fun close()

}
