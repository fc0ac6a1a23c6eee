/*
 * Lists and plays the MP4 recordings of the current room. On creation it posts the room serial to
 * the record-list endpoint, parses the reply with Gson into playBackListBean, and shows either the
 * play entry or the empty message. Every playback goes through initMediaPlay, which records the
 * URL in mMP4Path. playVideoItem and videoCurrentPosition track the chosen item and the resume
 * point across pause/resume and saved state. Checkboxes drive the list popup, the eye-protection
 * overlay and sharing. The back row either just finishes or first tears down the room session,
 * depending on formActivity.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.WBSession;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.entity.PlayBackListBean;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.tools.FullScreenTools;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.utils.ActivityManagerUtil;
import com.zalnotra.utils.LiveClassPlayBackListPop;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.viewutils.CustomVideoView;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.LiveClassPlayBackTipPop;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.talkcloud.room.TKRoomManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayBackActivity extends Activity {
	
    private int nRet = -1;
	/**
	 * Built once when the class is initialised: the secure request header when the file server
	 * port is 443, otherwise the plain one, followed by RoomClient.webServer. Later changes to
	 * those values are not picked up.
	 */
	private static final String URI = (WhiteBoradConfig.getsInstance().getFileServierPort() == 443? Config.REQUEST_HEADERS: Config.REQUEST_HEADER) + RoomClient.webServer + "/ClientAPI/getmp4recordlist";

	private View view;
	private LinearLayout playBackLl;
	private TextView playBackTitle;
	private RelativeLayout playBackRl;
	private RelativeLayout playBackTotal;
	private CustomVideoView mVideoView;
	private CheckBox playbackList;
	private CheckBox playbackShare;
	private TextView playBackTv,playBackNotingTv;
	private CheckBox playbackEyeProtection;
	private Gson gson;
	/**
	 * Null until a request succeeds and replaced on each successful reply. Item playState is 1 for
	 * playing and 2 for paused, and this same object is handed to the list popup.
	 */
	private PlayBackListBean playBackListBean;
	private LinearLayout playBackLl2;
	private RelativeLayout playBackRl2;
	private ImageView playBackClose;
	private String formActivity;
	private Intent intent;
	private CheckRoomBean.ShareBean shareBean;
	private LiveClassPlayBackListPop liveClassPlayBackListPop;
	private LiveClassPlayBackTipPop liveClassPlayBackTipPop;
	private MediaController mMediaController;
	private String mMP4Path;
	/**
	 * Index into the record list, with -1 meaning nothing has been chosen yet.
	 */
	private int playVideoItem = -1;
	/**
	 * Resume point in milliseconds. It is captured in onPause only while playing and reset to 0 by
	 * the close button; 0 means there is nothing to resume.
	 */
	private int videoCurrentPosition = 0;
	public RelativeLayout.LayoutParams toolBarParam;
	public RelativeLayout.LayoutParams tool_bar_param;
	private CountDownTimer timer;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int flags = getIntent().getFlags();
		// An activity that finishes inside onCreate skips onStart and onResume, so the unbound
		// views are never touched there; onDestroy null-checks the player and popups.
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		view = LayoutInflater.from(this).inflate(R.layout.activity_live_play_back, null);
		setContentView(view);
		ActivityManagerUtil.getInstance().setCurrentActivity(this);
		initView();
		// Restored after initView, so the record-list request is already under way; onResume uses
		// these values to restart the saved video.
		if (savedInstanceState != null){
			mMP4Path = savedInstanceState.getString("mMP4Path");
			videoCurrentPosition = savedInstanceState.getInt("videoCurrentPosition");
			playVideoItem = savedInstanceState.getInt("playVideoItem");

		}
		// Unchecking fires the list listener only if the box was checked, for example when
		// restored as checked; closePlayBackPop then hides any popup.
		playbackList.postDelayed(new Runnable() {
			@Override
			public void run() {
				playbackList.setChecked(false);
			}
		}, 50);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The position saved here is the one captured in the last onPause.
		outState.putString("mMP4Path",mMP4Path);
		outState.putInt("playVideoItem",playVideoItem);
		outState.putInt("videoCurrentPosition",videoCurrentPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStop hides the overlay but leaves the box checked, so it is reopened here.
		if(playbackEyeProtection.isChecked()) {
			EyeProtectionUtil.openSuspensionWindow(this, true);
		}
		// Resumes only when a position was captured. For example, playback left at 42000 ms is
		// restarted one second later with initMediaPlay(mMP4Path, 42000).
		if (mVideoView != null && !mVideoView.isPlaying() && videoCurrentPosition != 0){
			playBackLl2.setVisibility(View.GONE);
			playBackRl2.setVisibility(View.VISIBLE);
			mVideoView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Guards against -1 and against an index past the end of the current list
					// before marking the item as playing.
					if (playBackListBean != null && playBackListBean.getRecordlist() != null && playBackListBean.getRecordlist().size() > playVideoItem && playVideoItem != -1){
						playBackListBean.getRecordlist().get(playVideoItem).setPlayState(1);
					}
					initMediaPlay(mMP4Path, videoCurrentPosition);
				}
			},1000);
		}
	}

	private void initView() {
		playBackLl = findViewById(R.id.play_back_ll);
		playBackTitle = findViewById(R.id.play_back_title);
		playBackRl = findViewById(R.id.play_back_rl);
		playBackTotal = findViewById(R.id.play_back_total);
		mVideoView = findViewById(R.id.play_back_vv);
		playbackList = findViewById(R.id.playback_list);
		playbackShare = findViewById(R.id.playback_share);
		playBackTv = findViewById(R.id.play_back_tv);
		playBackNotingTv = findViewById(R.id.play_back_noting_tv);
		playbackEyeProtection = findViewById(R.id.playback_eye_protection);
		playBackLl2 = findViewById(R.id.play_back_ll2);
		playBackRl2 = findViewById(R.id.play_back_rl2);
		boolean hashNotch = FullScreenTools.hasNotchInScreen(this);
		boolean hasNotchInOppo = FullScreenTools.hasNotchInOppo(this);
		boolean hasNotchInScreenAtVoio = FullScreenTools.hasNotchInScreenAtVoio(this);
		// On screens with a notch, the controls are pushed in from the right edge by the status
		// bar height. The params are changed in place before the first layout pass.
		if (hashNotch || hasNotchInOppo || hasNotchInScreenAtVoio){
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) playBackRl2.getLayoutParams();
			layoutParam.rightMargin = ScreenScale.getStatusBarHeight();
		}
		playBackClose =  findViewById(R.id.play_back_close);
		if (FunctionSetManage.getInstance().isOpenUmengShare()) {
			playbackShare.setVisibility(View.VISIBLE);
		}
		// A single controller is reused by every initMediaPlay call.
		mMediaController = new MediaController(this);
		intent = getIntent();
		formActivity = intent.getStringExtra("formActivity");
		shareBean = (CheckRoomBean.ShareBean) intent.getSerializableExtra("shareBean");
		// formActivity selects both this title and the behaviour of the back row.
		if ("largeClassRoomActivity".equals(formActivity)) {
			playBackTitle.setText(R.string.back_to_classroom);
		}else{
			playBackTitle.setText(R.string.leave_the_classroom);
		}
		initHttpRequest();
		initClick();
		// A one-shot delay: with the interval equal to the total, only onFinish does anything, and
		// it calls showTipPop after 1 s.
		new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				showTipPop();
			}
		}.start();
	}
	private void initClick() {
		// Keeps the current item's playState in step with the player so the shared bean reflects
		// play (1) and pause (2).
		mVideoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
			@Override
			public void onPlay() {
				if (playBackListBean != null && playBackListBean.getRecordlist() != null && playBackListBean.getRecordlist().size() > playVideoItem){
					playBackListBean.getRecordlist().get(playVideoItem).setPlayState(1);
				}
			}
			@Override
			public void onPause() {
				if (playBackListBean != null && playBackListBean.getRecordlist() != null && playBackListBean.getRecordlist().size() > playVideoItem && playVideoItem != -1){
					playBackListBean.getRecordlist().get(playVideoItem).setPlayState(2);//暂停状态为2
				}
			}
		});
        // Coming from largeClassRoomActivity, this only finishes. Otherwise it leaves the room,
        // clears the observer, stops and resets RoomSession, releases WBSession and destroys the
        // manager, in that order, before finishing.
        playBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if ("largeClassRoomActivity".equals(formActivity)) {
					finish();
                }else{
                    TKRoomManager.getInstance().leaveRoom();
                    TKRoomManager.getInstance().registerRoomObserver(null);
                    RoomSession.getInstance().onStop();
                    RoomSession.getInstance().resetRoomSession();
                    WBSession.getInstance().onRelease();
                    TKRoomManager.getInstance().destroy();
                    finish();
                }
            }
        });
		// Only checking triggers a share; unchecking does nothing. shareBean comes from the intent
		// and is null if the extra was absent.
		playbackShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					FunctionSetManage.getInstance().getUmengShareLisitener().onShare(LivePlayBackActivity.this, playbackShare, shareBean);
            	}
			}
		});
		playbackEyeProtection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// On API 23 and above the overlay needs permission. Without it the box is reset
				// and the permission dialog is shown instead. Below 23 the overlay is toggled
				// directly.
				if (Build.VERSION.SDK_INT >= 23) {
					if (!Settings.canDrawOverlays(LivePlayBackActivity.this)) {
						playbackEyeProtection.setChecked(false);
						EyeProtectionUtil.showDialog(LivePlayBackActivity.this);
					}else{
						EyeProtectionUtil.openSuspensionWindow(LivePlayBackActivity.this, isChecked);
					}
				}else{
					EyeProtectionUtil.openSuspensionWindow(LivePlayBackActivity.this, isChecked);
				}
			}
		});
		// The checked state mirrors whether the list popup should be open.
		playbackList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					showPlayBackPop(playBackListBean);
				}else{
					closePlayBackPop();
				}
			}
		});
		// Starts the first recording from position 0, but only once a non-empty list has arrived.
		playBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playBackListBean != null && playBackListBean.getRecordlist() != null && playBackListBean.getRecordlist().size() > 0){
					playBackLl2.setVisibility(View.GONE);
					playBackRl2.setVisibility(View.VISIBLE);
					playVideoItem = 0;
					initMediaPlay(playBackListBean.getRecordlist().get(0).getHttps_playpath_mp4(), 0);
					playBackListBean.getRecordlist().get(0).setPlayState(1);
				}
			}
		});
		// Returns to the list view. Zeroing the position stops onResume from restarting this
		// video.
		playBackClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playBackLl2.setVisibility(View.VISIBLE);
				playBackRl2.setVisibility(View.GONE);
				videoCurrentPosition = 0;
				if(mVideoView != null) {
					mVideoView.suspend();
				}
			}
		});
		// Each tap on the video locks the list box for 3 s.
		mVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initProgressIsShowState();
			}
		});
	}

	/**
	 * The parameter shadows the field. Storing the URL lets onResume restart the same file. seekTo
	 * is issued before start, and VideoView applies it once the media is prepared.
	 */
	private void initMediaPlay(String url, int videoCurrentPosition) {
		mMP4Path = url;
		mVideoView.setVideoPath(mMP4Path);
		mVideoView.setMediaController(mMediaController);
		mVideoView.seekTo(videoCurrentPosition);
		mVideoView.requestFocus();
		mVideoView.start();
	}

	/**
	 * 弹出 与关闭
	 */
	private void showTipPop() {
		// The preference flag is written before showing, so the tip appears at most once per
		// install. It is closed 3 s later.
		if (SharePreferenceUtil.getBoolean(LivePlayBackActivity.this, "firstIntoLivePlayBack", false)) {
			return;
		}
		SharePreferenceUtil.putBoolean(LivePlayBackActivity.this, "firstIntoLivePlayBack", true);
		if (liveClassPlayBackTipPop == null) {
			liveClassPlayBackTipPop = new LiveClassPlayBackTipPop(LivePlayBackActivity.this);
		}
		liveClassPlayBackTipPop.ShowTipPop(playbackList, getString(R.string.play_back_list));
		new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				liveClassPlayBackTipPop.closeTipPop();
			}
		}.start();
	}

	private void showPlayBackPop(PlayBackListBean playBackListBean) {
		int screenWidth = ScreenScale.getScreenWidth();
		int screenHeight = ScreenScale.getScreenHeight();
		// A new popup is built on each check. Its callbacks read the bean passed in as a
		// parameter, not the field, so a popup built before the request finished keeps that
		// earlier value, possibly null.
		liveClassPlayBackListPop = new LiveClassPlayBackListPop(LivePlayBackActivity.this, playBackListBean, screenWidth, screenHeight) {
			@Override
			protected void playVideoItem(int position) {
				if (playBackListBean != null && playBackListBean.getRecordlist() != null && playBackListBean.getRecordlist().size() > 0){
					playBackLl2.setVisibility(View.GONE);
					playBackRl2.setVisibility(View.VISIBLE);
					playVideoItem = position;
					initMediaPlay(playBackListBean.getRecordlist().get(position).getHttps_playpath_mp4(), 0);
				}
			}
			@Override
			protected void closePop() {
				playbackList.postDelayed(new Runnable() {
					@Override
					public void run() {
						playbackList.setChecked(false);
					}
				}, 50);
			}
		};
		// When the activity is finishing or has no focus, the popup is built but never shown.
		if (!isFinishing() && hasWindowFocus()) {
			liveClassPlayBackListPop.ShowPlayBackListPop(playBackRl);
		}
	}

	private void closePlayBackPop() {
		// Warns when offline, then forces the box unchecked and dismisses any visible popup.
		if (!isNetworkConnected(this)) {
			Toast.makeText(this, getString(R.string.udp_alert), Toast.LENGTH_LONG).show();
		}
		playbackList.postDelayed(new Runnable() {
			@Override
			public void run() {
				playbackList.setChecked(false);
			}
		}, 50);
		if (liveClassPlayBackListPop != null && liveClassPlayBackListPop.isShowing()) {
			liveClassPlayBackListPop.closePlayBackListPop();
		}
	}

	private void initHttpRequest() {
		// When offline, no request is made and both the play entry and the empty message keep
		// their layout visibility.
		if (!isNetworkConnected(this)) {
			Toast.makeText(this, getString(R.string.udp_alert), Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		try {
			// StringUtils.isEmpty is true for both null and "", so no request is sent without a
			// serial.
			if (StringUtils.isEmpty(RoomVariable.serial)) {
				return;
			}
			params.put("serial", RoomVariable.serial);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If "result" is missing, getInt throws JSONException, parsing is skipped and visibility
		// stays unchanged. The play entry appears only for result 0 with a non-empty list; every
		// other reply, and any failure, shows the empty message.
		HttpHelp.getInstance().post(URI, params, new ResponseCallBack() {
			@Override
			public void success(int errorCode, JSONObject response) {
				try {
					int result = response.getInt("result");
					if (gson == null){
						gson = new Gson();
					}
					playBackListBean = gson.fromJson(response.toString(), PlayBackListBean.class);
					if (result == 0 && playBackListBean != null  && playBackListBean.getRecordlist() != null && playBackListBean.getRecordlist().size() > 0){
						playBackTv.setVisibility(View.VISIBLE);
						playBackNotingTv.setVisibility(View.GONE);
					}else{
						playBackNotingTv.setVisibility(View.VISIBLE);
						playBackTv.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failure(int errorCode, Throwable error, JSONObject response) {
				playBackNotingTv.setVisibility(View.VISIBLE);
				playBackTv.setVisibility(View.GONE);
			}
		});
	}
	 private void initToolBar() {
		toolBarParam = (RelativeLayout.LayoutParams) playBackRl.getLayoutParams();
		toolBarParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// Integer steps, then scaling by 0.4 and truncating. For a width of 1920: 1920/7=274,
		// times 3 is 822, /4 is 205, times 0.4 is 82.
		toolBarParam.height = (int) ((com.zalnotra.tools.ScreenScale.getScreenWidth() / 7 * 3 / 4) * 0.4);
		playBackRl.setLayoutParams(toolBarParam);
	}
	/**
	 * True only when there is an active network that reports itself available. A null context
	 * gives false.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, whether focus is gained or lost.
		initToolBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share listener sees every result first when sharing is enabled.
		if(FunctionSetManage.getInstance().isOpenUmengShare()) {
			FunctionSetManage.getInstance().getUmengShareLisitener().onUmengActivityResult(requestCode, resultCode, data);
		}
		// Re-checking the box re-enters its listener, which opens the overlay if permission is now
		// granted.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			playbackEyeProtection.setChecked(true);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null){
			// A paused video keeps the position captured the last time it was playing.
			if (mVideoView.isPlaying()){
				videoCurrentPosition = mVideoView.getCurrentPosition();
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the overlay but leaves the box checked, so onResume can restore it.
		if(playbackEyeProtection.isChecked()) {
			EyeProtectionUtil.openSuspensionWindow(this, false);
		}
        if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			// Releases the player when the activity is destroyed.
			mVideoView.stopPlayback();
			mVideoView.suspend();
			
		}
		if (liveClassPlayBackListPop != null && liveClassPlayBackListPop.isShowing()){
			liveClassPlayBackListPop.dismiss();
		}
		if (liveClassPlayBackTipPop != null && liveClassPlayBackTipPop.isShowing()){
			liveClassPlayBackTipPop.dismiss();
		}
		if (FunctionSetManage.getInstance().isOpenUmengShare()){
			FunctionSetManage.getInstance().getUmengShareLisitener().onrelease();
		}
	}
	private void initProgressIsShowState() {
		// Cancelling the old timer makes repeated taps restart the 3 s window rather than stack
		// timers. onTick disables the list box and onFinish re-enables it.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new CountDownTimer(3*1000, 3*1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				playbackList.setEnabled(false);
			}
			@Override
			public void onFinish() {
				playbackList.setEnabled(true);
			}
		};
		timer.start();
	}
}
