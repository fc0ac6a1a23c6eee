/*
 * Implements every TKMediaFrameObserver callback as a method that returns false. A subclass can
 * then override only the frame hooks it needs and inherit the rest.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.function.third.tky;

import com.talkcloud.media.entity.TKAudioFrame;
import com.talkcloud.media.entity.TKVideoFrame;
import com.talkcloud.room.TKMediaFrameObserver;

public class TKYMediaFrameObserverAdapter implements TKMediaFrameObserver {

    @Override
    public boolean onCaptureAudioFrame(TKAudioFrame tkAudioFrame, String s, int i) {
        return false;
    }

    @Override
    public boolean onCaptureVideoFrame(TKVideoFrame tkVideoFrame, String s) {
        return false;
    }

    @Override
    public boolean onRenderAudioFrame(TKAudioFrame tkAudioFrame, String s, int i) {
        return false;
    }

    @Override
    public boolean onRenderVideoFrame(TKVideoFrame tkVideoFrame, String s, int i) {
        return false;
    }

    /**
     * A second onRenderVideoFrame overload with an extra string argument. To handle both render
     * paths, a subclass has to override both overloads.
     */
    @Override
    public boolean onRenderVideoFrame(TKVideoFrame tkVideoFrame, String s, int i, String s1) {
        return false;
    }
}
