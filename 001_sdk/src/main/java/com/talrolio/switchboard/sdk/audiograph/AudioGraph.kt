/*
 * Wraps a native audio graph whose input and output node objects are created in Kotlin before any
 * constructor body runs. Each constructor first initializes the native graph, then calls
 * initValuesFromNative with the two nodes, always in that order. The setup comes from defaults, a
 * JSON config, a channel limit, channel and frame limits, or those limits plus sample rate and
 * buffer size. Nodes are added, removed and connected through native calls that return success
 * flags. Audio runs either with start/stop or by calling process or processBuffer directly.
 */
package com.talrolio.switchboard.sdk.audiograph

import com.google.gson.Gson
import com.talrolio.switchboard.sdk.utils.NDKBinding

class AudioGraph : NDKBinding {
    /**
     * Property initializers run before constructor bodies, so both nodes already exist when
     * initValuesFromNative receives them.
     */
    val inputNode: AudioSourceNode = AudioSourceNode()
    val outputNode: AudioSinkNode = AudioSinkNode()
    val maxNumberOfChannels: Int
        external get
    val maxNumberOfFrames: Int
        external get

    constructor() : super() {
        initNative()
        initValuesFromNative(inputNode, outputNode)
    }

    private external fun initNative()

    constructor(config: Map<String, Any>) : super() {
        // Gson serializes the map to a JSON string, which the native side parses.
        val jsonString = Gson().toJson(config)
        initWithConfigNative(jsonString)
        initValuesFromNative(inputNode, outputNode)
    }

    private external fun initWithConfigNative(config: String)

    constructor(maxNumberOfChannels: Int) : super() {
        initWithNumberOfChannelsNative(maxNumberOfChannels)
        initValuesFromNative(inputNode, outputNode)
    }

    private external fun initWithNumberOfChannelsNative(maxNumberOfChannels: Int)

    constructor(maxNumberOfChannels: Int, maxNumberOfFrames: Int) : super() {
        initWithNumberOfChannelsAndFramesNative(maxNumberOfChannels, maxNumberOfFrames)
        initValuesFromNative(inputNode, outputNode)
    }

    private external fun initWithNumberOfChannelsAndFramesNative(maxNumberOfChannels: Int, maxNumberOfFrames: Int)

    constructor(
        maxNumberOfChannels: Int,
        maxNumberOfFrames: Int,
        sampleRate: Int,
        bufferSize: Int
    ) : super() {
        initWithAllValuesNative(maxNumberOfChannels, maxNumberOfFrames, sampleRate, bufferSize)
        initValuesFromNative(inputNode, outputNode)
    }

    private external fun initWithAllValuesNative(
        maxNumberOfChannels: Int,
        maxNumberOfFrames: Int,
        sampleRate: Int,
        bufferSize: Int
    )

    /**
     * Hands the input and output nodes to native cleanup. Their Kotlin close() is not called here,
     * so their parameters are not closed by this path.
     */
    override fun close() {
        closeNative(inputNode, outputNode)
    }

    private external fun initValuesFromNative(inputNodeParam: AudioSourceNode, outputNodeParam: AudioSinkNode)
    private external fun closeNative(inputNodeParam: AudioSourceNode, outputNodeParam: AudioSinkNode)

    /**
     * addNode and removeNode pass straight through and return the native success flag.
     */
    fun addNode(audioNode: AudioNode): Boolean {
        return addNodeNative(audioNode)
    }
    fun getNodes(fullyQualifiedNodeNames: List<String>): List<AudioNode> {
        // Dots become slashes, e.g. "a.b.Node" becomes "a/b/Node", the JNI internal class-name
        // form.
        return getNodesNative(fullyQualifiedNodeNames = fullyQualifiedNodeNames.map { it.replace(".", "/") }.toTypedArray())
    }
    private external fun getNodesNative(fullyQualifiedNodeNames: Array<String>): List<AudioNode>
    private external fun addNodeNative(audioNode: AudioNode): Boolean

    fun removeNode(audioNode: AudioNode): Boolean {
        return removeNodeNative(audioNode)
    }
    private external fun removeNodeNative(audioNode: AudioNode): Boolean

    private external fun connectSourceNodeToProcessorNode(
        sourceNode: AudioSourceNode,
        processorNode: AudioProcessorNode
    ): Boolean

    /**
     * The four connect overloads are chosen at compile time from the arguments' static types. A
     * node typed only as AudioNode matches none of them.
     */
    fun connect(sourceNode: AudioSourceNode, processorNode: AudioProcessorNode): Boolean {
        return connectSourceNodeToProcessorNode(sourceNode, processorNode)
    }

    private external fun connectSourceNodeToSinkNode(
        sourceNode: AudioSourceNode,
        sinkNode: AudioSinkNode
    ): Boolean

    fun connect(sourceNode: AudioSourceNode, sinkNode: AudioSinkNode): Boolean {
        return connectSourceNodeToSinkNode(sourceNode, sinkNode)
    }

    private external fun connectProcessorNodeToProcessorNode(
        srcProcessorNode: AudioProcessorNode,
        dstProcessorNode: AudioProcessorNode
    ): Boolean

    fun connect(srcProcessorNode: AudioProcessorNode, dstProcessorNode: AudioProcessorNode): Boolean {
        return connectProcessorNodeToProcessorNode(srcProcessorNode, dstProcessorNode)
    }

    private external fun connectProcessorNodeToSinkNode(
        processorNode: AudioProcessorNode,
        sinkNode: AudioSinkNode
    ): Boolean

    fun connect(processorNode: AudioProcessorNode, sinkNode: AudioSinkNode): Boolean {
        return connectProcessorNodeToSinkNode(processorNode, sinkNode)
    }

    external fun start(): Boolean
    external fun stop()
    external fun process(inAudioBuses: AudioBusList, outAudioBuses: AudioBusList): Boolean
    /**
     * Both buffers are nullable on the Kotlin side, so null passes unchanged to native code.
     */
    external fun processBuffer(inAudioBuffer: AudioBuffer?, outAudioBuffer: AudioBuffer?): Boolean
}
