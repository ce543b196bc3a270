// Stand-in for the SDK's native library (engine part): the JNI functions behind the Android
// `Switchboard` object and `PlatformInfoProvider`. Engines are plain objects kept by id holding
// JSON values; actions start/stop set `running`; listeners get `onEvent(key, value)` when a
// value is set. Answers are JSON strings {"success":true,"value":...} / {"success":false,"error":...}.
#include "sb.h"

#include <dlfcn.h>

#include <map>
#include <mutex>
#include <string>
#include <vector>

#include <nlohmann/json.hpp>

namespace {

using nlohmann::json;

struct Listener {
    std::string objectId;
    std::string eventName;
    jobject callback;  // global reference
};

struct State {
    std::mutex mutex;
    bool initialized = false;
    json config;
    std::string bundleId, deviceId, temporaryDirectoryPath, nativeLibraryPath;
    std::map<std::string, json> engines;  // id -> object of values
    std::map<int, Listener> listeners;
    int nextEngineId = 1;
    int nextListenerId = 1;
};

State& state() {
    static State s;
    return s;
}

using sb::str;

jstring answer(JNIEnv* env, const json& value) {
    return env->NewStringUTF(json{{"success", true}, {"value", value}}.dump().c_str());
}

jstring success(JNIEnv* env) {
    return env->NewStringUTF(json{{"success", true}}.dump().c_str());
}

jstring failure(JNIEnv* env, const std::string& error) {
    return env->NewStringUTF(json{{"success", false}, {"error", error}}.dump().c_str());
}

const char* const notInitialized = "Switchboard SDK is not initialized";

jobject toJava(JNIEnv* env, const json& value) {
    if (value.is_boolean()) {
        jclass c = env->FindClass("java/lang/Boolean");
        return env->CallStaticObjectMethod(c, env->GetStaticMethodID(c, "valueOf", "(Z)Ljava/lang/Boolean;"),
                                           (jboolean)value.get<bool>());
    }
    if (value.is_number_integer()) {
        jclass c = env->FindClass("java/lang/Long");
        return env->CallStaticObjectMethod(c, env->GetStaticMethodID(c, "valueOf", "(J)Ljava/lang/Long;"),
                                           (jlong)value.get<int64_t>());
    }
    if (value.is_number_float()) {
        jclass c = env->FindClass("java/lang/Double");
        return env->CallStaticObjectMethod(c, env->GetStaticMethodID(c, "valueOf", "(D)Ljava/lang/Double;"),
                                           (jdouble)value.get<double>());
    }
    if (value.is_string()) return env->NewStringUTF(value.get<std::string>().c_str());
    if (value.is_null()) return nullptr;
    return env->NewStringUTF(value.dump().c_str());  // arrays and objects as their JSON text
}

// Keeps `value` under `key` of an engine; the caller holds the lock. Answers local references
// to the callbacks listening to that key, to be called once the lock is released.
std::vector<jobject> store(JNIEnv* env, const std::string& objectId, const std::string& key, const json& value) {
    State& s = state();
    s.engines[objectId][key] = value;
    std::vector<jobject> callbacks;
    for (auto& entry : s.listeners) {
        if (entry.second.objectId == objectId && entry.second.eventName == key) {
            callbacks.push_back(env->NewLocalRef(entry.second.callback));
        }
    }
    return callbacks;
}

// Calls onEvent(key, value) on each callback; stops at the first Java exception, which is
// left pending for the caller.
void notify(JNIEnv* env, const std::vector<jobject>& callbacks, const std::string& key, const json& value) {
    for (jobject callback : callbacks) {
        if (!env->ExceptionCheck()) {
            jmethodID onEvent = env->GetMethodID(env->GetObjectClass(callback), "onEvent",
                                                 "(Ljava/lang/String;Ljava/lang/Object;)V");
            jstring name = env->NewStringUTF(key.c_str());
            jobject data = toJava(env, value);
            env->CallVoidMethod(callback, onEvent, name, data);
            env->DeleteLocalRef(name);
            if (data != nullptr) env->DeleteLocalRef(data);
        }
        env->DeleteLocalRef(callback);
    }
}

void dropListeners(JNIEnv* env, const std::string* objectId) {
    State& s = state();
    for (auto it = s.listeners.begin(); it != s.listeners.end();) {
        if (objectId == nullptr || it->second.objectId == *objectId) {
            env->DeleteGlobalRef(it->second.callback);
            it = s.listeners.erase(it);
        } else {
            ++it;
        }
    }
}

}  // namespace

SB_JNI(void, platform_PlatformInfoProvider, nativeInit)(
    JNIEnv* env, jobject, jstring bundleId, jstring deviceId, jstring temporaryDirectoryPath,
    jstring nativeLibraryPath) {
    State& s = state();
    std::lock_guard<std::mutex> lock(s.mutex);
    s.bundleId = str(env, bundleId);
    s.deviceId = str(env, deviceId);
    s.temporaryDirectoryPath = str(env, temporaryDirectoryPath);
    s.nativeLibraryPath = str(env, nativeLibraryPath);
}

SB_JNI(jstring, Switchboard, nativeInitialize)(
    JNIEnv* env, jclass, jstring configJson, jobject) {
    json config = json::parse(str(env, configJson), nullptr, false);
    if (!config.is_object()) return failure(env, "Invalid configuration JSON");
    for (const char* key : {"appID", "appSecret"}) {
        if (!config.contains(key) || !config[key].is_string() || config[key].get<std::string>().empty()) {
            return failure(env, std::string("Missing or empty ") + key);
        }
    }
    State& s = state();
    std::lock_guard<std::mutex> lock(s.mutex);
    s.config = config;
    s.initialized = true;
    return success(env);
}

SB_JNI(jstring, Switchboard, nativeDeinitialize)(JNIEnv* env, jclass) {
    State& s = state();
    std::lock_guard<std::mutex> lock(s.mutex);
    dropListeners(env, nullptr);
    s.engines.clear();
    s.config = json();
    s.initialized = false;
    return success(env);
}

SB_JNI(jstring, Switchboard, nativeCreateEngine)(
    JNIEnv* env, jclass, jstring configJson) {
    json config = json::parse(str(env, configJson), nullptr, false);
    State& s = state();
    std::lock_guard<std::mutex> lock(s.mutex);
    if (!s.initialized) return failure(env, notInitialized);
    if (!config.is_object()) return failure(env, "Invalid engine configuration JSON");
    std::string id = "engine-" + std::to_string(s.nextEngineId++);
    s.engines[id] = json{{"running", false}};
    return answer(env, id);
}

SB_JNI(jstring, Switchboard, nativeDestroyEngine)(
    JNIEnv* env, jclass, jstring objectId) {
    std::string id = str(env, objectId);
    State& s = state();
    std::lock_guard<std::mutex> lock(s.mutex);
    if (!s.initialized) return failure(env, notInitialized);
    if (s.engines.erase(id) == 0) return failure(env, "Unknown object: " + id);
    dropListeners(env, &id);
    return success(env);
}

SB_JNI(jstring, Switchboard, nativeCallAction)(
    JNIEnv* env, jclass, jstring objectId, jstring actionName, jstring) {
    std::string id = str(env, objectId), action = str(env, actionName);
    std::vector<jobject> callbacks;
    bool running;
    {
        State& s = state();
        std::lock_guard<std::mutex> lock(s.mutex);
        if (!s.initialized) return failure(env, notInitialized);
        if (s.engines.count(id) == 0) return failure(env, "Unknown object: " + id);
        if (action != "start" && action != "stop") return failure(env, "Unknown action: " + action);
        running = action == "start";
        callbacks = store(env, id, "running", running);
    }
    jstring result = answer(env, running ? "true" : "false");
    notify(env, callbacks, "running", running);
    return result;
}

SB_JNI(jstring, Switchboard, nativeAddEventListener)(
    JNIEnv* env, jclass, jstring objectId, jstring eventName, jobject callback) {
    std::string id = str(env, objectId);
    State& s = state();
    std::lock_guard<std::mutex> lock(s.mutex);
    if (!s.initialized) return failure(env, notInitialized);
    if (s.engines.count(id) == 0) return failure(env, "Unknown object: " + id);
    int listenerId = s.nextListenerId++;
    s.listeners[listenerId] = Listener{id, str(env, eventName), env->NewGlobalRef(callback)};
    return answer(env, listenerId);
}

SB_JNI(jstring, Switchboard, nativeRemoveEventListener)(
    JNIEnv* env, jclass, jstring objectId, jint callbackId) {
    std::string id = str(env, objectId);
    State& s = state();
    std::lock_guard<std::mutex> lock(s.mutex);
    if (!s.initialized) return failure(env, notInitialized);
    auto it = s.listeners.find(callbackId);
    if (it == s.listeners.end() || it->second.objectId != id) {
        return failure(env, "Unknown listener: " + std::to_string(callbackId));
    }
    env->DeleteGlobalRef(it->second.callback);
    s.listeners.erase(it);
    return success(env);
}

SB_JNI(jstring, Switchboard, nativeSetValue)(
    JNIEnv* env, jclass, jstring objectId, jstring key, jstring valueJson) {
    std::string id = str(env, objectId), name = str(env, key);
    json value = json::parse(str(env, valueJson), nullptr, false);
    std::vector<jobject> callbacks;
    {
        State& s = state();
        std::lock_guard<std::mutex> lock(s.mutex);
        if (!s.initialized) return failure(env, notInitialized);
        if (s.engines.count(id) == 0) return failure(env, "Unknown object: " + id);
        if (value.is_discarded()) return failure(env, "Invalid value JSON for key: " + name);
        callbacks = store(env, id, name, value);
    }
    jstring result = success(env);
    notify(env, callbacks, name, value);
    return result;
}

SB_JNI(jobject, Switchboard, nativeGetValue)(
    JNIEnv* env, jclass, jstring objectId, jstring key) {
    std::string id = str(env, objectId), name = str(env, key);
    json value;
    {
        State& s = state();
        std::lock_guard<std::mutex> lock(s.mutex);
        auto engine = s.engines.find(id);
        if (!s.initialized || engine == s.engines.end() || !engine->second.contains(name)) return nullptr;
        value = engine->second[name];
    }
    return toJava(env, value);
}

SB_JNI(jboolean, Switchboard, nativeLoadExtension)(
    JNIEnv* env, jclass, jstring libraryPath) {
    return dlopen(str(env, libraryPath).c_str(), RTLD_NOW) != nullptr ? JNI_TRUE : JNI_FALSE;
}
