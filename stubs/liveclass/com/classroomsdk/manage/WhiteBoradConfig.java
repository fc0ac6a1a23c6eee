package com.classroomsdk.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.classroomsdk.interfaces.IWBStateCallBack;

/**
 * Stand-in for the live-class SDK's WhiteBoradConfig (not served here): makes the whiteboard
 * fragment, here an empty white board.
 */
public class WhiteBoradConfig {

    private static WhiteBoradConfig sInstance;

    public static synchronized WhiteBoradConfig getsInstance() {
        if (sInstance == null) {
            sInstance = new WhiteBoradConfig();
        }
        return sInstance;
    }

    public Fragment CreateWhiteBorad(IWBStateCallBack callBack) {
        return new WhiteBoardFragment();
    }

    /** The board: a white area. */
    public static class WhiteBoardFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View board = new View(inflater.getContext());
            board.setBackgroundColor(Color.WHITE);
            return board;
        }
    }
}
