// Stand-in for the SDK's native library: JNI name macros and small helpers shared by the node
// files (nodes.cpp, nodes_io.cpp).
#pragma once

#include "sb.h"

#include <algorithm>
#include <cmath>

#define NODE_JNI(RT, CLASS, METHOD) SB_JNI(RT, audiographnodes_##CLASS, METHOD)
// `init` of a node class without constructor arguments, and its factory for JSON graphs.
#define NODE_INIT(CLASS, IMPL) \
    SB_REGISTER(CLASS, IMPL) \
    NODE_JNI(void, CLASS, init)(JNIEnv* env, jobject thiz) { sb::bindNode(env, thiz, new IMPL(), #CLASS); }
// getNAME / setNAME bound to a member of the node.
#define NODE_PROP(CLASS, IMPL, JT, NAME, MEMBER) \
    NODE_JNI(JT, CLASS, get##NAME)(JNIEnv* env, jobject thiz) { return (JT)self<IMPL>(env, thiz)->MEMBER; } \
    NODE_JNI(void, CLASS, set##NAME)(JNIEnv* env, jobject thiz, JT v) { self<IMPL>(env, thiz)->MEMBER = v; }

namespace {

using In = std::vector<const sb::Bus*>;
using Out = std::vector<sb::Bus>;

template <class T> T* self(JNIEnv* env, jobject thiz) { return static_cast<T*>(sb::handle<sb::Node>(env, thiz)); }

// The node's inputs as one bus (summed when there are several, the block's silence when none).
inline const sb::Bus& input(const In& in, sb::Bus& scratch, const sb::Context& ctx) {
    if (in.size() == 1) return *in[0];
    sb::mix(in, scratch, ctx.channels, ctx.frames);
    return scratch;
}

inline sb::Bus& single(Out& out) {
    if (out.empty()) out.resize(1);
    return out[0];
}

inline float peakOf(const sb::Bus& bus) {
    float peak = 0;
    for (float s : bus.data) peak = std::max(peak, std::fabs(s));
    return peak;
}

}  // namespace
