package org.devio.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for TakePhoto's TContextWrap (not served here): the fragment pictures are picked for,
 * which starts the pick screens and asks for permissions.
 */
public class TContextWrap {

    private final Fragment mFragment;

    private TContextWrap(Fragment fragment) {
        mFragment = fragment;
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(fragment);
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public Activity getActivity() {
        return mFragment.getActivity();
    }
}
