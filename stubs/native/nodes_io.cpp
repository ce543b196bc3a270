// Stand-in for the SDK's native library: the nodes that play, record, meter and nest audio, the
// player's buffer queue and the offline renderer, with their JNI functions.
#include "nodes.h"

#include <deque>
#include <memory>
#include <utility>

namespace {

using sb::Bus;
using sb::Context;

// --- Play ---

struct BufferQueue {
    int sampleRate = 48000, channels = 2;
    std::deque<Bus> buffers;
    double position = 0;  // in the front buffer
};

struct Player : sb::Node {
    Bus audio;
    int sourceSampleRate = 0, numberOfChannels = 2;
    double frame = 0, startPosition = 0, endPosition = 0;  // frame in the audio; positions in seconds
    bool playing = false, looping = false;
    BufferQueue* queue = nullptr;
    Player() {
        role = Source;
        addBool("isPlaying", &playing);
        addBool("isLoopingEnabled", &looping);
        addInt("numberOfChannels", &numberOfChannels, 1, 8);
    }
    double duration() const { return sourceSampleRate ? (double)audio.frames / sourceSampleRate : 0; }
    bool take(bool decoded, Bus& bus, int rate) {
        if (!decoded || bus.channels == 0) return false;
        playing = false;
        audio = std::move(bus);
        sourceSampleRate = rate;
        numberOfChannels = audio.channels;
        frame = startPosition = 0;
        endPosition = duration();
        queue = nullptr;
        return true;
    }
    void play() {
        if (!queue && (frame < startPosition * sourceSampleRate || frame >= endPosition * sourceSampleRate)) frame = startPosition * sourceSampleRate;
        playing = true;
    }
    void stop() {
        playing = false;
        frame = startPosition * sourceSampleRate;
    }
    void process(const In&, Out& out, const Context& ctx) override {
        Bus& o = single(out);
        o.resize(numberOfChannels, ctx.frames);
        if (!playing) return;
        if (queue) return fromQueue(o, ctx);
        double step = (double)sourceSampleRate / ctx.sampleRate, start = startPosition * sourceSampleRate;
        double end = std::min(endPosition * sourceSampleRate, (double)audio.frames);
        for (int f = 0; f < ctx.frames; f++) {
            if (frame >= end) {
                if (!looping || end <= start) return stop();
                frame = start + (frame - end);
            }
            int i = (int)frame, j = std::min(i + 1, audio.frames - 1);
            float t = (float)(frame - i);
            for (int c = 0; c < o.channels; c++) {
                const float* x = audio.channel(c % audio.channels);
                o.channel(c)[f] = x[i] + (x[j] - x[i]) * t;
            }
            frame += step;
        }
        if (frame >= end && !looping) stop();
    }
    // Plays the queued buffers in order, dropping each once played.
    void fromQueue(Bus& o, const Context& ctx) {
        auto& q = queue->buffers;
        for (int f = 0; f < ctx.frames; f++, queue->position += (double)queue->sampleRate / ctx.sampleRate) {
            while (!q.empty() && queue->position >= q.front().frames) queue->position -= q.front().frames, q.pop_front();
            if (q.empty()) return;
            for (int c = 0; c < o.channels && q.front().channels > 0; c++)
                o.channel(c)[f] = q.front().channel(c % q.front().channels)[(int)queue->position];
        }
    }
};

// --- Record and meter ---

struct Recorder : sb::Node {
    int sampleRate = 48000, numberOfChannels = 2, inputSampleRate = 48000;
    bool recording = false, realtime = false;
    std::vector<std::vector<float>> kept;
    Bus scratch;
    Recorder() {
        role = Sink;
        addBool("isRecording", &recording);
        addBool("isRealtime", &realtime);
    }
    void process(const In& in, Out&, const Context& ctx) override {
        if (!recording) return;
        const Bus& i = input(in, scratch, ctx);
        kept.resize(numberOfChannels);
        inputSampleRate = ctx.sampleRate;
        for (int c = 0; c < numberOfChannels && i.channels > 0; c++)
            kept[c].insert(kept[c].end(), i.channel(c % i.channels), i.channel(c % i.channels) + i.frames);
    }
    // Writes what was kept at the recorder's sample rate and channel count; false when nothing was.
    bool stop(const std::string& path, int codec) {
        recording = false;
        if (kept.empty() || kept[0].empty()) return false;
        Bus all, resampled;
        all.resize(numberOfChannels, (int)kept[0].size());
        for (int c = 0; c < numberOfChannels; c++) std::copy(kept[c].begin(), kept[c].end(), all.channel(c));
        kept.clear();
        sb::resample(all, inputSampleRate, resampled, sampleRate);
        return sb::writeFile(path, codec, sampleRate, resampled);
    }
};

float dBFS(float amplitude) { return amplitude > 0 ? std::max(-100.f, 20 * std::log10(amplitude)) : -100.f; }

// level follows each block's peak, smoothed with the time constant smoothingDurationMs.
struct VUMeter : sb::Node {
    float smoothingDurationMs = 100, level = 0, peak = 0;
    Bus scratch;
    VUMeter() {
        role = Sink;
        addFloat("smoothingDurationMs", &smoothingDurationMs, 0, 5000);
    }
    void process(const In& in, Out&, const Context& ctx) override {
        const Bus& i = input(in, scratch, ctx);
        float blockPeak = peakOf(i);
        peak = std::max(peak, blockPeak);
        double blockMs = 1000.0 * i.frames / ctx.sampleRate;
        level += (blockPeak - level) * (smoothingDurationMs > 0 ? (float)(1 - std::exp(-blockMs / smoothingDurationMs)) : 1);
    }
    float readPeak() { return std::exchange(peak, 0.f); }
};

struct Discard : sb::Node {
    Discard() { role = Sink; }
    void process(const In&, Out&, const Context&) override {}
};

// The last `seconds` of audio, in a ring per channel.
struct Kept {
    int seconds, sampleRate = 48000;
    std::vector<std::vector<float>> ring;
    size_t next = 0, count = 0;
    explicit Kept(int s) : seconds(std::max(1, s)) {}
    void push(const Bus& b, int rate) {
        size_t capacity = (size_t)seconds * rate;
        if ((int)ring.size() != b.channels || rate != sampleRate) ring.assign(b.channels, std::vector<float>(capacity)), next = count = 0;
        sampleRate = rate;
        for (int f = 0; f < b.frames; f++, next = (next + 1) % capacity, count = std::min(count + 1, capacity))
            for (int c = 0; c < b.channels; c++) ring[c][next] = b.channel(c)[f];
    }
    bool write(const std::string& path, int codec) const {
        if (count == 0) return false;
        Bus b;
        b.resize((int)ring.size(), (int)count);
        size_t capacity = ring[0].size(), first = (next + capacity - count) % capacity;
        for (int c = 0; c < b.channels; c++)
            for (size_t f = 0; f < count; f++) b.channel(c)[f] = ring[c][(first + f) % capacity];
        return sb::writeFile(path, codec, sampleRate, b);
    }
};

// Passes audio through and keeps the last seconds of it (a DiagnosticRecorderNode tap).
struct Tap : sb::Node {
    std::shared_ptr<Kept> kept;
    Bus scratch;
    explicit Tap(int seconds = 30) : kept(std::make_shared<Kept>(seconds)) {}
    void process(const In& in, Out& out, const Context& ctx) override {
        single(out) = input(in, scratch, ctx);
        kept->push(out[0], ctx.sampleRate);
    }
};

struct DiagnosticRecorder : Tap {
    std::vector<std::pair<std::string, std::shared_ptr<Kept>>> taps;
    using Tap::Tap;
    // dump writes the node's audio to `path` and each tap's to `path` with "_<tap name>" put before
    // the extension ("rec.wav" and tap "mic" give "rec_mic.wav"); taps that kept nothing are skipped.
    bool dump(const std::string& path, int codec) {
        bool written = kept->write(path, codec);
        size_t dot = path.find_last_of('.'), slash = path.find_last_of('/');
        if (dot == std::string::npos || (slash != std::string::npos && dot < slash)) dot = path.size();
        for (auto& tap : taps)
            if (tap.second->count > 0) written = tap.second->write(path.substr(0, dot) + "_" + tap.first + path.substr(dot), codec) && written;
        return written;
    }
};

// --- Nest ---

// Runs its audio through the Kotlin AudioGraph given by setAudioGraph (started when first used).
template <sb::Node::Role R>
struct Subgraph : sb::Node {
    sb::Graph* graph = nullptr;
    Bus scratch, sinkOutput;
    Subgraph() { role = R; }
    void process(const In& in, Out& out, const Context& ctx) override {
        Bus& o = R == Sink ? sinkOutput : single(out);
        o.resize(ctx.channels, ctx.frames);
        if (graph == nullptr || (!graph->started && !graph->start())) return;
        graph->process(R == Source ? nullptr : &input(in, scratch, ctx), o, ctx);
    }
};
using SubgraphProcessor = Subgraph<sb::Node::Processor>;
using SubgraphSource = Subgraph<sb::Node::Source>;
using SubgraphSink = Subgraph<sb::Node::Sink>;

// Runs an inner node at internalSampleRate: each block has as many inner frames as that rate
// gives (the fraction carried over), resampled linearly to or from the graph's block.
struct Resampled : sb::Node {
    sb::Node* inner = nullptr;
    int internalSampleRate = 48000;
    double carried = 0;
    bool innerStarted = false;
    Bus scratch, resampled;
    Out innerOut{1};
    explicit Resampled(Role r) {
        role = r;
        addInt("internalSampleRate", &internalSampleRate, 8000, 192000, true);
    }
    void start(const Context&) override { innerStarted = false, carried = 0; }
    Context innerContext(const Context& ctx, int channels) {
        carried += (double)ctx.frames * internalSampleRate / ctx.sampleRate;
        Context ic{internalSampleRate, channels, std::max(1, (int)carried)};
        carried -= ic.frames;
        if (!innerStarted) inner->start(ic), innerStarted = true;
        innerOut[0].resize(channels, ic.frames);  // sized as a graph sizes a node's output
        return ic;
    }
};

struct ResampledSource : Resampled {
    ResampledSource() : Resampled(Source) {}
    void process(const In&, Out& out, const Context& ctx) override {
        Bus& o = single(out);
        if (inner == nullptr) return o.resize(ctx.channels, ctx.frames);
        inner->process({}, innerOut, innerContext(ctx, ctx.channels));
        sb::resample(innerOut[0], innerOut[0].frames, o, ctx.frames);
    }
};

struct ResampledSink : Resampled {
    ResampledSink() : Resampled(Sink) {}
    void process(const In& in, Out&, const Context& ctx) override {
        if (inner == nullptr) return;
        const Bus& i = input(in, scratch, ctx);
        Context ic = innerContext(ctx, i.channels);
        sb::resample(i, i.frames, resampled, ic.frames);
        inner->process({&resampled}, innerOut, ic);
    }
};

// --- Render ---

struct Renderer {
    int sampleRate = 48000;
    double maxSeconds = 10;
    // Runs the graph with silent input for maxSeconds (or until every player in it has stopped)
    // and writes the output node's audio.
    void render(sb::Graph& graph, const std::string& path, int codec) {
        bool wasStarted = graph.started;
        if (!wasStarted && !graph.start()) return;
        std::vector<Player*> players;
        for (sb::Node* n : graph.nodes)
            if (auto* p = dynamic_cast<Player*>(n)) players.push_back(p);
        Context ctx{sampleRate, graph.maxChannels, 0};
        int block = graph.bufferSize > 0 ? graph.bufferSize : graph.maxFrames > 0 ? std::min(graph.maxFrames, 512) : 512;
        long long total = std::llround(maxSeconds * sampleRate), done = 0;
        std::vector<std::vector<float>> rendered(ctx.channels);
        Bus out;
        while (done < total) {
            ctx.frames = (int)std::min<long long>(block, total - done);
            out.resize(ctx.channels, ctx.frames);
            graph.process(nullptr, out, ctx);
            for (int c = 0; c < ctx.channels; c++) rendered[c].insert(rendered[c].end(), out.channel(c), out.channel(c) + ctx.frames);
            done += ctx.frames;
            if (!players.empty() && std::none_of(players.begin(), players.end(), [](Player* p) { return p->playing; })) break;
        }
        if (!wasStarted) graph.stop();
        out.resize(ctx.channels, (int)done);
        for (int c = 0; c < ctx.channels; c++) std::copy(rendered[c].begin(), rendered[c].end(), out.channel(c));
        sb::writeFile(path, codec, sampleRate, out);
    }
};

}  // namespace

// --- JNI ---

#define PLAYER(RT, METHOD) NODE_JNI(RT, AudioPlayerNode, METHOD)
NODE_INIT(AudioPlayerNode, Player)
PLAYER(jboolean, streamPath)(JNIEnv* env, jobject thiz, jstring path, jint) {
    Bus bus;
    int rate = 0;
    bool decoded = sb::readFile(sb::str(env, path), bus, rate);
    return self<Player>(env, thiz)->take(decoded, bus, rate);
}
PLAYER(jboolean, loadPath)(JNIEnv* env, jobject thiz, jstring path, jint codec) {
    return Java_com_talrolio_switchboard_sdk_audiographnodes_AudioPlayerNode_streamPath(env, thiz, path, codec);
}
PLAYER(jboolean, loadArray)(JNIEnv* env, jobject thiz, jbyteArray array, jint) {
    std::vector<char> bytes(env->GetArrayLength(array));
    env->GetByteArrayRegion(array, 0, (jsize)bytes.size(), (jbyte*)bytes.data());
    Bus bus;
    int rate = 0;
    bool decoded = sb::readMemory(bytes, bus, rate);
    return self<Player>(env, thiz)->take(decoded, bus, rate);
}
PLAYER(jboolean, loadBuffer)(JNIEnv* env, jobject thiz, jobject buffer) {
    auto* b = sb::handle<sb::Buffer>(env, buffer);
    Bus bus;
    if (b) b->toBus(bus);
    return self<Player>(env, thiz)->take(b != nullptr, bus, b ? b->sampleRate : 0);
}
PLAYER(void, setSource)(JNIEnv* env, jobject thiz, jobject source) {
    Player* p = self<Player>(env, thiz);
    p->queue = sb::handle<BufferQueue>(env, source);
    if (p->queue) p->sourceSampleRate = p->queue->sampleRate, p->numberOfChannels = p->queue->channels;
}
PLAYER(void, play)(JNIEnv* env, jobject thiz) { self<Player>(env, thiz)->play(); }
PLAYER(void, pause)(JNIEnv* env, jobject thiz) { self<Player>(env, thiz)->playing = false; }
PLAYER(void, stop)(JNIEnv* env, jobject thiz) { self<Player>(env, thiz)->stop(); }
PLAYER(jboolean, isPlaying)(JNIEnv* env, jobject thiz) { return self<Player>(env, thiz)->playing; }
PLAYER(jboolean, isLoopingEnabled)(JNIEnv* env, jobject thiz) { return self<Player>(env, thiz)->looping; }
PLAYER(void, setLoopingEnabled)(JNIEnv* env, jobject thiz, jboolean v) { self<Player>(env, thiz)->looping = v; }
NODE_PROP(AudioPlayerNode, Player, jint, NumberOfChannels, numberOfChannels)
PLAYER(jdouble, getPosition)(JNIEnv* env, jobject thiz) {
    Player* p = self<Player>(env, thiz);
    return p->sourceSampleRate ? p->frame / p->sourceSampleRate : 0;
}
PLAYER(void, setPosition)(JNIEnv* env, jobject thiz, jdouble seconds) {
    Player* p = self<Player>(env, thiz);
    p->frame = std::clamp(seconds, 0.0, p->duration()) * p->sourceSampleRate;
}
NODE_PROP(AudioPlayerNode, Player, jdouble, StartPosition, startPosition)
NODE_PROP(AudioPlayerNode, Player, jdouble, EndPosition, endPosition)
PLAYER(jdouble, getDuration)(JNIEnv* env, jobject thiz) { return self<Player>(env, thiz)->duration(); }
PLAYER(jint, getSourceSampleRate)(JNIEnv* env, jobject thiz) { return self<Player>(env, thiz)->sourceSampleRate; }

#define QUEUE(RT, METHOD) NODE_JNI(RT, AudioPlayerBufferQueueSource, METHOD)
QUEUE(void, init)(JNIEnv* env, jobject thiz, jint sampleRate, jint channels) {
    sb::setHandle(env, thiz, (jlong) new BufferQueue{sampleRate, channels});
}
QUEUE(void, enqueue)(JNIEnv* env, jobject thiz, jobject buffer) {
    auto* b = sb::handle<sb::Buffer>(env, buffer);
    if (b == nullptr) return;
    Bus bus;
    b->toBus(bus);
    sb::handle<BufferQueue>(env, thiz)->buffers.push_back(std::move(bus));
}
QUEUE(void, close)(JNIEnv* env, jobject thiz) {
    delete sb::handle<BufferQueue>(env, thiz);
    sb::setHandle(env, thiz, 0);
}

SB_REGISTER(RecorderNode, Recorder)
NODE_JNI(void, RecorderNode, init)(JNIEnv* env, jobject thiz, jint sampleRate, jint channels) {
    auto* r = new Recorder();
    r->sampleRate = sampleRate, r->numberOfChannels = std::max(1, (int)channels);
    sb::bindNode(env, thiz, r, "RecorderNode");
}
NODE_JNI(void, RecorderNode, start)(JNIEnv* env, jobject thiz) {
    Recorder* r = self<Recorder>(env, thiz);
    r->kept.clear();
    r->recording = true;
}
NODE_JNI(jboolean, RecorderNode, stop)(JNIEnv* env, jobject thiz, jstring path, jint codec) {
    return self<Recorder>(env, thiz)->stop(sb::str(env, path), codec);
}
NODE_JNI(jboolean, RecorderNode, isRecording)(JNIEnv* env, jobject thiz) { return self<Recorder>(env, thiz)->recording; }
NODE_JNI(jboolean, RecorderNode, isRealtime)(JNIEnv* env, jobject thiz) { return self<Recorder>(env, thiz)->realtime; }
NODE_JNI(void, RecorderNode, setRealtime)(JNIEnv* env, jobject thiz, jboolean v) { self<Recorder>(env, thiz)->realtime = v; }

NODE_INIT(VUMeterNode, VUMeter)
NODE_PROP(VUMeterNode, VUMeter, jfloat, SmoothingDurationMs, smoothingDurationMs)
NODE_JNI(jfloat, VUMeterNode, getLevel)(JNIEnv* env, jobject thiz) { return self<VUMeter>(env, thiz)->level; }
NODE_JNI(jfloat, VUMeterNode, getLevelDBFS)(JNIEnv* env, jobject thiz) { return dBFS(self<VUMeter>(env, thiz)->level); }
NODE_JNI(jfloat, VUMeterNode, getPeak)(JNIEnv* env, jobject thiz) { return self<VUMeter>(env, thiz)->readPeak(); }
NODE_JNI(jfloat, VUMeterNode, getPeakDBFS)(JNIEnv* env, jobject thiz) { return dBFS(self<VUMeter>(env, thiz)->peak); }

NODE_INIT(DiscardNode, Discard)

SB_REGISTER(DiagnosticRecorderNode, DiagnosticRecorder)
NODE_JNI(void, DiagnosticRecorderNode, init)(JNIEnv* env, jobject thiz, jint sampleSeconds) {
    sb::bindNode(env, thiz, new DiagnosticRecorder(sampleSeconds), "DiagnosticRecorderNode");
}
NODE_JNI(jboolean, DiagnosticRecorderNode, dump)(JNIEnv* env, jobject thiz, jstring path, jint codec) {
    return self<DiagnosticRecorder>(env, thiz)->dump(sb::str(env, path), codec);
}
NODE_JNI(jobject, DiagnosticRecorderNode, createTap)(JNIEnv* env, jobject thiz, jstring name) {
    DiagnosticRecorder* recorder = self<DiagnosticRecorder>(env, thiz);
    jobject node = env->AllocObject(env->FindClass("com/talrolio/switchboard/sdk/audiograph/AudioProcessorNode"));
    auto* tap = new Tap(recorder->kept->seconds);
    recorder->taps.emplace_back(sb::str(env, name), tap->kept);
    sb::bindNode(env, node, tap, "AudioProcessorNode");
    tap->name = sb::str(env, name);
    return node;
}

#define SUBGRAPH(CLASS, IMPL) \
    NODE_INIT(CLASS, IMPL) \
    NODE_JNI(void, CLASS, setAudioGraph)(JNIEnv* env, jobject thiz, jobject graph) { self<IMPL>(env, thiz)->graph = sb::handle<sb::Graph>(env, graph); }
SUBGRAPH(SubgraphProcessorNode, SubgraphProcessor)
SUBGRAPH(SubgraphSourceNode, SubgraphSource)
SUBGRAPH(SubgraphSinkNode, SubgraphSink)

#define RESAMPLED(CLASS, IMPL, SETTER) \
    NODE_INIT(CLASS, IMPL) \
    NODE_PROP(CLASS, IMPL, jlong, InternalSampleRate, internalSampleRate) \
    NODE_JNI(void, CLASS, SETTER)(JNIEnv* env, jobject thiz, jobject node) { \
        IMPL* n = self<IMPL>(env, thiz); \
        n->inner = sb::handle<sb::Node>(env, node), n->innerStarted = false; \
    }
RESAMPLED(ResampledSourceNode, ResampledSource, setSourceNode)
RESAMPLED(ResampledSinkNode, ResampledSink, setSinkNode)

#define RENDERER(RT, METHOD) SB_JNI(RT, audiograph_OfflineGraphRenderer, METHOD)
RENDERER(void, init)(JNIEnv* env, jobject thiz) { sb::setHandle(env, thiz, (jlong) new Renderer()); }
RENDERER(void, close)(JNIEnv* env, jobject thiz) {
    delete sb::handle<Renderer>(env, thiz);
    sb::setHandle(env, thiz, 0);
}
RENDERER(void, setSampleRate)(JNIEnv* env, jobject thiz, jint rate) { sb::handle<Renderer>(env, thiz)->sampleRate = rate; }
RENDERER(void, setMaxNumberOfSecondsToRender)(JNIEnv* env, jobject thiz, jdouble seconds) { sb::handle<Renderer>(env, thiz)->maxSeconds = seconds; }
RENDERER(void, processGraph)(JNIEnv* env, jobject thiz, jobject graph, jstring path, jobject codec) {
    auto* g = sb::handle<sb::Graph>(env, graph);
    jint codecValue = env->CallIntMethod(codec, env->GetMethodID(env->GetObjectClass(codec), "getValue", "()I"));
    if (g) sb::handle<Renderer>(env, thiz)->render(*g, sb::str(env, path), codecValue);
}
