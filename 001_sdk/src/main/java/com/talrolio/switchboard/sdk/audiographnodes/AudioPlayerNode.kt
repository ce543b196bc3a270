/*
 * Kotlin handle for a native audio-player source node. Audio comes from one of four inputs: a file
 * path, a byte array, an AudioBuffer, or a separate AudioPlayerSource. Playback and looping are
 * controlled by play/pause/stop and the position, start, end and looping accessors. Every accessor
 * is an external JNI call, so the values it reads live on the native side.
 */
package com.talrolio.switchboard.sdk.audiographnodes

import com.talrolio.switchboard.sdk.Codec
import com.talrolio.switchboard.sdk.audiograph.AudioBuffer
import com.talrolio.switchboard.sdk.audiograph.AudioSourceNode

class AudioPlayerNode: AudioSourceNode() {
    private var isPlaying: Boolean = false
    private var isLoopingEnabled: Boolean = false
    private var numberOfChannels: Int = 0
    private var position: Double = 0.0
    private var startPosition: Double = 0.0
    private var endPosition: Double = 0.0

    init {
        // Runs in the Kotlin init block after the superclass constructor, so the native side is
        // set up before any caller can reach stream, load or the transport methods.
        init()
    }

    external override fun init()

    /**
     * Both stream and the load overloads only turn the Codec enum into its Int value and pass the
     * Boolean from the native call back unchanged.
     */
    fun stream(path: String, format: Codec): Boolean {
        return streamPath(path, format.value)
    }

    fun load(path: String, format: Codec): Boolean {
        return loadPath(path, format.value)
    }

    fun load(array: ByteArray, format: Codec): Boolean {
        return loadArray(array, format.value)
    }

    private external fun streamPath(path: String, format: Int): Boolean
    private external fun loadPath(path: String, format: Int): Boolean
    private external fun loadArray(array: ByteArray, format: Int): Boolean
    /**
     * Unlike the path and array loaders, this one takes no Codec because the AudioBuffer is passed
     * to native code as an object.
     */
    external fun loadBuffer(audioBuffer: AudioBuffer): Boolean
    /**
     * Accepts any AudioPlayerSource subclass, for example an AudioPlayerBufferQueueSource that the
     * caller keeps filling through enqueue.
     */
    external fun setSource(source: AudioPlayerSource)
    external fun play()
    external fun pause()
    external fun stop()
    external fun isPlaying(): Boolean
    external fun isLoopingEnabled(): Boolean
    external fun setLoopingEnabled(enabled: Boolean)
    external fun getNumberOfChannels(): Int
    external fun setNumberOfChannels(value: Int)
    external fun getPosition(): Double
    external fun setPosition(value: Double)
    external fun getStartPosition(): Double
    external fun setStartPosition(value: Double)
    external fun getEndPosition(): Double
    external fun setEndPosition(value: Double)
    external fun getDuration(): Double
    external fun getSourceSampleRate(): Int
}
