/*
 * Builds a scrollable control panel from an audio graph's nodes. The chosen nodes go into one
 * vertical scroll view, each in a collapsible stack titled with the node's display name. A player
 * node gets a player view; any other node gets one control per parameter, and each control writes
 * its value straight back to that parameter when it changes.
 */
package com.talrolio.switchboard.ui

import android.content.Context
import com.talrolio.switchboard.sdk.audiograph.AudioGraph
import com.talrolio.switchboard.sdk.audiograph.AudioNode
import com.talrolio.switchboard.sdk.audiographnodes.AudioPlayerNode
import com.talrolio.switchboard.sdk.parameter.BoolParameter
import com.talrolio.switchboard.sdk.parameter.FloatParameter
import com.talrolio.switchboard.sdk.parameter.IntParameter
import com.talrolio.switchboard.sdk.parameter.Parameter
import com.talrolio.switchboard.sdk.parameter.UIntParameter
import com.talrolio.switchboard.ui.customviews.SBAudioPlayerView
import com.talrolio.switchboard.ui.customviews.SBSliderView
import com.talrolio.switchboard.ui.customviews.SBSwitchView
import com.talrolio.switchboard.ui.customviews.SBView
import com.talrolio.switchboard.ui.customviews.containers.SBCollapsibleVStackView
import com.talrolio.switchboard.ui.customviews.containers.SBVerticalScrollView

object UIGenerator {
    fun generateViews(context: Context, audioGraph: AudioGraph, audioFileList: List<String>, fullyQualifiedAudioNodeNames: List<String>): SBView {
        // Graph input and output nodes are dropped by their type string, so they never get a
        // section.
        val audioNodes = audioGraph.getNodes(fullyQualifiedAudioNodeNames).filter { audioNode ->
            audioNode.type != "Switchboard.GraphInput" && audioNode.type != "Switchboard.GraphOutput"
        }

        return generateViewsFromNodes(context, audioNodes, audioFileList)
    }

    fun generateViewsFromNodes(context: Context, audioNodes: List<AudioNode>, audioFileList: List<String>): SBView {
        val scrollView = SBVerticalScrollView(context)
        audioNodes.forEach { audioNode ->
            val views = generateViewsFromNode(context, audioNode, audioFileList)
            // A node with no parameters yields an empty list and gets no stack, so no empty
            // collapsible header appears.
            if (views.isNotEmpty()) {
                val stackView = SBCollapsibleVStackView(context, audioNode.displayName).addSBViews(views)
                scrollView.addSBView(stackView)
            }
        }

        return scrollView
    }

    fun generateViewsFromNode(context: Context, audioNode: AudioNode, audioFileList: List<String>): List<SBView> {
        // The choice rests on the type string, and the cast that follows throws ClassCastException
        // if a node reports this type but is not an AudioPlayerNode.
        if (audioNode.type == "AudioPlayerNode") {
            // A player node gets only the player view, so none of its parameters are shown as
            // controls.
            return listOf(SBAudioPlayerView(context, audioNode as AudioPlayerNode, audioFileList))
        }
        return generateViewsFromParameters(context, audioNode.parameters)
    }

    fun generateViewsFromParameters(context: Context, parameters: List<Parameter>): List<SBView> {
        // The views follow the order of the parameters. Int and UInt sliders work in floats and
        // truncate on the way back, so 3.7 becomes 3. A Parameter subclass with no branch here
        // throws IllegalArgumentException, so every new type needs its own case.
        return parameters.map { parameter ->
            when (parameter) {
                is BoolParameter -> SBSwitchView(context, parameter.getName(), parameter.value) { isOn ->
                    parameter.value = isOn
                }
                is FloatParameter -> SBSliderView(context, parameter.getName(), parameter.value, parameter.getMinimumValue(), parameter.getMaximumValue()) { value ->
                    parameter.value = value
                }
                is IntParameter -> SBSliderView(context, parameter.getName(), parameter.value.toFloat(), parameter.getMinimumValue().toFloat(), parameter.getMaximumValue().toFloat()) { value ->
                    parameter.value = value.toInt()
                }
                is UIntParameter -> SBSliderView(context, parameter.getName(), parameter.value.toFloat(), parameter.getMinimumValue().toFloat(), parameter.getMaximumValue().toFloat()) { value ->
                    parameter.value = value.toInt()
                }
                else -> throw IllegalArgumentException("Unknown parameter type: ${parameter.javaClass}")
            }
        }
    }
}
