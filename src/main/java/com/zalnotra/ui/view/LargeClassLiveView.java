/*
 * Plays a live stream in a full-screen layout: a 16:9 video area, a side panel on the right
 * quarter with an image on top and a slot for another view below, and loading and status overlays.
 * Construction inflates the layout and sizes every region from the screen size. onPlayLive builds
 * a fresh IjkMediaPlayer each time, and the prepared, info and error callbacks then switch the
 * loading and status views and may retry playback. The isPlay, isPause and isDelClassBegin flags
 * are shared across these calls and gate restarts, so pause and resume, error retries and dialog
 * retries all go back through onPlayLive.
 */
package com.zalnotra.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.Tools;
import com.talkcloud.room.TKRoomManager;

import java.io.IOException;

import skin.support.content.res.SkinCompatResources;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 大课全屏视频直播观看类
 */
public class LargeClassLiveView extends RelativeLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {

    private Context mContext;
    private View contentView;

    private SurfaceView surfaceView;

    private ImageView ivTeaBg, loadingImageView;

    private RelativeLayout rlIm, rlLiveTeabg, rl_loadding;
    private LinearLayout llLiveStatus;
    private TextView tvLiveStatus, tv_load;

    private IjkMediaPlayer mMediaPlayer;
    /**
     * isDelClassBegin latches the "not live" state in onStatus; isClickClassbegin arms a single
     * retry in onError.
     */
    private boolean isDelClassBegin, isTeaClassBegin, isClickClassbegin;
    /**
     * wid and hid are the layout size in pixels; connectionCount counts declined reconnect dialogs
     * and is reset on the first rendered frame.
     */
    private int wid, hid, toolBarHeight, connectionCount;
    private View v_bg;

    private boolean isPause, isPlay;

    public LargeClassLiveView(Context context) {
        this(context, null);
    }

    public LargeClassLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeClassLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills the parent so the sizing in initView(int) can start from the full screen width and
        // height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_large_class_live, this);

        surfaceView = contentView.findViewById(R.id.sv_live);
        v_bg = contentView.findViewById(R.id.v_bg);
        ivTeaBg = contentView.findViewById(R.id.iv_live_teabg);
        rlLiveTeabg = contentView.findViewById(R.id.rl_live_teabg);
        llLiveStatus = contentView.findViewById(R.id.ll_live_status);
        tvLiveStatus = contentView.findViewById(R.id.tv_live_status);

        loadingImageView = contentView.findViewById(R.id.loadingImageView);
        SkinTool.getmInstance().setLoadingSkin(mContext.getApplicationContext(), loadingImageView);
        tv_load = contentView.findViewById(R.id.tv_load);
        rlIm = contentView.findViewById(R.id.rl_im);
        rl_loadding = contentView.findViewById(R.id.rl_loadding);
        rlIm.setBackgroundColor(SkinCompatResources.getColor(mContext, R.color.tk_liveim_bg));
        // Sizes the views from the screen width first; the posted pass inside initView(int)
        // corrects this once the real view width is known.
        initView(ScreenScale.getScreenWidth());

        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // Keeps the video surface drawn above other surfaces; onPauseLive turns this off and
        // onResumeLive turns it back on.
        surfaceView.setZOrderMediaOverlay(true);
        // Starts in the live state with the video overlays showing, before any stream has been
        // played.
        onStatus(true);
        onLiveViewState(false);

    }

    /**
     * Fits the video area at 16:9 into the height left after a toolbar strip and centres it
     * horizontally. Example with 1920x1080: toolBarHeight = 1920/7*3/4*0.4 = 82, and 998*16/9 =
     * 1774 does not exceed 1920, so freeVideoWid = 1774, leftMargin = 73 and topMargin = 0. The
     * video is 1774x997 and the panel width imWid is 443. With a room ratio of 3:4, bgHeight is
     * 332 and the lower slot is 665 high.
     */
    private void initView(int wids) {
        wid = wids;
        hid = ScreenScale.getScreenHeight();
        toolBarHeight = (int) (wid / 7 * 3 / 4 * 0.4);
        int leftMargin = 0;
        // When the 16:9 width at full free height is wider than the view, the video is width-bound
        // instead, with no side margin and a vertical margin.
        if ((hid - toolBarHeight) * 16 / 9 > wid) {
            leftMargin = 0;
        } else {
            leftMargin = (int) ((wid - (hid - toolBarHeight) * 16 / 9) / 2);
        }
        int freeVideoWid = 0;
        if ((hid - toolBarHeight) * 16 / 9 > wid) {
            freeVideoWid = wid;
        } else {
            freeVideoWid = (hid - toolBarHeight) * 16 / 9;
        }
        int imWid = freeVideoWid / 4;
        // The panel image height uses the room's height-to-width ratio applied to a quarter of the
        // video width.
        int bgHeight = RoomInfo.getInstance().getHid_ratio() * imWid / RoomInfo.getInstance().getWid_ratio();
        RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        videoLp.width = freeVideoWid;
        videoLp.height = videoLp.width * 9 / 16;
        surfaceView.setLayoutParams(videoLp);

        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) v_bg.getLayoutParams();
        bgLp.width = freeVideoWid;
        bgLp.height = bgLp.width * 9 / 16;
        v_bg.setLayoutParams(bgLp);

        int topMargin = 0;
        if ((hid - toolBarHeight) * 16 / 9 > wid) {
            topMargin = (hid - toolBarHeight - videoLp.height) / 2;
        } else {
            topMargin = 0;
        }
        RelativeLayout.LayoutParams imLp = (RelativeLayout.LayoutParams) rlIm.getLayoutParams();
        imLp.width = imWid;
        imLp.height = videoLp.height - bgHeight;
        imLp.topMargin = bgHeight + topMargin;
        imLp.rightMargin = leftMargin;
        rlIm.setLayoutParams(imLp);

        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) rlLiveTeabg.getLayoutParams();
        bgLayoutParams.width = imLp.width;
        bgLayoutParams.height = bgHeight;
        bgLayoutParams.rightMargin = leftMargin;
        // Offsets the image panel by three quarters of the video width, so it sits over the right
        // quarter of the video area.
        bgLayoutParams.leftMargin = imLp.width * 3 + leftMargin;
        // Both terms of the subtraction are bgHeight, so this comes down to topMargin.
        bgLayoutParams.topMargin = (bgHeight - bgLayoutParams.height) / 2 + topMargin;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTeaBg.getLayoutParams();
        lp.width = imLp.width;
        lp.height = bgHeight * 3 / 5;

        final int mVideoLeft = leftMargin;
        final int mVideoWid = freeVideoWid;
        // Posted so the measured widths of the status and loading views are known when they are
        // centred.
        llLiveStatus.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams llLiveLP = (RelativeLayout.LayoutParams) llLiveStatus.getLayoutParams();
                // The centre is at 3/8 of the video width, which is the middle of the left three
                // quarters not covered by the panel.
                llLiveLP.leftMargin = mVideoLeft + mVideoWid / 8 * 3 - llLiveStatus.getMeasuredWidth() / 2;
                llLiveStatus.setLayoutParams(llLiveLP);

                RelativeLayout.LayoutParams rllLP = (RelativeLayout.LayoutParams) rl_loadding.getLayoutParams();
                rllLP.leftMargin = mVideoLeft + mVideoWid / 8 * 3 - rl_loadding.getMeasuredWidth() / 2;
                rl_loadding.setLayoutParams(rllLP);

                // re-measure with the real view width once it differs from the screen width
                if (contentView.getWidth() > 100) {
                    // The check allows a 10-pixel difference, so a layout that already matches the
                    // view does not keep reposting.
                    if (Math.abs(wids - contentView.getWidth()) > 10) {
                        initView(contentView.getWidth());
                    }
                }
            }
        });
    }

    /**
     * A view that already has a parent cannot be added to another, so it is detached from its old
     * parent before it goes into the lower panel slot.
     */
    public void setImView(RelativeLayout relativeLayout) {
        ViewGroup parent = (ViewGroup) relativeLayout.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            parent.removeView(relativeLayout);
        }
        rlIm.addView(relativeLayout);
    }

    /**
     * Pass true once video frames are rendering, which hides the background, the teacher image and
     * the status text. The surface itself is always made visible.
     */
    public void onLiveViewState(final boolean b) {
        surfaceView.setVisibility(View.VISIBLE);
        rlLiveTeabg.setVisibility(b ? View.GONE : View.VISIBLE);
        ivTeaBg.setVisibility(b ? View.GONE : View.VISIBLE);
        v_bg.setVisibility(b ? View.GONE : View.VISIBLE);
        rlLiveTeabg.setVisibility(b ? View.GONE : View.VISIBLE);

        llLiveStatus.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * Once called with false, later calls do nothing until onPlayLive clears the latch. In that
     * state the surface is hidden and the status text shows the not-live string.
     */
    public void onStatus(boolean isLive) {

        if (isDelClassBegin) return;
        isDelClassBegin = !isLive;
        if (isDelClassBegin) {
            surfaceView.setVisibility(View.GONE);
        }
        tvLiveStatus.setText(isLive ? mContext.getString(R.string.live_statue1) : mContext.getString(R.string.live_statue2));
    }

    public void onPlayLive(String rtmp) {
        if (TextUtils.isEmpty(rtmp))return;
        try {
            // isPlay blocks a second player while one is being prepared. It is cleared on first
            // rendered frame, on error, on a failed data source and on pause.
            if (isPlay)return;
            isDelClassBegin = false;
            isPlay=true;
            isVideoLoadding(true);
            llLiveStatus.setVisibility(GONE);
            // Releases any earlier player before creating a new one, so only one player is held at
            // a time.
            if (mMediaPlayer != null) mMediaPlayer.release();
            mMediaPlayer = new IjkMediaPlayer(mContext, "kitplay.hwcloudlive.com", TKRoomManager.getInstance().getMySelf().peerId, true, false);
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
            // Playback is not started on prepare here; onPrepared calls start itself and hides the
            // loading view.
            mMediaPlayer.setOption(4, "start-on-prepared", 0);
            mMediaPlayer.setOption(1, "http-detect-range-support", 0);

            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            // The display is bound again whenever the surface changes, because the holder set
            // above may no longer be valid after the surface is recreated.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    if (mMediaPlayer != null) mMediaPlayer.setDisplay(surfaceHolder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
            // An IOException here is logged, isPlay is cleared and the loading view is hidden,
            // so a later call can try again.
            mMediaPlayer.setDataSource(mContext, Uri.parse(rtmp), null);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            isPlay=false;
            isVideoLoadding(false);
            onLiveViewState(false);
        }

    }

    /**
     * Releases the player and hides the loading view, but leaves the flags as they are.
     */
    public void onRelease() {
        if (mMediaPlayer != null) mMediaPlayer.release();
        isVideoLoadding(false);
    }

    /**
     * Clearing isPlay lets onResumeLive start a new player, and isPause marks that a restart is
     * needed.
     */
    public void onPauseLive() {
        isPause=true;
        isPlay=false;
        if (mMediaPlayer != null){
            mMediaPlayer.release();
        }
        surfaceView.setZOrderMediaOverlay(false);
        surfaceView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the player from the room's stored stream address only after a pause; in every case
     * the surface is shown and put back on top.
     */
    public void onResumeLive() {
        if (isPause) {
            onPlayLive( RoomInfo.getInstance().getLiveRtmp());
        }
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setZOrderMediaOverlay(true);
        isPause=false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mMediaPlayer != null) mMediaPlayer.start();
        rl_loadding.setVisibility(GONE);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The first rendered frame ends the loading state, and clearing isPlay allows a later
        // onPlayLive call.
        if (i == IjkMediaPlayer.MEDIA_INFO_RENDERING_START) {//视频开始播放
            isVideoLoadding(false);
            onLiveViewState(true);
            isPlay=false;
            connectionCount=0;
        }

        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // isPlay is cleared first so the retries below are not blocked by the guard in onPlayLive.
        isPlay=false;
        isVideoLoadding(false);
        onLiveViewState(false);
        // This is a one-time retry armed by setOnClickClassBegin. If it starts a player, isPlay is
        // true again and the retry further down returns at once.
        if (isClickClassbegin){
            onPlayLive(RoomInfo.getInstance().getLiveRtmp());
            isClickClassbegin=false;
        }
        // Reacts only to this error code. With a network, the class-begun flag in RoomSession
        // decides whether to show the loading view and retry. Without a network, only the status
        // text changes.
        if (i == -10000) {
            if (Tools.isNetworkAvailable(mContext)) {
                onStatus(!isTeaClassBegin);
                onLiveViewState(false);
                if (RoomSession.isClassBegin) {
                    rl_loadding.setVisibility(VISIBLE);
                    llLiveStatus.setVisibility(GONE);
                    onPlayLive(RoomInfo.getInstance().getLiveRtmp());
                    // Set after onPlayLive because isVideoLoadding, which onPlayLive calls, resets
                    // this text to the loading string.
                    tv_load.setText(mContext.getResources().getString(R.string.please_be_patient));
                }
            } else {
                onLiveViewState(false);
                tvLiveStatus.setText(mContext.getString(R.string.live_statue3));
            }
        }
        return false;
    }


    /**
     * Offers a reconnect. Confirming resets the count and replays the stream. Declining increments
     * the count and, for role 98 only, shows the dialog again after 3 seconds while the count is
     * below 3. After declines at counts 1 and 2 the dialog comes back; the third decline stops it.
     */
    private void onConnection() {
        if (mContext != null)
            Tools.showDialog(mContext, R.string.remind, mContext.getString(R.string.live_err1), mContext.getString(R.string.live_cancle), mContext.getString(R.string.live_ok)
                    , new Tools.OnDialogClickListener() {
                        @Override
                        public void dialog_ok(Dialog dialog) {
                            connectionCount = 0;
                            onPlayLive(RoomInfo.getInstance().getLiveRtmp());
                        }

                        @Override
                        public void dialog_cancle(Dialog dialog) {
                            connectionCount++;
                            onLiveViewState(false);
                            isVideoLoadding(false);
                            tvLiveStatus.setText(mContext.getString(R.string.live_statue4));
                            if (connectionCount < 3 && TKRoomManager.getInstance().getMySelf().role == 98) {
                                tvLiveStatus.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onConnection();
                                    }
                                }, 3000);
                            }
                        }
                    });
    }

    /**
     * While loading, this hides the panel image and the status text. When loading ends, the status
     * text is shown again and the panel image keeps its current visibility. The loading text is
     * always reset.
     */
    public void isVideoLoadding(boolean isloadding) {
        rl_loadding.setVisibility(isloadding ? View.VISIBLE : View.GONE);
        tv_load.setText(mContext.getResources().getString(R.string.help_loading));
        rlLiveTeabg.setVisibility(isloadding ? GONE : rlLiveTeabg.getVisibility());
        tvLiveStatus.setVisibility(isloadding ? GONE : VISIBLE);
    }

    /**
     * Arms the retry that the next onError performs once before clearing the flag.
     */
    public void setOnClickClassBegin(boolean isClickClassbegin) {
        this.isClickClassbegin = isClickClassbegin;
    }
}
