package com.talrolio.switchboard.sdk

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talrolio.switchboard.sdk.platform.PlatformInfoProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * Main Switchboard SDK interface for Android.
 * Provides JNI bindings to the native SDK.
 */
object Switchboard {

    val gson = Gson()

    /** Map to store event callbacks by their callback IDs */
    private val eventCallbacks = ConcurrentHashMap<Int, SwitchboardEventCallback>()

    /**
     * Loads the native library on first use of this object, so every external call below has its
     * bindings; a load failure is rethrown, so this object cannot be used at all.
     */
    init {
        System.loadLibrary("SwitchboardSDK")
    }

    @JvmStatic
    private external fun nativeInitialize(configJson: String, platformInfoProvider: PlatformInfoProvider): String

    @JvmStatic
    private external fun nativeDeinitialize(): String

    @JvmStatic
    private external fun nativeCreateEngine(configJson: String): String

    @JvmStatic
    private external fun nativeDestroyEngine(objectId: String): String

    @JvmStatic
    private external fun nativeCallAction(
        objectId: String,
        actionName: String,
        paramsJson: String
    ): String

    @JvmStatic
    private external fun nativeAddEventListener(
        objectId: String,
        eventName: String,
        callback: SwitchboardEventCallback
    ): String

    @JvmStatic
    private external fun nativeRemoveEventListener(objectId: String, callbackId: Int): String

    @JvmStatic
    private external fun nativeSetValue(objectId: String, key: String, valueJson: String): String

    @JvmStatic
    private external fun nativeGetValue(objectId: String, key: String): Any?

    @JvmStatic
    private external fun nativeLoadExtension(libraryPath: String): Boolean

    /**
     * Initialize the Switchboard SDK with a configuration map
     */
    fun initialize(context: Context, config: Map<String, Any>): SwitchboardResult<Unit> {
        val configJson = gson.toJson(config)
        // The provider gets the application-wide context rather than the caller's, which may be
        // short-lived.
        val applicationContext = context.applicationContext
        val response = nativeInitialize(configJson, PlatformInfoProvider(applicationContext))
        return SwitchboardResult.fromSimpleJson(response)
    }

    /**
     * Initialize the Switchboard SDK
     * @param context The application context
     * @param appId The application ID
     * @param appSecret The application secret
     * @param extensions Optional map of extension configurations
     */
    fun initialize(
        context: Context,
        appId: String,
        appSecret: String,
        extensions: Map<String, Any> = emptyMap()
    ): SwitchboardResult<Unit> {
        // These key spellings, including "appID", are what the map-based initialize sends on
        // unchanged.
        val config = mapOf(
            "appID" to appId,
            "appSecret" to appSecret,
            "extensions" to extensions
        )

        return initialize(context, config)
    }

    /**
     * Deinitialize the Switchboard SDK
     */
    fun deinitialize(): SwitchboardResult<Unit> {
        val response = nativeDeinitialize()
        return SwitchboardResult.fromSimpleJson(response)
    }

    /**
     * Create a new engine
     */
    fun createEngine(config: Map<String, Any>): SwitchboardResult<String> {
        val configJson = gson.toJson(config)
        val response = nativeCreateEngine(configJson)

        return try {
            // The native reply is expected to be a JSON object with a boolean "success", plus
            // "value" on success or "error" on failure. A missing "success" or a non-object reply
            // throws and ends up as a parse error.
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val success = jsonObject.get("success").asBoolean
            if (success) {
                val value = if (jsonObject.has("value")) {
                    // A value that is not a JSON primitive makes asString throw, and that is
                    // reported as a parse error too.
                    jsonObject.get("value").asString
                } else {
                    Unit as String // without a value the cast fails and is reported as a parse error
                }
                SwitchboardResult.success(value)
            } else {
                val errorMessage = if (jsonObject.has("error")) {
                    jsonObject.get("error").asString
                } else {
                    "Unknown error"
                }
                SwitchboardResult.error(errorMessage)
            }
        } catch (e: Exception) {
            // Every parse failure becomes an error result rather than an exception. If the
            // exception has no message, the text ends in "null".
            SwitchboardResult.error("Failed to parse JSON response: ${e.message}")
        }
    }

    /**
     * Create a new engine with JSON configuration
     */
    fun createEngine(configJson: String): SwitchboardResult<String> {
        // The string is passed on unchanged. It is not checked here, so a malformed config is
        // reported only through the native reply.
        val response = nativeCreateEngine(configJson)

        return try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val success = jsonObject.get("success").asBoolean
            if (success) {
                val value = if (jsonObject.has("value")) {
                    jsonObject.get("value").asString
                } else {
                    Unit as String // without a value the cast fails and is reported as a parse error
                }
                SwitchboardResult.success(value)
            } else {
                val errorMessage = if (jsonObject.has("error")) {
                    jsonObject.get("error").asString
                } else {
                    "Unknown error"
                }
                SwitchboardResult.error(errorMessage)
            }
        } catch (e: Exception) {
            SwitchboardResult.error("Failed to parse JSON response: ${e.message}")
        }
    }

    /**
     * Destroy an engine
     */
    fun destroyEngine(objectId: String): SwitchboardResult<Unit> {
        val response = nativeDestroyEngine(objectId)
        return SwitchboardResult.fromSimpleJson(response)
    }

    /**
     * Call an action on an engine object
     */
    fun callAction(
        objectId: String,
        actionName: String,
        params: Map<String, Any> = emptyMap()
    ): SwitchboardResult<String> {
        val paramsJson = gson.toJson(params)
        val response = nativeCallAction(objectId, actionName, paramsJson)
        
        return try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val success = jsonObject.get("success").asBoolean
            if (success) {
                val value = if (jsonObject.has("value")) {
                    jsonObject.get("value").asString
                } else {
                    Unit as String // without a value the cast fails and is reported as a parse error
                }
                SwitchboardResult.success(value)
            } else {
                val errorMessage = if (jsonObject.has("error")) {
                    jsonObject.get("error").asString
                } else {
                    "Unknown error"
                }
                SwitchboardResult.error(errorMessage)
            }
        } catch (e: Exception) {
            SwitchboardResult.error("Failed to parse JSON response: ${e.message}")
        }
    }

    /**
     * Add an event listener to an object
     */
    fun addEventListener(objectId: String, eventName: String, callback: SwitchboardEventCallback): SwitchboardResult<Int> {
        val response = nativeAddEventListener(objectId, eventName, callback)
        
        // The parsing matches createEngine, except that "value" must be an integer listener ID.
        val result: SwitchboardResult<Int> = try {
            val jsonObject = JsonParser.parseString(response).asJsonObject
            val success = jsonObject.get("success").asBoolean
            if (success) {
                val value = if (jsonObject.has("value")) {
                    jsonObject.get("value").asInt
                } else {
                    Unit as Int // without a value the cast fails and is reported as a parse error
                }
                SwitchboardResult.success(value)
            } else {
                val errorMessage = if (jsonObject.has("error")) {
                    jsonObject.get("error").asString
                } else {
                    "Unknown error"
                }
                SwitchboardResult.error(errorMessage)
            }
        } catch (e: Exception) {
            SwitchboardResult.error("Failed to parse JSON response: ${e.message}")
        }
        
        // If successful, keep a reference to the callback under its ID
        if (result.isSuccess) {
            val callbackId = result.value
            if (callbackId != null) {
                eventCallbacks[callbackId] = callback
            }
        }
        
        return result
    }

    /**
     * Add an event listener to an object (convenience method with function callback)
     */
    fun addEventListener(objectId: String, eventName: String, callback: (String, Any?) -> Unit): SwitchboardResult<Int> {
        // Each call makes a new wrapper, so passing the same lambda again registers a second
        // listener. Removal works only by the returned ID.
        val callbackWrapper = object : SwitchboardEventCallback {
            override fun onEvent(eventName: String, eventData: Any?) {
                callback(eventName, eventData)
            }
        }
        return addEventListener(objectId, eventName, callbackWrapper)
    }

    /**
     * Remove an event listener from an object
     */
    fun removeEventListener(objectId: String, callbackId: Int): SwitchboardResult<Unit> {
        val response = nativeRemoveEventListener(objectId, callbackId)
        val result = SwitchboardResult.fromSimpleJson(response)
        
        // If successful, remove the callback from our map
        if (result.isSuccess) {
            // If native removal fails, the callback stays in the map.
            eventCallbacks.remove(callbackId)
        }
        
        return result
    }

    /**
     * Set a value on an engine object
     */
    fun setValue(objectId: String, key: String, value: Any): SwitchboardResult<Unit> {
        // Strings go through Gson so they are quoted and escaped, e.g. say "hi" becomes "\"say
        // \\\"hi\\\"\"". Booleans and numbers are sent in their toString form, e.g. 1.5 becomes
        // "1.5".
        val valueJson = when (value) {
            is Boolean -> value.toString()
            is Number -> value.toString()
            else -> gson.toJson(value)
        }
        val response = nativeSetValue(objectId, key, valueJson)
        return SwitchboardResult.fromSimpleJson(response)
    }

    /**
     * Get a value from an engine object
     */
    fun getValue(objectId: String, key: String): SwitchboardResult<Any> {
        // A null from native is the only failure signal, so the error result carries just the key.
        val value = nativeGetValue(objectId, key)
        return if (value != null) {
            SwitchboardResult.success(value)
        } else {
            SwitchboardResult.error("Failed to get value for key: $key")
        }
    }

    /**
     * Load an extension library
     */
    fun loadExtensionLibrary(libraryName: String): Boolean {
        // The name is passed on as a library path. Unlike the other calls, this returns the native
        // boolean directly with no error text.
        return nativeLoadExtension(libraryName)
    }
}
