// Stand-in for the SDK's native audio library (libSwitchboardSDK.so): the real engine can't be had,
// so this plain C++ version does the work each Kotlin `external` names. Shared declarations of the
// audio objects, the graph and the node base that core.cpp and nodes.cpp implement.
#pragma once

#include <jni.h>

#include <functional>
#include <memory>
#include <string>
#include <vector>

// Name of the JNI function behind a Kotlin `external`, for a class under com.talrolio.switchboard.sdk.
#define SB_JNI(RT, PKG_CLASS, METHOD) extern "C" JNIEXPORT RT JNICALL Java_com_talrolio_switchboard_sdk_##PKG_CLASS##_##METHOD

namespace sb {

// Planar block of samples: data[channel * frames + frame].
struct Bus {
    int channels = 0;
    int frames = 0;
    std::vector<float> data;
    void resize(int numberOfChannels, int numberOfFrames);  // zero-filled
    float* channel(int c) { return data.data() + (size_t)c * frames; }
    const float* channel(int c) const { return data.data() + (size_t)c * frames; }
};

// AudioData: owns channels x frames samples.
struct Data {
    int channels = 0;
    int frames = 0;
    std::vector<float> samples;
};

// AudioBuffer: a view on a Data.
struct Buffer {
    Data* data = nullptr;
    int channels = 0;
    int frames = 0;
    bool interleaved = false;
    int sampleRate = 48000;
    float& at(int c, int i);  // interleaved: i * channels + c; planar: c * data->frames + i
    void toBus(Bus& bus);     // copy into a planar bus
    void fromBus(const Bus& bus);  // copy as much as fits, the rest silence
};

// AudioBus: holds one buffer (and the Java AudioBuffer object that wraps it).
struct JBus {
    Buffer* buffer = nullptr;
    jobject javaBuffer = nullptr;  // global ref
    jobject javaBus = nullptr;     // global ref, set when the native side made the Java object
};

struct JBusList {
    std::vector<JBus*> buses;
    bool ownsBuses = false;  // made by count: the list frees its buses on close
};

struct Parameter {
    enum Kind { Float, Int, UInt, Bool } kind = Float;
    std::string name;
    float minimum = 0, maximum = 1;
    std::function<float()> get;
    std::function<void(float)> set;
};

struct Context {
    int sampleRate = 48000;
    int channels = 2;  // channels of the graph's output block
    int frames = 0;    // frames in the current block
};

struct Graph;

struct Node {
    enum Role { Source, Processor, Sink };
    Role role = Processor;
    std::string name;
    std::string type;         // Kotlin class simple name, or Switchboard.GraphInput / GraphOutput
    std::string displayName;
    std::vector<Parameter> parameters;
    jweak javaObject = nullptr;  // the Kotlin object bound to this node
    virtual ~Node() = default;
    // Called by Graph::start.
    virtual void start(const Context&) {}
    // inputs: one bus per connection into this node, in connection order.
    // outputs: the node fills one bus (or one per destination for splitting nodes).
    virtual void process(const std::vector<const Bus*>& inputs, std::vector<Bus>& outputs, const Context& ctx) = 0;
    // Nodes whose k-th connection out gets output k (splitters, switches) answer true.
    virtual bool outputPerDestination() const { return false; }
    // Adds a Float/Int/UInt/Bool parameter bound to a member.
    void addFloat(const std::string& n, float* v, float mn, float mx);
    void addInt(const std::string& n, int* v, int mn, int mx, bool isUnsigned = false);
    void addBool(const std::string& n, bool* v);
};

struct Graph {
    int maxChannels = 2;
    int maxFrames = 0;
    int sampleRate = 48000;
    int bufferSize = 0;
    bool started = false;
    Node* input = nullptr;   // owned in nodes
    Node* output = nullptr;  // owned in nodes
    std::vector<Node*> nodes;  // in the order added; input and output first
    std::vector<std::pair<Node*, Node*>> connections;
    std::vector<Node*> owned;  // nodes the graph frees on close (its own and JSON-made ones)
    bool start();
    void stop();
    // Runs one block: `in` feeds the input node (nullptr = silence); the output node's summed
    // input is written to `out` (sized channels x frames by the caller's ctx).
    void process(const Bus* in, Bus& out, const Context& ctx);
    bool contains(Node* n) const;
};

// Sum of buses into out (channels and frames of the widest input; silence when none).
void mix(const std::vector<const Bus*>& inputs, Bus& out, int channels, int frames);

// --- JNI helpers (core.cpp) ---
jlong getHandle(JNIEnv* env, jobject obj);
void setHandle(JNIEnv* env, jobject obj, jlong handle);
template <class T> T* handle(JNIEnv* env, jobject obj) { return reinterpret_cast<T*>(getHandle(env, obj)); }
std::string str(JNIEnv* env, jstring s);
// Registers a node made for a Kotlin object: sets nativeHandle, keeps a weak ref, sets name/type.
void bindNode(JNIEnv* env, jobject obj, Node* node, const std::string& type);
// Node factory by Kotlin simple class name (for JSON graphs); each node file registers its types
// with SB_REGISTER(ClassName, ImplType) at file scope.
Node* createNode(const std::string& type);  // nullptr for an unknown type
bool registerNodeType(const std::string& type, std::function<Node*()> factory);
#define SB_REGISTER(NAME, IMPL) \
    static const bool registered##NAME = sb::registerNodeType(#NAME, [] { return (sb::Node*)new IMPL(); });
// Codec value (0 WAV, 1 VORBIS, 2 MP3) to a libsndfile format.
int sndfileFormat(int codec);
// Writes planar interleaving of `audio` (channels x frames) to a file; answers whether written.
bool writeFile(const std::string& path, int codec, int sampleRate, const Bus& audio);
// Reads a file (or memory) into planar audio; answers false for missing/unreadable data.
bool readFile(const std::string& path, Bus& audio, int& sampleRate);
bool readMemory(const std::vector<char>& bytes, Bus& audio, int& sampleRate);
// Linear resampling of a planar bus.
void resample(const Bus& in, int inRate, Bus& out, int outRate);

}  // namespace sb
