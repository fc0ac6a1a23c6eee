package com.classroomsdk.manage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live-class SDK's WhiteBoradConfig (not served here): makes the whiteboard
 * fragment, here an empty white board; for the classroom kit it also holds the room's documents
 * (the blank whiteboard page first), the document shown and the media shared, and where the room's
 * file server is.
 */
public class WhiteBoradConfig {

    private static WhiteBoradConfig sInstance;

    public static synchronized WhiteBoradConfig getsInstance() {
        if (sInstance == null) {
            sInstance = new WhiteBoradConfig();
        }
        return sInstance;
    }

    private final ShareDoc mBlankDoc = blankDoc();
    private final List<ShareDoc> mDocs = new ArrayList<>();
    private ShareDoc mCurrentFileDoc = mBlankDoc;
    private ShareDoc mCurrentMediaDoc = new ShareDoc();
    private String mFileServerUrl;
    private int mFileServerPort = 443;

    private WhiteBoradConfig() {
        mDocs.add(mBlankDoc);
    }

    private static ShareDoc blankDoc() {
        ShareDoc doc = new ShareDoc();
        doc.setFileid(0);
        doc.setFilename("白板");
        return doc;
    }

    public String getFileServierUrl() {
        return mFileServerUrl;
    }

    public void setFileServierUrl(String host) {
        mFileServerUrl = host;
    }

    public int getFileServierPort() {
        return mFileServerPort;
    }

    public void setFileServierPort(int port) {
        mFileServerPort = port;
    }

    /** The room's documents, as the room's web server listed them when the room was checked. */
    public void setRoomFileList(JSONArray files) {
        mDocs.clear();
        mDocs.add(mBlankDoc);
        mCurrentFileDoc = mBlankDoc;
        mCurrentMediaDoc = new ShareDoc();
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            ShareDoc doc = new ShareDoc();
            doc.setFileid(file.optLong("fileid"));
            doc.setFilename(file.optString("filename"));
            doc.setFiletype(file.optString("filetype"));
            doc.setSwfpath(file.optString("swfpath"));
            doc.setDownloadpath(file.optString("downloadpath"));
            doc.setFilecategory(file.optInt("filecategory"));
            doc.setUploadthirduserid(file.optString("uploaduserid"));
            doc.setFileprop(file.optInt("fileprop"));
            doc.setMedia(file.optInt("isMedia") == 1);
            mDocs.add(doc);
        }
    }

    /** A copy of the room's documents; the documents themselves are shared. */
    public List<ShareDoc> getDocList() {
        return new ArrayList<>(mDocs);
    }

    public ShareDoc getCurrentFileDoc() {
        return mCurrentFileDoc;
    }

    ShareDoc getCurrentMediaDoc() {
        return mCurrentMediaDoc;
    }

    ShareDoc getBlankDoc() {
        return mBlankDoc;
    }

    /** Shows the document on this user's board only. */
    public void localChangeDoc(ShareDoc doc) {
        mCurrentFileDoc = doc;
    }

    public void setCurrentMediaDoc(ShareDoc doc) {
        mCurrentMediaDoc = doc;
    }

    /** Deletes a file of the room on the room's web server and from the list here. */
    public void delRoomFile(String serial, long fileid, boolean isMedia, boolean isClassBegin) {
        for (int i = mDocs.size() - 1; i >= 0; i--) {
            if (mDocs.get(i).getFileid() == fileid) {
                mDocs.remove(i);
            }
        }
        if (mCurrentFileDoc.getFileid() == fileid) {
            mCurrentFileDoc = mBlankDoc;
        }
        if (mCurrentMediaDoc.getFileid() == fileid) {
            mCurrentMediaDoc = new ShareDoc();
        }
        RequestParams params = new RequestParams();
        params.put("serial", serial);
        params.put("fileid", fileid);
        String scheme = mFileServerPort == 443 ? Config.REQUEST_HEADERS : Config.REQUEST_HEADER;
        HttpHelp.getInstance().post(scheme + mFileServerUrl + ":" + mFileServerPort + "/ClientAPI/delroomfile", params,
                new ResponseCallBack() {
                    @Override
                    public void success(int statusCode, JSONObject response) {
                    }

                    @Override
                    public void failure(int statusCode, Throwable error, JSONObject response) {
                    }
                });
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
