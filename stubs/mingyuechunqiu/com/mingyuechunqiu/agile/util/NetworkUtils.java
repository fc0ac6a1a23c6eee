package com.mingyuechunqiu.agile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mingyuechunqiu.agile.frame.Agile;

/**
 * Stand-in for the Agile framework's NetworkUtils (not served here): reads the active network
 * from ConnectivityManager. Network types passed to OnCheckNetworkTypeListener: 2 for Wi-Fi or
 * Ethernet, 3 for mobile data (a confirm dialog then asks whether to go on), 1 for any other
 * connection.
 */
public class NetworkUtils {

    private static final int NETWORK_TYPE_OTHER = 1;
    private static final int NETWORK_TYPE_WIFI = 2;
    private static final int NETWORK_TYPE_MOBILE = 3;

    public static boolean checkNetworkIsConnected() {
        NetworkInfo info = getActiveNetworkInfo(Agile.getAppContext());
        return info != null && info.isConnected();
    }

    public static void checkNetworkType(Context context, OnCheckNetworkTypeListener checkListener,
                                        OnSelectConnectInMobileListener selectListener) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            if (checkListener != null) {
                checkListener.onDisconnectNetwork();
            }
            return;
        }
        int type;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                type = NETWORK_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                type = NETWORK_TYPE_MOBILE;
                break;
            default:
                type = NETWORK_TYPE_OTHER;
                break;
        }
        if (checkListener != null) {
            checkListener.onConnectNetwork(type);
        }
        if (type == NETWORK_TYPE_MOBILE && context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setMessage("当前为移动网络，继续使用将消耗流量，是否继续？")
                    .setCancelable(false)
                    .setPositiveButton("继续", (dialog, which) -> {
                        if (selectListener != null) {
                            selectListener.onConfirmConnectedInMobile();
                        }
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        if (selectListener != null) {
                            selectListener.onCancelConnectedInMobile();
                        }
                    })
                    .show();
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public interface OnCheckNetworkTypeListener {

        void onDisconnectNetwork();

        void onConnectNetwork(int networkType);
    }

    public interface OnSelectConnectInMobileListener {

        void onConfirmConnectedInMobile();

        void onCancelConnectedInMobile();
    }
}
