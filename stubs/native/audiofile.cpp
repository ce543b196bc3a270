// Stand-in for the SDK's native library (audio files): reads and writes WAV, OGG Vorbis and MP3
// through libsndfile, and resamples by linear interpolation.
#include "sb.h"

#include <sndfile.h>

#include <algorithm>
#include <cmath>
#include <cstring>

namespace {

// Reads a whole opened file into planar audio and closes it.
bool readAll(SNDFILE* file, const SF_INFO& info, sb::Bus& audio, int& sampleRate) {
    if (file == nullptr) return false;
    std::vector<float> interleaved, chunk(4096 * (size_t)info.channels);
    sf_count_t n;
    while ((n = sf_readf_float(file, chunk.data(), 4096)) > 0)
        interleaved.insert(interleaved.end(), chunk.begin(), chunk.begin() + n * info.channels);
    sf_close(file);
    int frames = (int)(interleaved.size() / info.channels);
    audio.resize(info.channels, frames);
    for (int f = 0; f < frames; f++)
        for (int c = 0; c < info.channels; c++) audio.channel(c)[f] = interleaved[(size_t)f * info.channels + c];
    sampleRate = info.samplerate;
    return true;
}

// libsndfile virtual I/O over a byte vector.
struct Memory {
    const std::vector<char>* bytes;
    sf_count_t position = 0;
};
sf_count_t memLength(void* m) { return (sf_count_t)((Memory*)m)->bytes->size(); }
sf_count_t memSeek(sf_count_t offset, int whence, void* m) {
    Memory* mem = (Memory*)m;
    sf_count_t base = whence == SEEK_CUR ? mem->position : whence == SEEK_END ? memLength(m) : 0;
    if (base + offset < 0 || base + offset > memLength(m)) return -1;
    return mem->position = base + offset;
}
sf_count_t memRead(void* out, sf_count_t count, void* m) {
    Memory* mem = (Memory*)m;
    count = std::min(count, memLength(m) - mem->position);
    std::memcpy(out, mem->bytes->data() + mem->position, (size_t)count);
    mem->position += count;
    return count;
}
sf_count_t memWrite(const void*, sf_count_t, void*) { return 0; }
sf_count_t memTell(void* m) { return ((Memory*)m)->position; }

}  // namespace

namespace sb {

int sndfileFormat(int codec) {
    switch (codec) {
        case 1: return SF_FORMAT_OGG | SF_FORMAT_VORBIS;
        case 2: return SF_FORMAT_MPEG | SF_FORMAT_MPEG_LAYER_III;
        default: return SF_FORMAT_WAV | SF_FORMAT_PCM_16;
    }
}

bool writeFile(const std::string& path, int codec, int sampleRate, const Bus& audio) {
    if (audio.channels <= 0 || audio.frames <= 0) return false;
    SF_INFO info{};
    info.samplerate = sampleRate;
    info.channels = audio.channels;
    info.format = sndfileFormat(codec);
    SNDFILE* file = sf_open(path.c_str(), SFM_WRITE, &info);
    if (file == nullptr) return false;
    sf_command(file, SFC_SET_CLIPPING, nullptr, SF_TRUE);
    std::vector<float> interleaved((size_t)audio.channels * audio.frames);
    for (int f = 0; f < audio.frames; f++)
        for (int c = 0; c < audio.channels; c++) interleaved[(size_t)f * audio.channels + c] = audio.channel(c)[f];
    bool written = sf_writef_float(file, interleaved.data(), audio.frames) == audio.frames;
    return sf_close(file) == 0 && written;
}

bool readFile(const std::string& path, Bus& audio, int& sampleRate) {
    SF_INFO info{};
    SNDFILE* file = sf_open(path.c_str(), SFM_READ, &info);
    return readAll(file, info, audio, sampleRate);
}

bool readMemory(const std::vector<char>& bytes, Bus& audio, int& sampleRate) {
    SF_VIRTUAL_IO io{memLength, memSeek, memRead, memWrite, memTell};
    Memory memory{&bytes};
    SF_INFO info{};
    SNDFILE* file = sf_open_virtual(&io, SFM_READ, &info, &memory);
    return readAll(file, info, audio, sampleRate);
}

void resample(const Bus& in, int inRate, Bus& out, int outRate) {
    int frames = inRate <= 0 || in.frames == 0 ? 0 : (int)std::llround((double)in.frames * outRate / inRate);
    out.resize(in.channels, frames);
    for (int f = 0; f < frames; f++) {
        double at = (double)f * inRate / outRate;
        int i = std::min((int)at, in.frames - 1), j = std::min(i + 1, in.frames - 1);
        float t = (float)(at - i);
        for (int c = 0; c < in.channels; c++) out.channel(c)[f] = in.channel(c)[i] + (in.channel(c)[j] - in.channel(c)[i]) * t;
    }
}

}  // namespace sb
