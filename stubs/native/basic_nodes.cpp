// Stand-in for the SDK's native library (libSwitchboardSDK.so): the first nodes graphs need
// (GainNode, MuteNode, PassthroughNode, SineGeneratorNode) as plain DSP.
#include "sb.h"

#include <cmath>

#define JNI(cls, ret, m) extern "C" JNIEXPORT ret JNICALL Java_com_talrolio_switchboard_sdk_audiographnodes_##cls##_##m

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

SB_REGISTER(GainNode, Gain)
SB_REGISTER(MuteNode, Mute)
SB_REGISTER(PassthroughNode, Passthrough)
SB_REGISTER(SineGeneratorNode, Sine)

JNI(GainNode, void, init)(JNIEnv* env, jobject thiz) { bindNode(env, thiz, new Gain, "GainNode"); }
JNI(GainNode, jfloat, getGain)(JNIEnv* env, jobject thiz) { return handle<Gain>(env, thiz)->gain; }
JNI(GainNode, void, setGain)(JNIEnv* env, jobject thiz, jfloat v) { handle<Gain>(env, thiz)->gain = v; }

JNI(MuteNode, void, init)(JNIEnv* env, jobject thiz) { bindNode(env, thiz, new Mute, "MuteNode"); }
JNI(MuteNode, jboolean, isMuted)(JNIEnv* env, jobject thiz) { return handle<Mute>(env, thiz)->muted; }
JNI(MuteNode, void, setMuted)(JNIEnv* env, jobject thiz, jboolean v) { handle<Mute>(env, thiz)->muted = v; }

JNI(PassthroughNode, void, init)(JNIEnv* env, jobject thiz) { bindNode(env, thiz, new Passthrough, "PassthroughNode"); }

JNI(SineGeneratorNode, void, init)(JNIEnv* env, jobject thiz) { bindNode(env, thiz, new Sine, "SineGeneratorNode"); }
JNI(SineGeneratorNode, jfloat, getFrequency)(JNIEnv* env, jobject thiz) { return handle<Sine>(env, thiz)->frequency; }
JNI(SineGeneratorNode, void, setFrequency)(JNIEnv* env, jobject thiz, jfloat v) { handle<Sine>(env, thiz)->frequency = v; }
JNI(SineGeneratorNode, jfloat, getAmplitude)(JNIEnv* env, jobject thiz) { return handle<Sine>(env, thiz)->amplitude; }
JNI(SineGeneratorNode, void, setAmplitude)(JNIEnv* env, jobject thiz, jfloat v) { handle<Sine>(env, thiz)->amplitude = v; }
