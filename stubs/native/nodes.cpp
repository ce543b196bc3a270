// Stand-in for the SDK's native library: the nodes that shape, route, duck and generate audio
// (plain DSP), with their parameters and JNI functions.
#include "nodes.h"

#include <map>
#include <random>

namespace {

using sb::Bus;
using sb::Context;

// --- Shape ---

struct StereoPanner : sb::Node {
    float pan = 0;
    Bus scratch;
    StereoPanner() { addFloat("pan", &pan, -1, 1); }
    // Moves the share |pan| of one side into the other: -1 all left, 0 unchanged, 1 all right.
    void process(const In& in, Out& out, const Context& ctx) override {
        Bus& o = single(out);
        o = input(in, scratch, ctx);
        if (o.channels < 2) return;
        float p = std::fabs(pan);
        float* from = o.channel(pan < 0 ? 1 : 0);
        float* to = o.channel(pan < 0 ? 0 : 1);
        for (int f = 0; f < o.frames; f++) {
            to[f] += from[f] * p;
            from[f] *= 1 - p;
        }
    }
};

struct Resampler : sb::Node {
    int inputSampleRate = 48000, outputSampleRate = 48000;
    Bus scratch;
    Resampler() {
        addInt("inputSampleRate", &inputSampleRate, 8000, 192000, true);
        addInt("outputSampleRate", &outputSampleRate, 8000, 192000, true);
    }
    void process(const In& in, Out& out, const Context& ctx) override {
        sb::resample(input(in, scratch, ctx), inputSampleRate, single(out), outputSampleRate);
    }
};

struct MultiChannelToMono : sb::Node {
    bool normalize = false;
    Bus scratch;
    MultiChannelToMono() { addBool("normalize", &normalize); }
    void process(const In& in, Out& out, const Context& ctx) override {
        const Bus& i = input(in, scratch, ctx);
        Bus& o = single(out);
        o.resize(1, i.frames);
        for (int c = 0; c < i.channels; c++)
            for (int f = 0; f < i.frames; f++) o.data[f] += i.channel(c)[f] / (normalize ? i.channels : 1);
    }
};

struct MonoToMultiChannel : sb::Node {
    Bus scratch;
    void process(const In& in, Out& out, const Context& ctx) override {
        const Bus& i = input(in, scratch, ctx);
        Bus& o = single(out);
        o.resize(ctx.channels, i.frames);
        for (int c = 0; c < o.channels && i.channels > 0; c++) std::copy_n(i.channel(0), i.frames, o.channel(c));
    }
};

// Passes audio through and counts the frames it saw (no licence or network logic).
struct UsageTracker : sb::Node {
    std::string productID;
    long long framesSeen = 0;
    Bus scratch;
    void process(const In& in, Out& out, const Context& ctx) override {
        single(out) = input(in, scratch, ctx);
        framesSeen += out[0].frames;
    }
};

// --- Route ---

struct Mixer : sb::Node {
    void process(const In& in, Out& out, const Context& ctx) override { sb::mix(in, single(out), ctx.channels, ctx.frames); }
};

// Every destination reads the node's one output.
struct BusSplitter : sb::Node {
    Bus scratch;
    void process(const In& in, Out& out, const Context& ctx) override { single(out) = input(in, scratch, ctx); }
};

struct BusSelect : sb::Node {
    int selectedBus = 0;
    BusSelect() { addInt("selectedBus", &selectedBus, 0, 15); }
    void process(const In& in, Out& out, const Context& ctx) override {
        if (selectedBus >= 0 && selectedBus < (int)in.size()) single(out) = *in[selectedBus];
        else single(out).resize(ctx.channels, ctx.frames);
    }
};

struct BusSwitch : sb::Node {
    int selectedBus = 0;
    Bus scratch;
    BusSwitch() { addInt("selectedBus", &selectedBus, 0, 15); }
    bool outputPerDestination() const override { return true; }
    void process(const In& in, Out& out, const Context& ctx) override {
        const Bus& i = input(in, scratch, ctx);
        for (size_t k = 0; k < out.size(); k++) {
            if ((int)k == selectedBus) out[k] = i;
            else out[k].resize(i.channels, i.frames);
        }
    }
};

struct ChannelSplitter : sb::Node {
    Bus scratch;
    bool outputPerDestination() const override { return true; }
    void process(const In& in, Out& out, const Context& ctx) override {
        const Bus& i = input(in, scratch, ctx);
        for (size_t k = 0; k < out.size(); k++) {
            out[k].resize(1, i.frames);
            if ((int)k < i.channels) std::copy_n(i.channel(k), i.frames, out[k].channel(0));
        }
    }
};

// One channel per mono input bus, in connection order (a StereoBusMerger has two).
struct BusMerger : sb::Node {
    int channels;
    explicit BusMerger(int fixedChannels = 0) : channels(fixedChannels) {}
    void process(const In& in, Out& out, const Context& ctx) override {
        int frames = ctx.frames;
        for (const Bus* b : in) frames = std::max(frames, b->frames);
        Bus& o = single(out);
        o.resize(channels ? channels : (int)in.size(), frames);
        for (int c = 0; c < o.channels && c < (int)in.size(); c++)
            if (in[c]->channels > 0) std::copy_n(in[c]->channel(0), in[c]->frames, o.channel(c));
    }
};
struct StereoBusMerger : BusMerger {
    StereoBusMerger() : BusMerger(2) {}
};

// --- Duck ---

// Held by a Kotlin DuckingCompressor; MusicDuckingNode.setCompressor copies it.
struct Compressor {
    float thresholdDB = -30, ratio = 4;
};

// Bus 0 is music, later buses voices. While active() the music gain moves to the ducked target,
// stays there for the hold time after the voices fall, then comes back.
struct Ducker : sb::Node {
    bool mixDuckingSignal = false;
    float gain = 1, heldTarget = 1, holdLeft = 0;
    virtual bool active(const In& in, float& target) = 0;
    virtual float holdSeconds() const = 0;
    virtual float attackPerSample(int sampleRate) const = 0;
    virtual float releasePerSample(int sampleRate) const = 0;
    void process(const In& in, Out& out, const Context& ctx) override {
        Bus& o = single(out);
        if (in.empty()) return o.resize(ctx.channels, ctx.frames);
        o = *in[0];
        float target = 1;
        if (active(in, target)) {
            heldTarget = target;
            holdLeft = holdSeconds();
        } else if (holdLeft > 0) {
            holdLeft -= (float)o.frames / ctx.sampleRate;
            target = heldTarget;
        }
        float down = attackPerSample(ctx.sampleRate), up = releasePerSample(ctx.sampleRate);
        for (int f = 0; f < o.frames; f++) {
            gain = gain > target ? std::max(target, gain - down) : std::min(target, gain + up);
            for (int c = 0; c < o.channels; c++) o.channel(c)[f] *= gain;
        }
        for (size_t k = 1; mixDuckingSignal && k < in.size(); k++)
            for (int c = 0; c < o.channels && in[k]->channels > 0; c++)
                for (int f = 0; f < std::min(o.frames, in[k]->frames); f++) o.channel(c)[f] += in[k]->channel(c % in[k]->channels)[f];
    }
};

struct MusicDucking : Ducker {
    std::map<int, float> duckingAmounts;  // per voice input index; 0.5 when not set
    Compressor compressor;
    float duckReleaseAmount = 1, numSecondsToHoldDucking = 0.5f;  // release in gain per second
    MusicDucking() {
        addFloat("duckReleaseAmount", &duckReleaseAmount, 0.01f, 10);
        addFloat("numSecondsToHoldDucking", &numSecondsToHoldDucking, 0, 10);
        addBool("mixDuckingSignal", &mixDuckingSignal);
    }
    float amount(int index) const {
        auto it = duckingAmounts.find(index);
        return it == duckingAmounts.end() ? 0.5f : it->second;
    }
    bool active(const In& in, float& target) override {
        bool on = false;
        for (size_t k = 1; k < in.size(); k++)
            if (peakOf(*in[k]) > std::pow(10.f, compressor.thresholdDB / 20)) {
                on = true;
                target = std::min(target, 1 - amount((int)k));
            }
        return on;
    }
    float holdSeconds() const override { return numSecondsToHoldDucking; }
    float attackPerSample(int) const override { return 1; }
    float releasePerSample(int sampleRate) const override { return duckReleaseAmount / sampleRate; }
};

struct MusicDuckingV2 : Ducker {
    float duckingAmount = 0.5f, activationThreshold = 0.1f, attackSeconds = 0.05f, releaseSeconds = 0.5f, holdSeconds_ = 0.5f;
    bool forcedDuckingEnabled = false;
    MusicDuckingV2() {
        addFloat("duckingAmount", &duckingAmount, 0, 1);
        addFloat("activationThreshold", &activationThreshold, 0, 1);
        addFloat("attackSeconds", &attackSeconds, 0, 5);
        addFloat("releaseSeconds", &releaseSeconds, 0, 5);
        addFloat("holdSeconds", &holdSeconds_, 0, 10);
        addBool("forcedDuckingEnabled", &forcedDuckingEnabled);
        addBool("mixDuckingSignal", &mixDuckingSignal);
    }
    bool active(const In& in, float& target) override {
        bool on = forcedDuckingEnabled;
        for (size_t k = 1; k < in.size(); k++) on = on || peakOf(*in[k]) > activationThreshold;
        if (on) target = 1 - duckingAmount;
        return on;
    }
    float holdSeconds() const override { return holdSeconds_; }
    // Attack and release seconds are the time for the gain to cross the whole 0..1 range.
    static float step(float seconds, int sampleRate) { return seconds > 0 ? 1 / (seconds * sampleRate) : 1; }
    float attackPerSample(int sampleRate) const override { return step(attackSeconds, sampleRate); }
    float releasePerSample(int sampleRate) const override { return step(releaseSeconds, sampleRate); }
};

// --- Generate ---

struct WhiteNoiseGenerator : sb::Node {
    std::minstd_rand random{12345};
    std::uniform_real_distribution<float> range{-1, 1};
    WhiteNoiseGenerator() { role = Source; }
    void process(const In&, Out& out, const Context& ctx) override {
        single(out).resize(ctx.channels, ctx.frames);
        for (float& s : out[0].data) s = range(random);
    }
};

struct Silence : sb::Node {
    Silence() { role = Source; }
    void process(const In&, Out& out, const Context& ctx) override { single(out).resize(ctx.channels, ctx.frames); }
};

// A sine at `frequency` through an attack-decay-sustain-release envelope.
struct Synth : sb::Node {
    enum Stage { Idle, Attack, Decay, Sustain, Release } stage = Idle;
    float frequency = 440, attackSeconds = 0.01f, decaySeconds = 0.1f, releaseSeconds = 0.2f, peakLevel = 1, sustainLevel = 0.7f;
    float level = 0, releaseStep = 0;
    double phase = 0;
    Synth() {
        role = Source;
        addFloat("frequency", &frequency, 20, 20000);
        addFloat("attackSeconds", &attackSeconds, 0, 10);
        addFloat("decaySeconds", &decaySeconds, 0, 10);
        addFloat("releaseSeconds", &releaseSeconds, 0, 10);
        addFloat("peakLevel", &peakLevel, 0, 1);
        addFloat("sustainLevel", &sustainLevel, 0, 1);
    }
    void trigger() { stage = Attack; }
    void release() { stage = Release, releaseStep = 0; }
    void nextLevel(int sr) {
        if (stage == Attack) {
            level = attackSeconds > 0 ? level + peakLevel / (attackSeconds * sr) : peakLevel;
            if (level >= peakLevel) level = peakLevel, stage = Decay;
        } else if (stage == Decay) {
            level = decaySeconds > 0 ? level - (peakLevel - sustainLevel) / (decaySeconds * sr) : sustainLevel;
            if (level <= sustainLevel) level = sustainLevel, stage = Sustain;
        } else if (stage == Release) {
            if (releaseStep == 0) releaseStep = releaseSeconds > 0 ? level / (releaseSeconds * sr) : level;
            level -= releaseStep;
            if (level <= 0) level = 0, stage = Idle;
        }
    }
    void process(const In&, Out& out, const Context& ctx) override {
        Bus& o = single(out);
        o.resize(ctx.channels, ctx.frames);
        for (int f = 0; f < ctx.frames; f++) {
            nextLevel(ctx.sampleRate);
            float s = level * (float)std::sin(phase);
            phase = std::fmod(phase + 2 * M_PI * frequency / ctx.sampleRate, 2 * M_PI);
            for (int c = 0; c < o.channels; c++) o.channel(c)[f] = s;
        }
    }
};

}  // namespace

// --- JNI ---

NODE_INIT(StereoPannerNode, StereoPanner)
NODE_PROP(StereoPannerNode, StereoPanner, jfloat, Pan, pan)

NODE_INIT(ResamplerNode, Resampler)
NODE_PROP(ResamplerNode, Resampler, jint, InputSampleRate, inputSampleRate)
NODE_PROP(ResamplerNode, Resampler, jint, OutputSampleRate, outputSampleRate)

NODE_INIT(MultiChannelToMonoNode, MultiChannelToMono)
NODE_PROP(MultiChannelToMonoNode, MultiChannelToMono, jboolean, Normalize, normalize)

NODE_INIT(MonoToMultiChannelNode, MonoToMultiChannel)

SB_REGISTER(UsageTrackerNode, UsageTracker)
NODE_JNI(void, UsageTrackerNode, init)(JNIEnv* env, jobject thiz, jstring productID) {
    auto* node = new UsageTracker();
    node->productID = sb::str(env, productID);
    sb::bindNode(env, thiz, node, "UsageTrackerNode");
}

NODE_INIT(MixerNode, Mixer)
NODE_INIT(BusSplitterNode, BusSplitter)
NODE_INIT(BusSelectNode, BusSelect)
NODE_PROP(BusSelectNode, BusSelect, jint, SelectedBus, selectedBus)
NODE_INIT(BusSwitchNode, BusSwitch)
NODE_PROP(BusSwitchNode, BusSwitch, jint, SelectedBus, selectedBus)
NODE_INIT(ChannelSplitterNode, ChannelSplitter)
NODE_INIT(MonoBusMergerNode, BusMerger)
NODE_INIT(StereoBusMergerNode, StereoBusMerger)

SB_JNI(void, ducking_SimpleDuckingCompressor, init)(JNIEnv* env, jobject thiz) { sb::setHandle(env, thiz, (jlong) new Compressor()); }
SB_JNI(void, ducking_DuckingCompressor, close)(JNIEnv* env, jobject thiz) {
    delete reinterpret_cast<Compressor*>(sb::getHandle(env, thiz));
    sb::setHandle(env, thiz, 0);
}

NODE_INIT(MusicDuckingNode, MusicDucking)
NODE_JNI(jfloat, MusicDuckingNode, getDuckingAmount)(JNIEnv* env, jobject thiz, jint index) { return self<MusicDucking>(env, thiz)->amount(index); }
NODE_JNI(void, MusicDuckingNode, setDuckingAmount)(JNIEnv* env, jobject thiz, jfloat value, jint index) {
    self<MusicDucking>(env, thiz)->duckingAmounts[index] = std::clamp(value, 0.f, 1.f);
}
NODE_JNI(void, MusicDuckingNode, setCompressor)(JNIEnv* env, jobject thiz, jobject compressor) {
    if (auto* c = sb::handle<Compressor>(env, compressor)) self<MusicDucking>(env, thiz)->compressor = *c;
}
NODE_PROP(MusicDuckingNode, MusicDucking, jfloat, DuckReleaseAmount, duckReleaseAmount)
NODE_PROP(MusicDuckingNode, MusicDucking, jfloat, NumSecondsToHoldDucking, numSecondsToHoldDucking)
NODE_PROP(MusicDuckingNode, MusicDucking, jboolean, MixDuckingSignal, mixDuckingSignal)

NODE_INIT(MusicDuckingV2Node, MusicDuckingV2)
NODE_PROP(MusicDuckingV2Node, MusicDuckingV2, jfloat, DuckingAmount, duckingAmount)
NODE_PROP(MusicDuckingV2Node, MusicDuckingV2, jfloat, ActivationThreshold, activationThreshold)
NODE_PROP(MusicDuckingV2Node, MusicDuckingV2, jfloat, AttackSeconds, attackSeconds)
NODE_PROP(MusicDuckingV2Node, MusicDuckingV2, jfloat, ReleaseSeconds, releaseSeconds)
NODE_PROP(MusicDuckingV2Node, MusicDuckingV2, jfloat, HoldSeconds, holdSeconds_)
NODE_PROP(MusicDuckingV2Node, MusicDuckingV2, jboolean, ForcedDuckingEnabled, forcedDuckingEnabled)
NODE_PROP(MusicDuckingV2Node, MusicDuckingV2, jboolean, MixDuckingSignal, mixDuckingSignal)

NODE_INIT(WhiteNoiseGeneratorNode, WhiteNoiseGenerator)
NODE_INIT(SilenceNode, Silence)

NODE_INIT(SynthNode, Synth)
NODE_PROP(SynthNode, Synth, jfloat, Frequency, frequency)
NODE_PROP(SynthNode, Synth, jfloat, AttackSeconds, attackSeconds)
NODE_PROP(SynthNode, Synth, jfloat, DecaySeconds, decaySeconds)
NODE_PROP(SynthNode, Synth, jfloat, ReleaseSeconds, releaseSeconds)
NODE_PROP(SynthNode, Synth, jfloat, PeakLevel, peakLevel)
NODE_PROP(SynthNode, Synth, jfloat, SustainLevel, sustainLevel)
NODE_JNI(void, SynthNode, triggerSynth)(JNIEnv* env, jobject thiz) { self<Synth>(env, thiz)->trigger(); }
NODE_JNI(void, SynthNode, releaseSynth)(JNIEnv* env, jobject thiz) { self<Synth>(env, thiz)->release(); }
