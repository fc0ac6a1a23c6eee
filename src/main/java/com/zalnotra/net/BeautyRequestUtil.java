/*
 * Fetches paged sticker data from the room's server and hands the parsed results to one registered
 * listener. Callers get the shared instance from getmInstance, register a listener with
 * setOnResponseCall, then start a request; replies arrive later through HttpHelp callbacks, which
 * read whatever listener is set at that moment. Each URL uses the secure prefix when the file
 * server port is 443, followed by the room host, port and an API path.
 */
package com.zalnotra.net;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.entity.BeautyAnimBean;
import com.zalnotra.room.RoomVariable;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyRequestUtil {

    /**
     * Shared instance, created on first call to getmInstance and reused after that.
     */
    public static BeautyRequestUtil mInstance;
    /**
     * Single listener for every request; each setOnResponseCall replaces it, and callbacks read it
     * when the reply arrives, not when the request is sent.
     */
    private onResponseCall onResponseCall;

    public static BeautyRequestUtil getmInstance() {

        // Holding the class lock keeps two first-time callers on different threads from each
        // building an instance; every call takes the lock.
        synchronized (BeautyRequestUtil.class) {
            if (mInstance == null) {
                mInstance = new BeautyRequestUtil();
            }
            return mInstance;
        }
    }

    public void onRequestBeauty(int pagenum,int pagesize){
        // Port 443 selects REQUEST_HEADERS, any other port REQUEST_HEADER; host and port come from
        // RoomVariable.
        String url = (WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS : Config.REQUEST_HEADER)
                + RoomVariable.host + ":" + RoomVariable.port
                + "/ClientAPI/bandDucument";

        RequestParams requestParams = new RequestParams();
        requestParams.put("pagenum",pagenum);
        requestParams.put("pagesize",pagesize);
        HttpHelp.getInstance().post(url, requestParams, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("code") == 0){
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });

    }

    /**
     * 获取动画贴纸
     * pagenum 	int 	1 	是 	页码 	>0
     * pagesize int 	20 	是
     */
    public void onRequestAnim(int pagenum,int pagesize){
        String url = (WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS
                : Config.REQUEST_HEADER)
                + RoomVariable.host
                + ":"
                + RoomVariable.port
                + "/ClientAPI/getAnimationProps";
        RequestParams requestParams = new RequestParams();
        requestParams.put("pagenum",pagenum);
        requestParams.put("pagesize",pagesize);
        HttpHelp.getInstance().post(url,requestParams, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Only code 0 is handled; any other code gives the listener no callback.
                if (response.optInt("code") == 0){
                    if (onResponseCall != null) {
                        List<BeautyAnimBean> lisBean = new ArrayList<>();
                        // Each data element becomes a bean with its imgUrl, a false flag and its
                        // zipUrl; an element missing either key throws, is printed and skipped, so
                        // the list can be shorter than the array.
                        for (int i = 0; i < response.optJSONArray("data").length(); i++) {
                            try {
                                lisBean.add(new BeautyAnimBean(response.optJSONArray("data").getJSONObject(i).getString("imgUrl"),false,response.optJSONArray("data").getJSONObject(i).getString("zipUrl")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        int pagenum = response.optJSONObject("pageinfo").optInt("pagenum");
                        int pagesize = response.optJSONObject("pageinfo").optInt("pagesize");
                        int pagetotal = response.optJSONObject("pageinfo").optInt("pagetotal");
                        // Example: pagenum 2, pagesize 20, pagetotal 45 gives 40 < 45, so true;
                        // pagenum 3 gives 60, so false; a pagetotal of 0 is always false.
                        boolean hasnext = ((pagetotal > 0) && pagenum * pagesize < pagetotal);
                        onResponseCall.onSuccess(lisBean,hasnext);
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                if (onResponseCall != null){
                    // The listener gets the server's error response as raw JSON text.
                    onResponseCall.onFailure(response.toString());
                }
            }
        });
    }

    public void onDownloadZip(File file, String zippath){
    }

    /**
     * Returning this lets registration chain into a request, e.g.
     * getmInstance().setOnResponseCall(l).onRequestAnim(1, 20).
     */
    public BeautyRequestUtil setOnResponseCall(onResponseCall ondResponseCall) {
        this.onResponseCall = ondResponseCall;
        return this;
    }

    public interface onResponseCall {
        void onSuccess(List<BeautyAnimBean> lisBean, boolean hasNext);
        void onDownLoadSuccess();
        void onFailure(String msg);
    }
}
