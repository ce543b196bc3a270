/*
 * Holds the fully qualified class names of the node types in this package, in alphabetical order,
 * as one top-level read-only list.
 */
package com.talrolio.switchboard.sdk.audiographnodes

/**
 * Each entry is built with qualifiedName, which is nullable in Kotlin and null only for local or
 * anonymous classes. These are named classes, so the non-null assertion holds. GainNode, for
 * example, gives "com.talrolio.switchboard.sdk.audiographnodes.GainNode". The list has 31 entries.
 * AudioPlayerBufferQueueSource and AudioPlayerSource are not among them.
 */
val nodes = listOf(
    AudioPlayerNode::class.qualifiedName!!,
    BusSelectNode::class.qualifiedName!!,
    BusSplitterNode::class.qualifiedName!!,
    BusSwitchNode::class.qualifiedName!!,
    ChannelSplitterNode::class.qualifiedName!!,
    DiagnosticRecorderNode::class.qualifiedName!!,
    DiscardNode::class.qualifiedName!!,
    GainNode::class.qualifiedName!!,
    MixerNode::class.qualifiedName!!,
    MonoBusMergerNode::class.qualifiedName!!,
    MonoToMultiChannelNode::class.qualifiedName!!,
    MultiChannelToMonoNode::class.qualifiedName!!,
    MusicDuckingNode::class.qualifiedName!!,
    MusicDuckingV2Node::class.qualifiedName!!,
    MuteNode::class.qualifiedName!!,
    PassthroughNode::class.qualifiedName!!,
    RecorderNode::class.qualifiedName!!,
    ResampledSinkNode::class.qualifiedName!!,
    ResampledSourceNode::class.qualifiedName!!,
    ResamplerNode::class.qualifiedName!!,
    SilenceNode::class.qualifiedName!!,
    SineGeneratorNode::class.qualifiedName!!,
    StereoBusMergerNode::class.qualifiedName!!,
    StereoPannerNode::class.qualifiedName!!,
    SubgraphProcessorNode::class.qualifiedName!!,
    SubgraphSinkNode::class.qualifiedName!!,
    SubgraphSourceNode::class.qualifiedName!!,
    SynthNode::class.qualifiedName!!,
    UsageTrackerNode::class.qualifiedName!!,
    VUMeterNode::class.qualifiedName!!,
    WhiteNoiseGeneratorNode::class.qualifiedName!!,
)
