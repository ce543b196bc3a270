package com.talrolio.switchboard.sdk.audiointerface;

import androidx.annotation.Keep;

/**
 * A Java interface an app can implement to provide custom input and output audio devices.
 */
@Keep
public interface SBAudioDevice {
    /**
     * Returns true if the custom audio device is currently capturing audio;
     * otherwise, false.
     */
    boolean isCapturing();

    /**
     * Returns true if the custom audio device is currently rendering audio;
     * otherwise, false.
     */
    boolean isRendering();

    /**
     * Returns the number of input or output channels used/to be used by
     * the custom audio device.
     */
    long getNumChannels();

    /**
     * Returns the sample rate to be used by the custom audio device.
     */
    long getSampleRate();

    /**
     * Fills the given buffer with audio data to be rendered.
     * @param data byte array to receive the audio data.
     * @param inNumSamples the requested amount of audio data
     */
    long readRenderData(byte[] data, long inNumSamples);

    /**
     * Called by audio graph with an audio buffer when capturing.
     * @param data byte array containing PCM audio data.
     * @param inNumSamples number of samples in the buffer.
     */
    void writeCaptureData(byte[] data, long inNumSamples);
}
