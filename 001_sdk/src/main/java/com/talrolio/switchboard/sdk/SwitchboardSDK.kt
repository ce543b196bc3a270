/*
 * Singleton that loads the native library the first time the object is touched, then exposes
 * configuration, version and limit values through native getters. The init block runs on first
 * access, so calling the empty load() is enough to force the library in before other native calls.
 * Both initialize overloads compute the JVM temporary directory with a trailing separator and hand
 * it to native code. One passes it as a separate argument; the other merges it into a JSON map.
 * Audio node names are served from the imported nodes list.
 */
package com.talrolio.switchboard.sdk

import com.google.gson.Gson
import com.talrolio.switchboard.sdk.audiographnodes.nodes
import com.talrolio.switchboard.sdk.utils.LibraryLoader

object SwitchboardSDK : SwitchboardSDKExtension {
    init {
        // Every external member of this object binds against this library, so it must be loaded
        // before any of them is called.
        LibraryLoader.loadLibrary(SwitchboardSDK::class.java, "SwitchboardSDK")
    }

    @JvmStatic
    fun load() {
        // The static initializer will pull in the library and load it
    }

    // configuration constants
    val appID: String
        @JvmStatic
        external get
    val appSecret: String
        @JvmStatic
        external get
    val aPIUrl: String
        @JvmStatic
        external get
    var temporaryDirectoryPath: String
        @JvmStatic
        external get
        @JvmStatic
        external set

    // versioning
    val versionName: String
        @JvmStatic
        external get
    val buildNumber: Int
        @JvmStatic
        external get
    val branchName: String
        @JvmStatic
        external get
    val gitCommit: String
        @JvmStatic
        external get
    val buildDate: String
        @JvmStatic
        external get

    // consts
    val maxNumberOfFrames: Int
        @JvmStatic
        external get

    @JvmStatic
    fun initialize(appID: String, appSecret: String) {
        // For example, "/tmp" plus "/" gives "/tmp/", so native code receives a path ending in a
        // separator.
        val temporaryDirectoryPath = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator")
        nativeInitializeJVM(appID, appSecret, temporaryDirectoryPath)
    }

    @JvmStatic
    fun initialize(config: Map<String, Any>) {
        val temporaryDirectoryPath = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator")
        // Edits a mutable copy, so the caller's map is left unchanged.
        val updatedConfig = config.toMutableMap()
        // Overwrites any "tempDirPath" key the caller supplied.
        updatedConfig.put("tempDirPath", temporaryDirectoryPath)
        // Gson turns the map into a JSON object string, which is parsed on the native side.
        val jsonString = Gson().toJson(updatedConfig)
        nativeInitializeWithConfigJVM(jsonString)
    }

    external fun nativeInitializeJVM(appID: String, appSecret: String, temporaryDirectoryPath: String)

    external fun nativeInitializeWithConfigJVM(config: String)

    override fun getFullyQualifiedAudioNodeNames(): List<String> {
        return nodes
    }
}
