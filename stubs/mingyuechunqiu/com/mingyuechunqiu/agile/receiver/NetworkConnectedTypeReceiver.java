package com.mingyuechunqiu.agile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the Agile framework's NetworkConnectedTypeReceiver (not served here): on a
 * connectivity broadcast, tells the listener the current network type, numbered as in
 * NetworkUtils: 0 none, 1 other, 2 Wi-Fi or Ethernet, 3 mobile.
 */
public class NetworkConnectedTypeReceiver extends BroadcastReceiver {

    private static final int NETWORK_TYPE_NONE = 0;
    private static final int NETWORK_TYPE_OTHER = 1;
    private static final int NETWORK_TYPE_WIFI = 2;
    private static final int NETWORK_TYPE_MOBILE = 3;

    private OnNetworkTypeChangedListener mListener;

    public void setOnNetworkTypeChangedListener(OnNetworkTypeChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.onNetworkTypeChanged(getNetworkType(context));
        }
    }

    @SuppressWarnings("deprecation")
    private static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_TYPE_MOBILE;
            default:
                return NETWORK_TYPE_OTHER;
        }
    }

    public interface OnNetworkTypeChangedListener {

        void onNetworkTypeChanged(int networkType);
    }
}
