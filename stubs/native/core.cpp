// Stand-in for the SDK's native library (libSwitchboardSDK.so): the real engine can't be had, so
// this plain C++ version holds the SDK setup, audio data/buffers/buses, graphs (built in code or
// from JSON), node names and parameters, sample conversions and the logger.
#include "sb.h"

#include <nlohmann/json.hpp>

#include <algorithm>
#include <cmath>
#include <cstdio>
#include <cstring>
#include <map>
#include <set>

#define JNI(cls, ret, m) SB_JNI(ret, cls, m)
#define PKG "com/talrolio/switchboard/sdk/"

using nlohmann::json;

namespace sb {

void Bus::resize(int numberOfChannels, int numberOfFrames) {
    channels = numberOfChannels;
    frames = numberOfFrames;
    data.assign((size_t)channels * frames, 0.f);
}

float& Buffer::at(int c, int i) {
    return data->samples[interleaved ? (size_t)i * channels + c : (size_t)c * data->frames + i];
}

void Buffer::toBus(Bus& bus) {
    bus.resize(channels, frames);
    for (int c = 0; c < channels; c++)
        for (int i = 0; i < frames; i++) bus.channel(c)[i] = at(c, i);
}

void Buffer::fromBus(const Bus& bus) {
    for (int c = 0; c < channels; c++)
        for (int i = 0; i < frames; i++) at(c, i) = c < bus.channels && i < bus.frames ? bus.channel(c)[i] : 0.f;
}

void mix(const std::vector<const Bus*>& inputs, Bus& out, int channels, int frames) {
    if (!inputs.empty()) channels = frames = 0;
    for (const Bus* b : inputs) channels = std::max(channels, b->channels), frames = std::max(frames, b->frames);
    out.resize(channels, frames);
    for (const Bus* b : inputs)
        for (int c = 0; c < b->channels; c++)
            for (int i = 0; i < b->frames; i++) out.channel(c)[i] += b->channel(c)[i];
}

void Node::addFloat(const std::string& n, float* v, float mn, float mx) {
    parameters.push_back({Parameter::Float, n, mn, mx, [v] { return *v; }, [v](float x) { *v = x; }});
}

void Node::addInt(const std::string& n, int* v, int mn, int mx, bool isUnsigned) {
    parameters.push_back({isUnsigned ? Parameter::UInt : Parameter::Int, n, (float)mn, (float)mx,
                          [v] { return (float)*v; }, [v](float x) { *v = (int)std::lround(x); }});
}

void Node::addBool(const std::string& n, bool* v) {
    parameters.push_back({Parameter::Bool, n, 0, 1, [v] { return *v ? 1.f : 0.f; }, [v](float x) { *v = x != 0; }});
}

bool Graph::contains(Node* n) const { return n && std::find(nodes.begin(), nodes.end(), n) != nodes.end(); }

bool Graph::start() {
    for (Node* n : nodes) n->start(Context{sampleRate, maxChannels, maxFrames});
    return started = true;
}

void Graph::stop() { started = false; }

void Graph::process(const Bus* in, Bus& out, const Context& ctx) {
    std::map<Node*, std::vector<Bus>> outs;  // filled in topological order
    Bus silence;
    silence.resize(ctx.channels, ctx.frames);
    out.resize(ctx.channels, ctx.frames);
    for (bool progress = true; progress;) {
        progress = false;
        for (Node* n : nodes) {
            if (outs.count(n)) continue;
            std::vector<const Bus*> inputs;
            bool ready = true;
            for (size_t j = 0; j < connections.size() && ready; j++) {
                Node* s = connections[j].first;
                if (connections[j].second != n) continue;
                auto it = outs.find(s);
                if (!(ready = it != outs.end())) break;
                size_t k = 0;  // the k-th connection out of s takes its output k
                for (size_t i = 0; i < j && s->outputPerDestination(); i++) k += connections[i].first == s;
                inputs.push_back(k < it->second.size() ? &it->second[k] : &silence);
            }
            if (!ready) continue;
            size_t count = 0;
            for (auto& c : connections) count += n->outputPerDestination() && c.first == n;
            auto& o = outs[n];
            o.resize(std::max<size_t>(count, 1));
            for (Bus& b : o) b.resize(ctx.channels, ctx.frames);
            if (n == input) {
                if (in) o[0] = *in;
            } else if (n == output) {
                Bus sum;
                mix(inputs, sum, ctx.channels, ctx.frames);
                for (int c = 0; c < std::min(sum.channels, out.channels); c++)
                    std::copy_n(sum.channel(c), std::min(sum.frames, out.frames), out.channel(c));
            } else {
                n->process(inputs, o, ctx);
            }
            progress = true;
        }
    }
}

jlong getHandle(JNIEnv* env, jobject obj) {
    return env->GetLongField(obj, env->GetFieldID(env->GetObjectClass(obj), "nativeHandle", "J"));
}

void setHandle(JNIEnv* env, jobject obj, jlong h) {
    env->SetLongField(obj, env->GetFieldID(env->GetObjectClass(obj), "nativeHandle", "J"), h);
}

std::string str(JNIEnv* env, jstring s) {
    if (!s) return "";
    const char* c = env->GetStringUTFChars(s, nullptr);
    std::string r(c);
    env->ReleaseStringUTFChars(s, c);
    return r;
}

namespace {

// "MusicDuckingV2Node" -> "Music Ducking V2", "VUMeterNode" -> "VU Meter", "Switchboard.GraphInput" -> "Graph Input".
std::string displayNameOf(std::string t) {
    t = t.substr(t.rfind('.') + 1);
    if (t.size() > 4 && t.compare(t.size() - 4, 4, "Node") == 0) t.resize(t.size() - 4);
    std::string r;
    for (size_t i = 0; i < t.size(); i++) {
        if (i && isupper(t[i]) && (!isupper(t[i - 1]) || (i + 1 < t.size() && islower(t[i + 1])))) r += ' ';
        r += t[i];
    }
    return r;
}

void describe(Node* n, const std::string& type) {
    n->type = type;
    if (n->name.empty()) n->name = type;
    n->displayName = displayNameOf(type);
}

std::map<std::string, std::function<Node*()>>& registry() {
    static std::map<std::string, std::function<Node*()>> r;
    return r;
}

std::set<Node*> graphOwned;  // nodes a graph frees on close (its own input/output and JSON-made ones)

struct IONode : Node {
    IONode(Role r, const char* t) { role = r, describe(this, t); }
    void process(const std::vector<const Bus*>&, std::vector<Bus>&, const Context&) override {}
};

}  // namespace

void bindNode(JNIEnv* env, jobject obj, Node* node, const std::string& type) {
    if (node->javaObject) env->DeleteWeakGlobalRef(node->javaObject);
    node->javaObject = env->NewWeakGlobalRef(obj);
    describe(node, type);
    setHandle(env, obj, (jlong)node);
}

Node* createNode(const std::string& type) {
    auto it = registry().find(type);
    if (it == registry().end()) return nullptr;
    Node* n = it->second();
    describe(n, type);
    return n;
}

bool registerNodeType(const std::string& type, std::function<Node*()> factory) {
    registry()[type] = std::move(factory);
    return true;
}

}  // namespace sb

using namespace sb;

namespace {

const int kMaxFrames = 4096;  // the stand-in's maxNumberOfFrames
std::string appID, appSecret, apiURL, tempDir;
thread_local Graph* pendingGraph = nullptr;  // made by parseJSON, taken by the AudioGraph() constructor

void unbind(JNIEnv* env, Node* n) {
    if (!n->javaObject) return;
    if (jobject o = env->NewLocalRef(n->javaObject)) setHandle(env, o, 0);
    env->DeleteWeakGlobalRef(n->javaObject);
    n->javaObject = nullptr;
}

Graph* newGraph(int channels, int frames, int sampleRate, int bufferSize) {
    auto* g = new Graph;
    g->maxChannels = channels, g->maxFrames = frames, g->sampleRate = sampleRate, g->bufferSize = bufferSize;
    g->input = new IONode(Node::Source, "Switchboard.GraphInput");
    g->output = new IONode(Node::Sink, "Switchboard.GraphOutput");
    g->nodes = g->owned = {g->input, g->output};
    graphOwned.insert(g->owned.begin(), g->owned.end());
    return g;
}

void freeGraph(JNIEnv* env, Graph* g) {
    for (Node* n : g->owned) unbind(env, n), graphOwned.erase(n), delete n;
    delete g;
}

// JSON graph config (the stand-in's own format; every key optional):
// {"maxNumberOfChannels": 2, "maxNumberOfFrames": 4096, "sampleRate": 48000, "bufferSize": 4096,
//  "nodes": [{"id": "gain", "type": "GainNode", "gain": 0.5}],
//  "connections": [{"source": "inputNode", "destination": "gain"}, {"source": "gain", "destination": "outputNode"}]}
// A node's type is its Kotlin class's simple name and its other keys are starting parameter values by
// name; "inputNode" and "outputNode" name the graph's own nodes. Unreadable JSON, an unknown type or an
// unknown id gives nullptr.
Graph* parseGraph(JNIEnv* env, const std::string& text) {
    json j = json::parse(text, nullptr, false);
    if (!j.is_object()) return nullptr;
    Graph* g = nullptr;
    try {
        int frames = j.value("maxNumberOfFrames", kMaxFrames);
        g = newGraph(j.value("maxNumberOfChannels", 2), frames, j.value("sampleRate", 48000), j.value("bufferSize", frames));
        std::map<std::string, Node*> ids{{"inputNode", g->input}, {"outputNode", g->output}};
        for (auto& jn : j.value("nodes", json::array())) {
            Node* n = createNode(jn.at("type").get<std::string>());
            if (!n) throw std::invalid_argument("unknown node type");
            g->nodes.push_back(n), g->owned.push_back(n), graphOwned.insert(n);
            n->name = jn.value("id", n->type);
            ids[n->name] = n;
            for (auto& p : n->parameters)
                if (jn.contains(p.name)) p.set(jn[p.name].get<float>());
        }
        for (auto& c : j.value("connections", json::array()))
            g->connections.emplace_back(ids.at(c.at("source").get<std::string>()), ids.at(c.at("destination").get<std::string>()));
        return g;
    } catch (const std::exception&) {
        if (g) freeGraph(env, g);
        return nullptr;
    }
}

// One block through a started graph from/to AudioBuffers (either may be null).
bool runBlock(Graph* g, Buffer* in, Buffer* out) {
    Buffer* ref = out ? out : in;
    Context ctx{ref ? ref->sampleRate : g->sampleRate, out ? out->channels : g->maxChannels, ref ? ref->frames : g->bufferSize};
    if (!g->started || ctx.frames > g->maxFrames) return false;
    Bus inBus, outBus;
    if (in) in->toBus(inBus);
    g->process(in ? &inBus : nullptr, outBus, ctx);
    if (out) out->fromBus(outBus);
    return true;
}

int capacity(Buffer* b) {  // frames the data holds for this view
    return b->interleaved ? b->data->channels * b->data->frames / std::max(b->channels, 1) : b->data->frames;
}

// k-th sample in the buffer's own order (interleaved frames, or channel after channel).
float& sampleAt(Buffer* b, long k) {
    return b->interleaved ? b->at(k % b->channels, k / b->channels) : b->at(k / b->frames, k % b->frames);
}

jshort toShort(float v) { return (jshort)std::clamp(std::lround(v * 32768.f), -32768L, 32767L); }

// G.711 mu-law.
jbyte toULaw(jshort pcm) {
    int s = pcm, sign = s < 0 ? 0x80 : 0;
    s = std::min(std::abs(s), 32635) + 0x84;
    int exp = 7;
    for (int m = 0x4000; !(s & m) && exp > 0; m >>= 1) exp--;
    return (jbyte) ~(sign | exp << 4 | ((s >> (exp + 3)) & 0x0F));
}

jshort fromULaw(jbyte b) {
    int u = ~b & 0xFF, exp = (u >> 4) & 7;
    int s = ((((u & 0x0F) << 3) + 0x84) << exp) - 0x84;
    return (jshort)(u & 0x80 ? -s : s);
}

jstring jstr(JNIEnv* env, const std::string& s) { return env->NewStringUTF(s.c_str()); }

void freeBus(JNIEnv* env, JBus* jb) {
    if (jb->javaBuffer) env->DeleteGlobalRef(jb->javaBuffer);
    if (jb->javaBus) env->DeleteGlobalRef(jb->javaBus);
    delete jb;
}

void setGraph(JNIEnv* env, jobject thiz, Graph* g) {
    if (g) setHandle(env, thiz, (jlong)g);
    else env->ThrowNew(env->FindClass("java/lang/IllegalArgumentException"), "unreadable graph config");
}

jboolean connectNodes(JNIEnv* env, jobject thiz, jobject src, jobject dst) {
    auto* g = handle<Graph>(env, thiz);
    Node *s = handle<Node>(env, src), *d = handle<Node>(env, dst);
    if (!g->contains(s) || !g->contains(d)) return false;
    g->connections.emplace_back(s, d);
    return true;
}

float paramGet(JNIEnv* env, jobject thiz) { return handle<Parameter>(env, thiz)->get(); }

void paramSet(JNIEnv* env, jobject thiz, float v) {
    auto* p = handle<Parameter>(env, thiz);
    p->set(std::clamp(v, p->minimum, p->maximum));
}

// Samples of a buffer's first `frames` frames (-1: all that fit in `bytes`), in the buffer's order.
long bufferSamples(JNIEnv* env, Buffer* b, jarray bytes, jint frames) {
    long fit = std::min((long)env->GetArrayLength(bytes) / std::max(b->channels, 1), (long)b->frames);
    return (frames < 0 ? fit : std::min((long)frames, fit)) * b->channels;
}

}  // namespace

// --- SwitchboardSDK ---
JNI(SwitchboardSDK, void, nativeInitializeJVM)(JNIEnv* env, jobject, jstring id, jstring secret, jstring tmp) {
    appID = str(env, id), appSecret = str(env, secret), tempDir = str(env, tmp);
}
JNI(SwitchboardSDK, void, nativeInitializeWithConfigJVM)(JNIEnv* env, jobject, jstring config) {
    json j = json::parse(str(env, config), nullptr, false);
    if (!j.is_object()) return;
    auto get = [&](const char* k, const std::string& d) { return j.contains(k) && j[k].is_string() ? j[k].get<std::string>() : d; };
    appID = get("appID", appID), appSecret = get("appSecret", appSecret), tempDir = get("tempDirPath", tempDir);
    apiURL = get("apiURL", apiURL);
}
JNI(SwitchboardSDK, jstring, getAppID)(JNIEnv* env, jobject) { return jstr(env, appID); }
JNI(SwitchboardSDK, jstring, getAppSecret)(JNIEnv* env, jobject) { return jstr(env, appSecret); }
JNI(SwitchboardSDK, jstring, getAPIUrl)(JNIEnv* env, jobject) { return jstr(env, apiURL); }
JNI(SwitchboardSDK, jstring, getTemporaryDirectoryPath)(JNIEnv* env, jobject) { return jstr(env, tempDir); }
JNI(SwitchboardSDK, void, setTemporaryDirectoryPath)(JNIEnv* env, jobject, jstring p) { tempDir = str(env, p); }
JNI(SwitchboardSDK, jstring, getVersionName)(JNIEnv* env, jobject) { return jstr(env, "1.0.0-stand-in"); }
JNI(SwitchboardSDK, jint, getBuildNumber)(JNIEnv*, jobject) { return 1; }
JNI(SwitchboardSDK, jstring, getBranchName)(JNIEnv* env, jobject) { return jstr(env, "stand-in"); }
JNI(SwitchboardSDK, jstring, getGitCommit)(JNIEnv* env, jobject) { return jstr(env, "stand-in"); }
JNI(SwitchboardSDK, jstring, getBuildDate)(JNIEnv* env, jobject) { return jstr(env, __DATE__); }
JNI(SwitchboardSDK, jint, getMaxNumberOfFrames)(JNIEnv*, jobject) { return kMaxFrames; }

// --- AudioData / AudioBuffer ---
JNI(audiograph_AudioData, void, init)(JNIEnv* env, jobject thiz, jint channels, jint frames) {
    setHandle(env, thiz, (jlong) new Data{channels, frames, std::vector<float>((size_t)channels * frames)});
}
JNI(audiograph_AudioData, void, close)(JNIEnv* env, jobject thiz) {
    delete handle<Data>(env, thiz);
    setHandle(env, thiz, 0);
}

JNI(audiograph_AudioBuffer, void, init)(JNIEnv* env, jobject thiz, jint ch, jint fr, jboolean il, jint sr, jobject data) {
    auto* b = new Buffer{handle<Data>(env, data), ch, fr, (bool)il, sr};
    b->frames = std::min(fr, capacity(b));
    setHandle(env, thiz, (jlong)b);
}
JNI(audiograph_AudioBuffer, void, close)(JNIEnv* env, jobject thiz) {
    delete handle<Buffer>(env, thiz);
    setHandle(env, thiz, 0);
}
JNI(audiograph_AudioBuffer, jfloat, getSample)(JNIEnv* env, jobject thiz, jint c, jint i) { return handle<Buffer>(env, thiz)->at(c, i); }
JNI(audiograph_AudioBuffer, void, setSample)(JNIEnv* env, jobject thiz, jint c, jint i, jfloat v) { handle<Buffer>(env, thiz)->at(c, i) = v; }
JNI(audiograph_AudioBuffer, jlong, copyFromFloatArray)(JNIEnv* env, jobject thiz, jfloatArray a, jint n) {
    auto* b = handle<Buffer>(env, thiz);
    long count = std::min({(long)n, (long)env->GetArrayLength(a), (long)b->channels * b->frames});
    jfloat* p = env->GetFloatArrayElements(a, nullptr);
    for (long k = 0; k < count; k++) sampleAt(b, k) = p[k];
    env->ReleaseFloatArrayElements(a, p, JNI_ABORT);
    return count;
}
JNI(audiograph_AudioBuffer, jlong, copyFromFloatBuffer)(JNIEnv* env, jobject thiz, jobject fb, jint n) {
    auto* b = handle<Buffer>(env, thiz);
    jclass cls = env->GetObjectClass(fb);
    jint pos = env->CallIntMethod(fb, env->GetMethodID(cls, "position", "()I"));
    jint rem = env->CallIntMethod(fb, env->GetMethodID(cls, "remaining", "()I"));
    jmethodID get = env->GetMethodID(cls, "get", "(I)F");
    long count = std::min({(long)n, (long)rem, (long)b->channels * b->frames});
    for (long k = 0; k < count; k++) sampleAt(b, k) = env->CallFloatMethod(fb, get, (jint)(pos + k));
    return count;
}
JNI(audiograph_AudioBuffer, jlong, nativeCopyFromByteArray)(JNIEnv* env, jobject thiz, jbyteArray a, jint n, jstring enc) {
    auto* b = handle<Buffer>(env, thiz);
    bool int16 = str(env, enc) == "PCM_INT16";
    int size = int16 ? 2 : 4;
    long count = std::min((long)std::min(n, env->GetArrayLength(a)) / size, (long)b->channels * b->frames);
    std::vector<jbyte> bytes(count * size);
    env->GetByteArrayRegion(a, 0, (jsize)bytes.size(), bytes.data());
    for (long k = 0; k < count; k++) {
        const auto* p = (const unsigned char*)&bytes[k * size];
        float f;
        if (int16) f = (int16_t)(p[0] | p[1] << 8) / 32768.f;
        else std::memcpy(&f, p, 4);  // little-endian hosts
        sampleAt(b, k) = f;
    }
    return count;
}
JNI(audiograph_AudioBuffer, jbyteArray, nativeGetByteArray)(JNIEnv* env, jobject thiz, jstring enc) {
    auto* b = handle<Buffer>(env, thiz);
    bool int16 = str(env, enc) == "PCM_INT16";
    long count = (long)b->channels * b->frames;
    std::vector<jbyte> bytes(count * (int16 ? 2 : 4));
    for (long k = 0; k < count; k++) {
        if (int16) {
            jshort s = toShort(sampleAt(b, k));
            bytes[2 * k] = (jbyte)(s & 0xFF), bytes[2 * k + 1] = (jbyte)(s >> 8);
        } else {
            std::memcpy(&bytes[4 * k], &sampleAt(b, k), 4);
        }
    }
    jbyteArray r = env->NewByteArray((jsize)bytes.size());
    env->SetByteArrayRegion(r, 0, (jsize)bytes.size(), bytes.data());
    return r;
}
JNI(audiograph_AudioBuffer, jint, getNumberOfChannels)(JNIEnv* env, jobject thiz) { return handle<Buffer>(env, thiz)->channels; }
JNI(audiograph_AudioBuffer, jint, getNumberOfFrames)(JNIEnv* env, jobject thiz) { return handle<Buffer>(env, thiz)->frames; }
JNI(audiograph_AudioBuffer, void, setNumberOfFrames)(JNIEnv* env, jobject thiz, jint n) {
    auto* b = handle<Buffer>(env, thiz);
    b->frames = std::clamp(n, 0, capacity(b));
}
JNI(audiograph_AudioBuffer, jint, getSampleRate)(JNIEnv* env, jobject thiz) { return handle<Buffer>(env, thiz)->sampleRate; }
JNI(audiograph_AudioBuffer, void, setSampleRate)(JNIEnv* env, jobject thiz, jint sr) { handle<Buffer>(env, thiz)->sampleRate = sr; }
JNI(audiograph_AudioBuffer, jboolean, getIsInterleaved)(JNIEnv* env, jobject thiz) { return handle<Buffer>(env, thiz)->interleaved; }

// --- AudioBus / AudioBusList ---
JNI(audiograph_AudioBus, void, init)(JNIEnv* env, jobject thiz, jobject buffer) {
    setHandle(env, thiz, (jlong) new JBus{handle<Buffer>(env, buffer), env->NewGlobalRef(buffer)});
}
JNI(audiograph_AudioBus, void, setBuffer)(JNIEnv* env, jobject thiz, jobject buffer) {
    auto* jb = handle<JBus>(env, thiz);
    if (jb->javaBuffer) env->DeleteGlobalRef(jb->javaBuffer);
    jb->buffer = handle<Buffer>(env, buffer), jb->javaBuffer = env->NewGlobalRef(buffer);
}
JNI(audiograph_AudioBus, jobject, getBuffer)(JNIEnv* env, jobject thiz) { return env->NewLocalRef(handle<JBus>(env, thiz)->javaBuffer); }
JNI(audiograph_AudioBus, void, close)(JNIEnv* env, jobject thiz) {
    freeBus(env, handle<JBus>(env, thiz));
    setHandle(env, thiz, 0);
}

JNI(audiograph_AudioBusList, void, initWithNumberOfBuses)(JNIEnv* env, jobject thiz, jint n) {
    auto* l = new JBusList;
    for (int i = 0; i < n; i++) l->buses.push_back(new JBus);
    l->ownsBuses = true;
    setHandle(env, thiz, (jlong)l);
}
JNI(audiograph_AudioBusList, void, initWithAudioBus)(JNIEnv* env, jobject thiz, jobject bus) {
    auto* jb = handle<JBus>(env, bus);
    if (!jb->javaBus) jb->javaBus = env->NewGlobalRef(bus);
    setHandle(env, thiz, (jlong) new JBusList{{jb}});
}
JNI(audiograph_AudioBusList, jint, getNumberOfBuses)(JNIEnv* env, jobject thiz) { return (jint)handle<JBusList>(env, thiz)->buses.size(); }
JNI(audiograph_AudioBusList, jobject, getBus)(JNIEnv* env, jobject thiz, jint i) {
    JBus* jb = handle<JBusList>(env, thiz)->buses.at(i);
    if (!jb->javaBus) {
        jobject o = env->AllocObject(env->FindClass(PKG "audiograph/AudioBus"));
        setHandle(env, o, (jlong)jb);
        jb->javaBus = env->NewGlobalRef(o);
    }
    return env->NewLocalRef(jb->javaBus);
}
JNI(audiograph_AudioBusList, void, close)(JNIEnv* env, jobject thiz) {
    auto* l = handle<JBusList>(env, thiz);
    for (JBus* jb : l->buses)
        if (l->ownsBuses) freeBus(env, jb);
    delete l;
    setHandle(env, thiz, 0);
}

// --- AudioGraph / AudioGraphFactory ---
JNI(audiograph_AudioGraph, void, initNative)(JNIEnv* env, jobject thiz) {
    setGraph(env, thiz, pendingGraph ? pendingGraph : newGraph(2, kMaxFrames, 48000, kMaxFrames));
    pendingGraph = nullptr;
}
JNI(audiograph_AudioGraph, void, initWithConfigNative)(JNIEnv* env, jobject thiz, jstring config) {
    setGraph(env, thiz, parseGraph(env, str(env, config)));
}
JNI(audiograph_AudioGraph, void, initWithNumberOfChannelsNative)(JNIEnv* env, jobject thiz, jint ch) {
    setGraph(env, thiz, newGraph(ch, kMaxFrames, 48000, kMaxFrames));
}
JNI(audiograph_AudioGraph, void, initWithNumberOfChannelsAndFramesNative)(JNIEnv* env, jobject thiz, jint ch, jint fr) {
    setGraph(env, thiz, newGraph(ch, fr, 48000, fr));
}
JNI(audiograph_AudioGraph, void, initWithAllValuesNative)(JNIEnv* env, jobject thiz, jint ch, jint fr, jint sr, jint bs) {
    setGraph(env, thiz, newGraph(ch, fr, sr, bs));
}
JNI(audiograph_AudioGraph, void, initValuesFromNative)(JNIEnv* env, jobject thiz, jobject in, jobject out) {
    auto* g = handle<Graph>(env, thiz);
    bindNode(env, in, g->input, g->input->type);
    bindNode(env, out, g->output, g->output->type);
}
JNI(audiograph_AudioGraph, void, closeNative)(JNIEnv* env, jobject thiz, jobject, jobject) {
    if (auto* g = handle<Graph>(env, thiz)) freeGraph(env, g);
    setHandle(env, thiz, 0);
}
JNI(audiograph_AudioGraph, jint, getMaxNumberOfChannels)(JNIEnv* env, jobject thiz) { return handle<Graph>(env, thiz)->maxChannels; }
JNI(audiograph_AudioGraph, jint, getMaxNumberOfFrames)(JNIEnv* env, jobject thiz) { return handle<Graph>(env, thiz)->maxFrames; }
JNI(audiograph_AudioGraph, jobject, getNodesNative)(JNIEnv* env, jobject thiz, jobjectArray names) {
    jclass al = env->FindClass("java/util/ArrayList");
    jobject list = env->NewObject(al, env->GetMethodID(al, "<init>", "()V"));
    jmethodID add = env->GetMethodID(al, "add", "(Ljava/lang/Object;)Z");
    for (Node* n : handle<Graph>(env, thiz)->nodes) {
        jobject o = n->javaObject ? env->NewLocalRef(n->javaObject) : nullptr;
        if (!o) {  // a new object of the named class whose simple name is the node's type
            static const char* base[] = {PKG "audiograph/AudioSourceNode", PKG "audiograph/AudioProcessorNode", PKG "audiograph/AudioSinkNode"};
            std::string cls = base[n->role];
            for (jsize i = 0; i < env->GetArrayLength(names); i++) {
                std::string name = str(env, (jstring)env->GetObjectArrayElement(names, i));
                if (name.substr(name.rfind('/') + 1) == n->type) cls = name;
            }
            o = env->AllocObject(env->FindClass(cls.c_str()));
            bindNode(env, o, n, n->type);
        }
        env->CallBooleanMethod(list, add, o);
        env->DeleteLocalRef(o);
    }
    return list;
}
JNI(audiograph_AudioGraph, jboolean, addNodeNative)(JNIEnv* env, jobject thiz, jobject node) {
    auto* g = handle<Graph>(env, thiz);
    Node* n = handle<Node>(env, node);
    if (!n || g->contains(n)) return false;
    g->nodes.push_back(n);
    return true;
}
JNI(audiograph_AudioGraph, jboolean, removeNodeNative)(JNIEnv* env, jobject thiz, jobject node) {
    auto* g = handle<Graph>(env, thiz);
    Node* n = handle<Node>(env, node);
    if (!g->contains(n) || n == g->input || n == g->output) return false;
    g->nodes.erase(std::find(g->nodes.begin(), g->nodes.end(), n));
    auto& c = g->connections;
    c.erase(std::remove_if(c.begin(), c.end(), [n](auto& p) { return p.first == n || p.second == n; }), c.end());
    return true;
}
JNI(audiograph_AudioGraph, jboolean, connectSourceNodeToProcessorNode)(JNIEnv* e, jobject t, jobject s, jobject d) { return connectNodes(e, t, s, d); }
JNI(audiograph_AudioGraph, jboolean, connectSourceNodeToSinkNode)(JNIEnv* e, jobject t, jobject s, jobject d) { return connectNodes(e, t, s, d); }
JNI(audiograph_AudioGraph, jboolean, connectProcessorNodeToProcessorNode)(JNIEnv* e, jobject t, jobject s, jobject d) { return connectNodes(e, t, s, d); }
JNI(audiograph_AudioGraph, jboolean, connectProcessorNodeToSinkNode)(JNIEnv* e, jobject t, jobject s, jobject d) { return connectNodes(e, t, s, d); }
JNI(audiograph_AudioGraph, jboolean, start)(JNIEnv* env, jobject thiz) { return handle<Graph>(env, thiz)->start(); }
JNI(audiograph_AudioGraph, void, stop)(JNIEnv* env, jobject thiz) { handle<Graph>(env, thiz)->stop(); }
JNI(audiograph_AudioGraph, jboolean, processBuffer)(JNIEnv* env, jobject thiz, jobject in, jobject out) {
    return runBlock(handle<Graph>(env, thiz), in ? handle<Buffer>(env, in) : nullptr, out ? handle<Buffer>(env, out) : nullptr);
}
JNI(audiograph_AudioGraph, jboolean, process)(JNIEnv* env, jobject thiz, jobject inList, jobject outList) {
    auto *in = handle<JBusList>(env, inList), *out = handle<JBusList>(env, outList);
    bool ok = handle<Graph>(env, thiz)->started;
    for (size_t i = 0; ok && i < out->buses.size(); i++)  // bus by bus
        ok = runBlock(handle<Graph>(env, thiz), i < in->buses.size() ? in->buses[i]->buffer : nullptr, out->buses[i]->buffer);
    return ok;
}
JNI(audiograph_AudioGraphFactory_00024Companion, jobject, parseJSON)(JNIEnv* env, jobject, jstring config) {
    if (!(pendingGraph = parseGraph(env, str(env, config)))) return nullptr;
    jclass cls = env->FindClass(PKG "audiograph/AudioGraph");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));  // its initNative takes pendingGraph
}

// --- AudioNode / parameters ---
JNI(audiograph_AudioNode, jstring, getName)(JNIEnv* env, jobject thiz) { return jstr(env, handle<Node>(env, thiz)->name); }
JNI(audiograph_AudioNode, void, setName)(JNIEnv* env, jobject thiz, jstring n) { handle<Node>(env, thiz)->name = str(env, n); }
JNI(audiograph_AudioNode, jstring, getType)(JNIEnv* env, jobject thiz) { return jstr(env, handle<Node>(env, thiz)->type); }
JNI(audiograph_AudioNode, jstring, getDisplayName)(JNIEnv* env, jobject thiz) { return jstr(env, handle<Node>(env, thiz)->displayName); }
JNI(audiograph_AudioNode, jobject, getParameters)(JNIEnv* env, jobject thiz) {
    static const char* classes[] = {PKG "parameter/FloatParameter", PKG "parameter/IntParameter", PKG "parameter/UIntParameter", PKG "parameter/BoolParameter"};
    jclass al = env->FindClass("java/util/ArrayList");
    jobject list = env->NewObject(al, env->GetMethodID(al, "<init>", "()V"));
    jmethodID add = env->GetMethodID(al, "add", "(Ljava/lang/Object;)Z");
    if (Node* n = handle<Node>(env, thiz))
        for (Parameter& p : n->parameters) {
            jobject o = env->AllocObject(env->FindClass(classes[p.kind]));
            setHandle(env, o, (jlong)&p);
            env->CallBooleanMethod(list, add, o);
            env->DeleteLocalRef(o);
        }
    return list;
}
JNI(audiograph_AudioNode, void, closeNative)(JNIEnv* env, jobject thiz) {
    Node* n = handle<Node>(env, thiz);
    if (!n) return;
    if (graphOwned.count(n)) return unbind(env, n);  // the graph frees it
    unbind(env, n);
    delete n;
}

JNI(parameter_Parameter, jstring, getName)(JNIEnv* env, jobject thiz) { return jstr(env, handle<Parameter>(env, thiz)->name); }
JNI(parameter_Parameter, jobject, getType)(JNIEnv* env, jobject thiz) {
    jclass t = env->FindClass(PKG "parameter/Parameter$Type");
    static const char* names[] = {"Float", "Int", "UInt", "Bool"};  // in Parameter::Kind order
    const char* name = names[handle<Parameter>(env, thiz)->kind];
    return env->GetStaticObjectField(t, env->GetStaticFieldID(t, name, "L" PKG "parameter/Parameter$Type;"));
}
JNI(parameter_Parameter, void, close)(JNIEnv* env, jobject thiz) { setHandle(env, thiz, 0); }  // the node owns it

#define NUMBER_PARAMETER(C, T)                                                                                       \
    JNI(parameter_##C, T, getValue)(JNIEnv* env, jobject thiz) { return (T)std::lround(paramGet(env, thiz)); }       \
    JNI(parameter_##C, void, setValue)(JNIEnv* env, jobject thiz, T v) { paramSet(env, thiz, (float)v); }            \
    JNI(parameter_##C, T, getMinimumValue)(JNIEnv* env, jobject thiz) { return (T)handle<Parameter>(env, thiz)->minimum; } \
    JNI(parameter_##C, T, getMaximumValue)(JNIEnv* env, jobject thiz) { return (T)handle<Parameter>(env, thiz)->maximum; }
NUMBER_PARAMETER(IntParameter, jint)
NUMBER_PARAMETER(UIntParameter, jint)
JNI(parameter_FloatParameter, jfloat, getValue)(JNIEnv* env, jobject thiz) { return paramGet(env, thiz); }
JNI(parameter_FloatParameter, void, setValue)(JNIEnv* env, jobject thiz, jfloat v) { paramSet(env, thiz, v); }
JNI(parameter_FloatParameter, jfloat, getMinimumValue)(JNIEnv* env, jobject thiz) { return handle<Parameter>(env, thiz)->minimum; }
JNI(parameter_FloatParameter, jfloat, getMaximumValue)(JNIEnv* env, jobject thiz) { return handle<Parameter>(env, thiz)->maximum; }
JNI(parameter_BoolParameter, jboolean, getValue)(JNIEnv* env, jobject thiz) { return paramGet(env, thiz) != 0; }
JNI(parameter_BoolParameter, void, setValue)(JNIEnv* env, jobject thiz, jboolean v) { paramSet(env, thiz, v ? 1.f : 0.f); }

// --- Conversions ---
JNI(conversion_FloatToShortInt, jshort, convertSample)(JNIEnv*, jclass, jfloat v) { return toShort(v); }
JNI(conversion_FloatToShortInt, void, convertArray)(JNIEnv* env, jclass, jfloatArray in, jshortArray out) {
    jsize n = std::min(env->GetArrayLength(in), env->GetArrayLength(out));
    std::vector<jfloat> f(n);
    std::vector<jshort> s(n);
    env->GetFloatArrayRegion(in, 0, n, f.data());
    std::transform(f.begin(), f.end(), s.begin(), toShort);
    env->SetShortArrayRegion(out, 0, n, s.data());
}
JNI(conversion_ShortIntToFloat, jfloat, convertSample)(JNIEnv*, jclass, jshort v) { return v / 32768.f; }
JNI(conversion_ShortIntToFloat, void, convertArray)(JNIEnv* env, jclass, jshortArray in, jfloatArray out) {
    jsize n = std::min(env->GetArrayLength(in), env->GetArrayLength(out));
    std::vector<jshort> s(n);
    std::vector<jfloat> f(n);
    env->GetShortArrayRegion(in, 0, n, s.data());
    std::transform(s.begin(), s.end(), f.begin(), [](jshort v) { return v / 32768.f; });
    env->SetFloatArrayRegion(out, 0, n, f.data());
}
JNI(conversion_LinearToULaw, jbyte, convertShort)(JNIEnv*, jclass, jshort v) { return toULaw(v); }
JNI(conversion_LinearToULaw, void, convertShortArray)(JNIEnv* env, jclass, jshortArray in, jbyteArray out) {
    jsize n = std::min(env->GetArrayLength(in), env->GetArrayLength(out));
    std::vector<jshort> s(n);
    std::vector<jbyte> b(n);
    env->GetShortArrayRegion(in, 0, n, s.data());
    std::transform(s.begin(), s.end(), b.begin(), toULaw);
    env->SetByteArrayRegion(out, 0, n, b.data());
}
JNI(conversion_LinearToULaw, void, convertAudioBuffer)(JNIEnv* env, jclass, jobject buffer, jbyteArray out, jint frames) {
    auto* b = handle<Buffer>(env, buffer);
    std::vector<jbyte> bytes(bufferSamples(env, b, out, frames));
    for (size_t k = 0; k < bytes.size(); k++) bytes[k] = toULaw(toShort(sampleAt(b, k)));
    env->SetByteArrayRegion(out, 0, (jsize)bytes.size(), bytes.data());
}
JNI(conversion_ULawToLinear, jshort, convertToShort)(JNIEnv*, jclass, jbyte v) { return fromULaw(v); }
JNI(conversion_ULawToLinear, void, convertToShortArray)(JNIEnv* env, jclass, jbyteArray in, jshortArray out) {
    jsize n = std::min(env->GetArrayLength(in), env->GetArrayLength(out));
    std::vector<jbyte> b(n);
    std::vector<jshort> s(n);
    env->GetByteArrayRegion(in, 0, n, b.data());
    std::transform(b.begin(), b.end(), s.begin(), fromULaw);
    env->SetShortArrayRegion(out, 0, n, s.data());
}
JNI(conversion_ULawToLinear, void, convertToFloatArray)(JNIEnv* env, jclass, jbyteArray in, jfloatArray out) {
    jsize n = std::min(env->GetArrayLength(in), env->GetArrayLength(out));
    std::vector<jbyte> b(n);
    std::vector<jfloat> f(n);
    env->GetByteArrayRegion(in, 0, n, b.data());
    std::transform(b.begin(), b.end(), f.begin(), [](jbyte v) { return fromULaw(v) / 32768.f; });
    env->SetFloatArrayRegion(out, 0, n, f.data());
}
JNI(conversion_ULawToLinear, void, convertToAudioBuffer)(JNIEnv* env, jclass, jbyteArray in, jobject buffer, jint frames) {
    auto* b = handle<Buffer>(env, buffer);
    std::vector<jbyte> bytes(bufferSamples(env, b, in, frames));
    env->GetByteArrayRegion(in, 0, (jsize)bytes.size(), bytes.data());
    for (size_t k = 0; k < bytes.size(); k++) sampleAt(b, k) = fromULaw(bytes[k]) / 32768.f;
}

// --- Logger ---
JNI(logger_Logger, void, init)(JNIEnv*, jobject) {}
JNI(logger_Logger, void, close)(JNIEnv*, jobject) {}
#define LOG(m, LEVEL) \
    JNI(logger_Logger, void, m)(JNIEnv* env, jobject, jstring s) { std::fprintf(stderr, "[" LEVEL "] %s\n", str(env, s).c_str()); }
LOG(trace, "TRACE")
LOG(debug, "DEBUG")
LOG(info, "INFO")
LOG(warning, "WARNING")
LOG(error, "ERROR")
