/*
 * Shows a room's playback recordings in a popup anchored to the bottom-right of the screen, and
 * leaves what happens on a pick or a close to subclasses through playVideoItem and closePop. The
 * constructor inflates the layout and keeps the screen size and the bean. ShowPlayBackListPop must
 * come after it, since it sizes and shows the window and only then binds the list in initData.
 * Dismissing the popup by any route, including a touch outside it, calls closePop.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.adapter.PlaybackListAdapter;
import com.zalnotra.entity.PlayBackListBean;
import com.zalnotra.tools.NavigationBarHeightUtil;

public abstract class LiveClassPlayBackListPop extends PopupWindow {
	private final TextView playbackListTitle;
	private final RecyclerView playbackListRv;
	private Context mContext;
	private View view;
	private final TextView playbackListTv;
	private int width;
	private int height;
	private PlayBackListBean playBackListBean;
	private PlaybackListAdapter playbackListAdapter;
	private LinearLayoutManager linearLayoutManager;

	public LiveClassPlayBackListPop(Context context, PlayBackListBean playBackListBean, int width, int height) {
		this.mContext = context;
		// Inflated with a null parent, so the root's own layout params are ignored and the popup's
		// size comes only from setWidth and setHeight.
		view = LayoutInflater.from(context).inflate(R.layout.live_class_playback_list_pop, null);

		setContentView(view);

		this.width = width;
		this.height = height;
		this.playBackListBean = playBackListBean;
		playbackListTitle = view.findViewById(R.id.playback_list_title);
		playbackListRv = view.findViewById(R.id.playback_list_rv);
		playbackListTv = view.findViewById(R.id.playback_list_tv);
	}

	public void ShowPlayBackListPop(View view) {
		this.setOutsideTouchable(true);

		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int playbackLh = view.getHeight();

		// Integer division runs first: a width of 1920 gives 1920 / 7 = 274, times 3 = 822 pixels.
		setWidth(width / 7 * 3);

		// The popup fills the given height less the anchor view's current height, so the anchor
		// must already be laid out or its height reads 0.
		int hesight = height - playbackLh;

		// On this one device model, the navigation bar height is subtracted and 96 pixels are
		// added back; the cast needs mContext to be an Activity.
		if ("MI PAD 4".equals(Build.MODEL)) {
			setHeight(hesight - NavigationBarHeightUtil.getCurrentNavigationBarHeight((Activity) mContext) + 96);
		} else {
			setHeight(hesight);
		}

		showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		setAnimationStyle(R.style.three_popup_animation);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				closePop();
			}
		});
		initData();
	}

	private void initData() {
		if (linearLayoutManager == null) {
			linearLayoutManager = new LinearLayoutManager(mContext);
		}
		// A null bean or null list hides the list and shows the empty-state text, leaving the
		// title unchanged; an empty list does the same, but only after the title has shown a count
		// of 0.
		if (playBackListBean == null || playBackListBean.getRecordlist() == null) {
			playbackListRv.setVisibility(View.GONE);
			playbackListTv.setVisibility(View.VISIBLE);
			return;
		}
		playbackListTitle.setText(mContext.getResources().getString(R.string.play_back_list) + "（" + playBackListBean.getRecordlist().size() + "）");
		if (playBackListBean.getRecordlist().size() == 0) {
			playbackListRv.setVisibility(View.GONE);
			playbackListTv.setVisibility(View.VISIBLE);
			return;
		}
		playbackListRv.setVisibility(View.VISIBLE);
		playbackListTv.setVisibility(View.GONE);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		playbackListRv.setLayoutManager(linearLayoutManager);
		// A new adapter is built on every show; a click hands the position to the subclass, then
		// redraws all rows.
		playbackListAdapter = new PlaybackListAdapter(mContext, playBackListBean.getRecordlist()) {
			@Override
			protected void itemClick(int i) {
				playVideoItem(i);
				playbackListAdapter.notifyDataSetChanged();
			}
		};

		playbackListRv.setAdapter(playbackListAdapter);
	}


	protected abstract void playVideoItem(int i);

	/**
	 * Dismisses only while shown; the dismiss listener set in ShowPlayBackListPop then calls
	 * closePop.
	 */
	public void closePlayBackListPop() {
		if (isShowing()) {
			dismiss();
		}
	}

	protected abstract void closePop();
}
