package com.youth.banner.listener;

/** Stand-in for Banner 1.x's OnBannerListener (not served here): a tap on the image at this position. */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
