package com.classroomsdk.http;

import org.json.JSONObject;

/**
 * Stand-in for the live-class SDK's ResponseCallBack (not served here): the answer of a request to
 * the room's web server, on the main thread.
 */
public interface ResponseCallBack {

    void success(int statusCode, JSONObject response);

    void failure(int statusCode, Throwable error, JSONObject response);
}
