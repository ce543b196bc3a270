/*
 * Maps performance modes to and from their integer codes 10 to 12 and lists their display names in
 * declaration order.
 */
package com.talrolio.switchboard.sdk.audioengine

import com.talrolio.switchboard.sdk.utils.StringHelper

enum class PerformanceMode(private val mode: Int) {
    NONE(10),
    POWER_SAVING(11),
    LOW_LATENCY(12);

    fun value(): Int = mode

    companion object {
        /**
         * Any code outside 10 to 12, such as 0, falls back to LOW_LATENCY rather than NONE.
         */
        fun fromValue(mode: Int): PerformanceMode {
            return when (mode) {
                NONE.value() -> NONE
                POWER_SAVING.value() -> POWER_SAVING
                LOW_LATENCY.value() -> LOW_LATENCY
                else -> LOW_LATENCY
            }
        }

        val readableValues: List<String>
            get() = values()
                .map { it.toString().replace("_", " ") }
                .map { StringHelper.toTitleCase(it) }
    }
}
