/*
 * Records no sound: recordAudio only keeps the path and start time, and release writes a silent 8
 * kHz 16-bit mono WAV that long, whatever the extension, whereas RecorderManager's recorder
 * captures real microphone audio.
 */
package com.mingyuechunqiu.recordermanager.feature.record;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Device stand-in behind RecorderManagerFactory: records no sound. When the recording stops it
 * writes a silent WAV file (8 kHz, 16-bit mono PCM) as long as the recording lasted at the path
 * the app gave, whatever its extension.
 */
class SilentRecorderManager implements RecorderManagerable {

    private static final String TAG = "RecorderManager";
    private static final int SAMPLE_RATE = 8000;

    private String mFilePath;
    private long mStartTime;

    @Override
    public void recordAudio(String filePath) {
        mFilePath = filePath;
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void release() {
        if (mFilePath == null) {
            return;
        }
        long durationMillis = SystemClock.elapsedRealtime() - mStartTime;
        try {
            writeSilentWav(new File(mFilePath), durationMillis);
            Log.d(TAG, "recorded " + durationMillis + " ms of silence into " + mFilePath);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + mFilePath, e);
        }
        mFilePath = null;
    }

    private static void writeSilentWav(File file, long durationMillis) throws IOException {
        int dataSize = (int) (SAMPLE_RATE * durationMillis / 1000) * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putIntLE(header, 4, 36 + dataSize);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putIntLE(header, 16, 16);//PCM format chunk size
        header[20] = 1;//PCM
        header[22] = 1;//mono
        putIntLE(header, 24, SAMPLE_RATE);
        putIntLE(header, 28, SAMPLE_RATE * 2);//byte rate
        header[32] = 2;//block align
        header[34] = 16;//bits per sample
        putAscii(header, 36, "data");
        putIntLE(header, 40, dataSize);
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(header);
            byte[] silence = new byte[SAMPLE_RATE * 2];
            for (int left = dataSize; left > 0; left -= silence.length) {
                os.write(silence, 0, Math.min(left, silence.length));
            }
        }
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putIntLE(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }
}
