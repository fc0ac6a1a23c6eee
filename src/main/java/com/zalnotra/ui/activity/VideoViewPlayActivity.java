/*
 * Plays an MP4 URL full screen with media controls, optionally resuming at a given second. When
 * both a break URL and a skip time are passed, each press of play starts a 30-second
 * CountDownTimer that sends the current position and the total duration, in whole seconds, to that
 * URL. Pausing or destroying the activity cancels the timer.
 */
package com.zalnotra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.zalnotra.R;
import com.zalnotra.utils.BreakUrlMachining;
import com.zalnotra.viewutils.CustomVideoView;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class VideoViewPlayActivity extends TKBaseActivity {
    MediaController mMediaController;
    private CustomVideoView mVideoView;
    private String skipTime = "0";
    private String breakUrl = "";
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view_play);
        mVideoView = (CustomVideoView) this.findViewById(R.id.video_view);
        mMediaController = new MediaController(this);

        // 得到开始播放的时间和播放的链接
        Intent intent = getIntent();
        String mp4Url = intent.getStringExtra("mp4Url");
        // An empty URL shows a toast and closes the screen before any playback setup.
        if (!mp4Url.isEmpty()){
            // Skip time and break URL are only taken together; if either is missing, playback
            // starts at 0 and no progress is reported.
            if (intent.getStringExtra("breakUrl") != null
                    && intent.getStringExtra("skipTime") != null){
                skipTime = intent.getStringExtra("skipTime");
                breakUrl = BreakUrlMachining.machiningUrl(intent.getStringExtra("breakUrl"));
            }
            initMediaPlay(mp4Url);
        }else {
            Toast.makeText(this,"未找到视频播放源",Toast.LENGTH_SHORT).show();
            finish();
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }


    private void initMediaPlay(String url){
        mVideoView.setVideoPath(url);
        mVideoView.setMediaController(mMediaController);
        int time = Integer.parseInt(skipTime);
        // skipTime is in seconds and seekTo takes milliseconds, so "90" seeks to 90000 ms.
        mVideoView.seekTo(time * 1000); //从另一个页面继承的播放时间
        mVideoView.requestFocus();
        mVideoView.start();
        if (!breakUrl.isEmpty()){
            mVideoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
                @Override
                public void onPlay() {
                    // A new timer is created on every play and runs for the full media length from
                    // that point. CountDownTimer fires its first tick at once, then one every 30 s
                    // until it is cancelled by pause.
                    countDownTimer = new CountDownTimer(mVideoView.getDuration(),30 * 1000){ //半分钟接口一次
                        @Override
                        public void onTick(long millisUntilFinished) {
                            httpRequest(mVideoView.getCurrentPosition(),mVideoView.getDuration());
                        }

                        @Override
                        public void onFinish() {

                        }
                    }.start();
                }

                @Override
                public void onPause() {
                    countDownTimer.cancel();

                }
            });
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mVideoView != null){
            // Releases the video view's playback resources.
            mVideoView.suspend();
        }
    }

    private void httpRequest(long currentPos, long mediaDuration) {
        // Both values arrive in milliseconds and integer division drops the remainder, so 95600 ms
        // is sent as 95.
        int duration = Math.round(mediaDuration / 1000);
        int curTime = Math.round(currentPos / 1000);
        RequestParams params = new RequestParams();
        params.put("duration", duration);
        params.put("curTime", curTime);
        // The report is fire-and-forget: neither the success nor the failure callback acts on the
        // response.
        HttpHelp.getInstance().onGet(breakUrl, params, new ResponseCallBack() {
            @Override
            public void failure(int errCode, Throwable throwable, JSONObject json) {

            }

            @Override
            public void success(int errCode, JSONObject json) {

            }
        });
    }

}
