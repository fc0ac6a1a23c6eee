package com.talkcloud.room;

import com.talkcloud.media.entity.TKAudioFrame;
import com.talkcloud.media.entity.TKVideoFrame;

/**
 * Stand-in for the live-class SDK's TKMediaFrameObserver (not served here): raw media frames. The
 * stand-in room carries no media, so these are never called.
 */
public interface TKMediaFrameObserver {

    boolean onCaptureAudioFrame(TKAudioFrame frame, String peerId, int type);

    boolean onCaptureVideoFrame(TKVideoFrame frame, String peerId);

    boolean onRenderAudioFrame(TKAudioFrame frame, String peerId, int type);

    boolean onRenderVideoFrame(TKVideoFrame frame, String peerId, int type);

    boolean onRenderVideoFrame(TKVideoFrame frame, String peerId, int type, String streamId);
}
