package com.mingyuechunqiu.agile.base.framework;

/**
 * Stand-in for the Agile framework's ICountDownListener (not served here): ticks of a count down
 * started by BaseCountDownPresenter; called on a background thread.
 */
public interface ICountDownListener {

    void onCountDown(int currentCount);

    void onCountDownComplete();
}
