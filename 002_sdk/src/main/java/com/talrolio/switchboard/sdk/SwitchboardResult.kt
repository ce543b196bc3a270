/*
 * Represents an SDK call outcome as a success with a value or a failure with an error message, and
 * parses such outcomes from JSON. fromJson reads "success", then either converts "value" by the
 * reified target type or reads "error". Parse failures come back as error results instead of being
 * thrown. The closing extensions unwrap a result, either by throwing SwitchboardException or by
 * returning a caller default.
 */
package com.talrolio.switchboard.sdk

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

data class SwitchboardResult<T>(
    val success: Boolean,
    val value: T? = null,
    val error: String? = null
) {
    val isSuccess: Boolean
        get() = success

    val isError: Boolean
        get() = !success

    companion object {

        fun <T> success(value: T): SwitchboardResult<T> {
            return SwitchboardResult(success = true, value = value)
        }

        fun <T> error(errorMessage: String): SwitchboardResult<T> {
            return SwitchboardResult(success = false, error = errorMessage)
        }

        /**
         * PublishedApi lets the public inline fromJson, whose body is inlined into callers, reach
         * this internal instance.
         */
        @PublishedApi
        internal val gson = Gson()

        /**
         * A missing "success" field or a value not matching T throws inside the try and becomes an
         * error result, while {"success":false} yields "Unknown error".
         */
        inline fun <reified T: Any> fromJson(jsonResponse: String): SwitchboardResult<T> {
            return try {
                val jsonObject = JsonParser.parseString(jsonResponse).asJsonObject
                
                val success = jsonObject.get("success").asBoolean
                
                if (success) {
                    if (jsonObject.has("value")) {
                        val valueElement = jsonObject.get("value")
                        
                        // String and primitive targets are read directly, so T = Int with "value":
                        // 3 gives success(3). Other types go through Gson with the full generic
                        // type that the reified T makes available to TypeToken.
                        val value: T = when (T::class) {
                            String::class -> valueElement.asString as T
                            Int::class -> valueElement.asInt as T
                            Long::class -> valueElement.asLong as T
                            Float::class -> valueElement.asFloat as T
                            Double::class -> valueElement.asDouble as T
                            Boolean::class -> valueElement.asBoolean as T
                            Unit::class -> Unit as T
                            else -> {
                                val type = object : TypeToken<T>() {}.type
                                gson.fromJson(valueElement, type)
                            }
                        }
                        
                        success(value)
                    } else {
                        // Without a "value" field, the success carries Unit, which fromSimpleJson
                        // relies on.
                        success(Unit as T)
                    }
                } else {
                    val errorMessage = if (jsonObject.has("error")) {
                        jsonObject.get("error").asString
                    } else {
                        "Unknown error"
                    }
                    error(errorMessage)
                }
            } catch (e: Exception) {
                error("Failed to parse JSON response: ${e.message}")
            }
        }

        fun fromSimpleJson(jsonResponse: String): SwitchboardResult<Unit> {
            return fromJson(jsonResponse)
        }
    }
}

fun <T> SwitchboardResult<T>.valueOrThrow(): T {
    if (isError) {
        throw SwitchboardException(error ?: "Unknown error")
    }
    return value!!
}

fun <T> SwitchboardResult<T>.valueOrDefault(default: T): T {
    return if (isSuccess) value!! else default
}
