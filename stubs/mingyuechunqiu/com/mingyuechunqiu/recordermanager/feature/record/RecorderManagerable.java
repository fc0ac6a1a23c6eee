package com.mingyuechunqiu.recordermanager.feature.record;

/**
 * Stand-in for RecorderManager's RecorderManagerable (not served here): an audio recorder.
 */
public interface RecorderManagerable {

    /**
     * Starts recording audio into filePath.
     */
    void recordAudio(String filePath);

    /**
     * Stops the recording, if any, and finishes its file.
     */
    void release();
}
