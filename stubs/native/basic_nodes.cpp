// Stand-in for the SDK's native library (libSwitchboardSDK.so): the first nodes graphs need
// (GainNode, MuteNode, PassthroughNode, SineGeneratorNode) as plain DSP.
#include "nodes.h"

namespace {

using namespace sb;

// Processor nodes sum their inputs, then shape the sum.
struct Gain : Node {
    float gain = 1;
    Gain() { addFloat("gain", &gain, 0, 2); }
    void process(const std::vector<const Bus*>& in, std::vector<Bus>& out, const Context& ctx) override {
        mix(in, out[0], ctx.channels, ctx.frames);
        for (float& s : out[0].data) s *= gain;
    }
};

struct Mute : Node {
    bool muted = false;
    Mute() { addBool("muted", &muted); }
    void process(const std::vector<const Bus*>& in, std::vector<Bus>& out, const Context& ctx) override {
        mix(in, out[0], ctx.channels, ctx.frames);
        if (muted) out[0].data.assign(out[0].data.size(), 0.f);
    }
};

struct Passthrough : Node {
    void process(const std::vector<const Bus*>& in, std::vector<Bus>& out, const Context& ctx) override {
        mix(in, out[0], ctx.channels, ctx.frames);
    }
};

struct Sine : Node {
    float frequency = 440, amplitude = 1;
    double phase = 0;  // in cycles
    Sine() {
        role = Source;
        addFloat("frequency", &frequency, 20, 20000);
        addFloat("amplitude", &amplitude, 0, 1);
    }
    void process(const std::vector<const Bus*>&, std::vector<Bus>& out, const Context& ctx) override {
        Bus& o = out[0];
        for (int i = 0; i < o.frames; i++) {
            float v = amplitude * (float)std::sin(2 * M_PI * phase);
            for (int c = 0; c < o.channels; c++) o.channel(c)[i] = v;
            phase = std::fmod(phase + frequency / ctx.sampleRate, 1.0);
        }
    }
};

}  // namespace

NODE_INIT(GainNode, Gain)
NODE_PROP(GainNode, Gain, jfloat, Gain, gain)

NODE_INIT(MuteNode, Mute)
NODE_JNI(jboolean, MuteNode, isMuted)(JNIEnv* env, jobject thiz) { return self<Mute>(env, thiz)->muted; }
NODE_JNI(void, MuteNode, setMuted)(JNIEnv* env, jobject thiz, jboolean v) { self<Mute>(env, thiz)->muted = v; }

NODE_INIT(PassthroughNode, Passthrough)

NODE_INIT(SineGeneratorNode, Sine)
NODE_PROP(SineGeneratorNode, Sine, jfloat, Frequency, frequency)
NODE_PROP(SineGeneratorNode, Sine, jfloat, Amplitude, amplitude)
