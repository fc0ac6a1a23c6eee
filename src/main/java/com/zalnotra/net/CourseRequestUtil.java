/*
 * Calls the room server's ClientAPI to list a catalog page of course files, bind files to the
 * room, remove a binding and rename a file. Every method builds its URL the same way, using the
 * secure prefix when the file server port is 443, posts with HttpHelp and handles the JSON reply
 * in an asynchronous callback. Listing and binding report to the single listener set through
 * setOnResponseCall. Renaming instead updates the whiteboard's shared document list and its
 * current file and media documents, and sends a FileRename message to everyone in the room. The
 * serial and company id are read from RoomInfo, so room info must be filled before these calls.
 */
package com.zalnotra.net;

import android.text.TextUtils;

import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.zalnotra.entity.SearchCourseBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;
import com.loopj.android.http.RequestParams;
import com.talkcloud.room.TKRoomManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseRequestUtil {

    /**
     * Lazily created shared instance, guarded by the class lock in getmInstance.
     */
    public static CourseRequestUtil mInstance;
    /**
     * One listener serves every request method; a later registration replaces an earlier one.
     */
    private onResponseCall onResponseCall;

    public static CourseRequestUtil getmInstance() {

        synchronized (CourseRequestUtil.class) {
            if (mInstance == null) {
                mInstance = new CourseRequestUtil();
            }
            return mInstance;
        }
    }

    /**
     * currpage is sent as "index" and dirId as "pid"; a non-empty keyword marks the call as a
     * search when failure is reported.
     */
    public void onGetCourse(String keyword, String currpage, int pagesize, String dirId) {
        String url = (WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS
                : Config.REQUEST_HEADER)
                + RoomVariable.host
                + ":"
                + RoomVariable.port
                + "/ClientAPI/getCatalog";
        // add takes only strings, which is why pagesize is converted with String.valueOf.
        RequestParams requestParams = new RequestParams();
        requestParams.add("serial", RoomInfo.getInstance().getSerial());
        requestParams.add("companyid", RoomInfo.getInstance().getCompanyid());
        requestParams.add("index", currpage);
        requestParams.add("pid", dirId);
        requestParams.add("keyword", keyword);
        requestParams.add("pagesize", String.valueOf(pagesize));


        HttpHelp.getInstance().post(url, requestParams, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // A non-zero code calls onFailure with isSearch true only when keyword is
                // non-empty, and with an empty message.
                if (response.optInt("code") == 0) {
                    try {
                        // A reply without a "data" array throws here; the exception is printed and
                        // the listener is not called.
                        JSONArray array = response.getJSONArray("data");
                        List<SearchCourseBean> listCourse = new ArrayList<SearchCourseBean>();
                        for (int i = 0; i < array.length(); i++) {
                            // optString, optLong and optInt return empty or zero defaults for
                            // missing keys, so a sparse element still yields a bean instead of
                            // aborting the page.
                            JSONObject jsonObject = new JSONObject(array.get(i).toString());
                            listCourse.add(new SearchCourseBean(jsonObject.optString("id"), jsonObject.optString("title")
                                    , jsonObject.optString("pid"), jsonObject.optString("type")
                                    , jsonObject.optString("filetype"), jsonObject.optString("name")
                                    , jsonObject.optString("uploadtime"), jsonObject.optLong("size")
                                    , jsonObject.optString("swfpath"), jsonObject.optString("fileCount")
                                    , jsonObject.optInt("fileprop"), jsonObject.optString("downloadpath")));
                        }
                        if (onResponseCall != null) {
                            // The total comes from the top-level fileCount field, not from the
                            // list size; a page of 20 items can report a total of 57.
                            onResponseCall.onSuccess(listCourse, response.optInt("fileCount"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (onResponseCall != null) {
                        onResponseCall.onFailure(!TextUtils.isEmpty(keyword), "");
                    }
                }


            }


            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });


    }

    /**
     * Binds the given files and catalogs to the current room's serial and company.
     */
    public void onBindCourse(Object[] fileids, Object[] catalogs) {
        String url = (WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS
                : Config.REQUEST_HEADER)
                + RoomVariable.host
                + ":"
                + RoomVariable.port
                + "/ClientAPI/bandDucument";

        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("fileids", fileids);
        params.put("catalogs", catalogs);

        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                int code = response.optInt("code");
                if (code == 0) {// 绑定文档成功
                    // Only code 0 reaches onBindSuccess; other codes and transport failures give
                    // the listener no callback.
                    if (onResponseCall != null) {
                        onResponseCall.onBindSuccess();
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }

    /**
     * Unlike the other calls, the serial comes from the caller, not from RoomInfo, and the
     * listener is never notified.
     */
    public void onCancleBindCourse(String serial, String fileId) {
        String url = (WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS
                : Config.REQUEST_HEADER)
                + RoomVariable.host
                + ":"
                + RoomVariable.port
                + "/ClientAPI/delBandDucument";
        RequestParams requestParams = new RequestParams();
        requestParams.add("serial", serial);
        requestParams.add("fileid", fileId);
        HttpHelp.getInstance().post(url, requestParams, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                response.optInt("status");

            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {

            }
        });
    }

    /**
     * Both arguments are final because the asynchronous callback reads them after this method
     * returns.
     */
    public void onRenameCourse(final long fileid, final String filename) {
        String result = (WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS
                : Config.REQUEST_HEADER)
                + RoomVariable.host
                + ":"
                + RoomVariable.port
                + "/ClientAPI/setFileName";

        RequestParams params = new RequestParams();
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("filename", filename);
        params.put("fileid", fileid);
        HttpHelp.getInstance().post(result, params, new ResponseCallBack() {
            @Override
            public void success(int i, JSONObject jsonObject) {
                // Only code 0 means the server renamed the file.
                if (jsonObject.optInt("code") != 0) {
                    return;
                }
                // The break stops at the first document whose id matches, so the broadcast is sent
                // at most once; if the file is not in the list, other users are not told.
                for (ShareDoc shareDoc : WhiteBoradConfig.getsInstance().getDocList()) {
                    if (shareDoc.getFileid() == fileid) {
                        shareDoc.setFilename(filename);
                        com.tk.fastjson.JSONObject j = new com.tk.fastjson.JSONObject();
                        j.put("fileid", fileid);
                        j.put("filename",filename);
                        // Addressed to "__all", carrying the file id and new name as JSON text so
                        // other clients can rename their copy.
                        TKRoomManager.getInstance().pubMsg("FileRename","FileRename","__all",j.toJSONString(),false,"ClassBegin","");
                        break;
                    }
                }
                // The current file and media documents are checked separately from the list, so
                // they are renamed even when the list has no matching entry.
                if (WhiteBoradManager.getInstance().getCurrentFileDoc().getFileid() == fileid){
                    WhiteBoradManager.getInstance().getCurrentFileDoc().setFilename(filename);
                }
                if (WhiteBoradManager.getInstance().getCurrentMediaDoc().getFileid() == fileid){
                    WhiteBoradManager.getInstance().getCurrentMediaDoc().setFilename(filename);
                }

            }

            @Override
            public void failure(int i, Throwable throwable, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Returns nothing, so registration cannot be chained with a request.
     */
    public void setOnResponseCall(onResponseCall ondResponseCall) {
        this.onResponseCall = ondResponseCall;
    }

    /**
     * onSuccess gets one catalog page and the server's file count; onFailure tells whether the
     * failed listing was a keyword search.
     */
    public interface onResponseCall {
        void onSuccess(List<SearchCourseBean> listCourse, int total);

        void onFailure(boolean isSearch, String msg);

        void onBindSuccess();
    }
}
