/*
 * The SDK is initialized before any node is built, and onDestroy undoes the setup in reverse: it
 * closes the graph first and deinitializes the SDK last. The audioGraph field carries the graph
 * between the two callbacks.
 */
package com.talrolio.switchboard.example

import android.app.Activity
import android.os.Bundle
import com.talrolio.switchboard.sdk.Switchboard
import com.talrolio.switchboard.sdk.SwitchboardSDK
import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiographnodes.AudioPlayerNode
import com.talrolio.switchboard.sdk.audiographnodes.GainNode
import com.talrolio.switchboard.sdk.audiographnodes.MuteNode
import com.talrolio.switchboard.ui.UIGenerator

/**
 * Initializes Switchboard, builds a graph of an audio player, a gain and a mute node, and shows the
 * control panel that UIGenerator makes for it.
 */
class ExampleActivity : Activity() {
    /**
     * As a lateinit field, it is set only in onCreate; if onCreate never got this far, reading it
     * in onDestroy throws.
     */
    lateinit var audioGraph: AudioGraph

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Switchboard.initialize(this, "example-app", "example-secret")

        val player = AudioPlayerNode()
        val gain = GainNode()
        val mute = MuteNode()
        audioGraph = AudioGraph()
        // Each node joins the graph before the connect calls that link them.
        listOf(player, gain, mute).forEach { audioGraph.addNode(it) }
        audioGraph.connect(player, gain)
        audioGraph.connect(gain, mute)
        // The chain ends at the graph's own outputNode, so player, gain and mute run in that order
        // to the output.
        audioGraph.connect(mute, audioGraph.outputNode)

        // The generator gets the graph, one file name for the player and the SDK's full node
        // names.
        val panel = UIGenerator.generateViews(
            this, audioGraph, listOf("elevator-music-stereo.mp3"), SwitchboardSDK.getFullyQualifiedAudioNodeNames()
        )
        setContentView(panel.getView())
    }

    override fun onDestroy() {
        audioGraph.close()
        Switchboard.deinitialize()
        super.onDestroy()
    }
}
