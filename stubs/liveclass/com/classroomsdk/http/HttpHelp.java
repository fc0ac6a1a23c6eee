package com.classroomsdk.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Stand-in for the live-class SDK's HttpHelp (not served here): sends form requests to the room's
 * web server with android-async-http and hands the JSON answer to the callback on the calling
 * thread's looper.
 */
public class HttpHelp {

    private static HttpHelp sInstance;

    private final AsyncHttpClient mClient = new AsyncHttpClient();

    public static synchronized HttpHelp getInstance() {
        if (sInstance == null) {
            sInstance = new HttpHelp();
        }
        return sInstance;
    }

    public void post(String url, RequestParams params, ResponseCallBack callBack) {
        mClient.post(url, params, handler(callBack));
    }

    public void onGet(String url, RequestParams params, ResponseCallBack callBack) {
        mClient.get(url, params, handler(callBack));
    }

    private static JsonHttpResponseHandler handler(final ResponseCallBack callBack) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callBack.success(statusCode, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callBack.failure(statusCode, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.failure(statusCode, throwable, null);
            }
        };
    }
}
