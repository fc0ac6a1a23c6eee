/*
 * Binds a list of shared course documents and media files to recycler rows, each showing a name
 * with the search match colored, a file-type label, a thumbnail chosen by the kind of file, and an
 * in-use or use state. Tapping a row shares media through the room manager, or switches the
 * whiteboard document: by broadcast once class has begun, or locally before that. The list is then
 * re-sorted and redrawn. The field localfileid records the media this adapter marks as in use, and
 * the binding code, the row tap and setLocalfileid all read it.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.common.Packager;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.utils.SortFileUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.RoundBitmapTransformation;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.talkcloud.room.TKRoomManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class CourseAdapter extends BaseRecyclerViewAdapter<ShareDoc> {

    /**
     * File id of the media row shown as in use; -1 means none, and then a document tap reports an
     * empty ShareDoc as the media.
     */
    private long localfileid = -1;
    /**
     * Attributes of the currently shared media, supplied through setShareMediaAttrs; only its
     * "pause" entry is read, when the in-use media row is tapped again.
     */
    private Map<String, Object> shareMediaAttrs;
    /**
     * Text to highlight in file names; when empty or null, names are shown plainly.
     */
    private String searchKey;
    /**
     * Bitmap used as the thumbnail of the row whose file id is 0; when null, a plain rounded
     * drawable is shown instead.
     */
    private Bitmap whiteBrodFileName;
    /**
     * Shared Glide options: the same default preview serves as placeholder and error image, and
     * images are center-cropped and then given corners of radius 4.
     */
    private final RequestOptions options;
    /**
     * Same list reference that is passed to the base class; sorting, replacing and removing happen
     * on it in place.
     */
    private List<ShareDoc> docArrayList;

    /**
     * Receives the document and the media that are now in use, so the caller can update its own
     * display.
     */
    public interface onUpdateUseUiLisitener {
        void onUseCourse(ShareDoc shareDoc, ShareDoc media);
    }

    private onUpdateUseUiLisitener onUpdateUseUiLisitener;

    public CourseAdapter(Context mContext, List<ShareDoc> docArrayList, int resLayout) {
        super(mContext, docArrayList, resLayout);

        this.docArrayList = docArrayList;
        options = new RequestOptions()
                .placeholder(R.drawable.tk_course_pre_default)//添加占位图
                .error(R.drawable.tk_course_pre_default)
                .transforms(new CenterCrop(), new RoundBitmapTransformation(4, 4));
    }

    /**
     * Fills one row. The state label has three cases: the whiteboard's current document, the media
     * whose id matches localfileid, or any other row, which gets the "use" button styling.
     */
    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, final ShareDoc fileDoc, int position) {
        viewHolder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? fileDoc.getFilename() : onSetKeyColor(fileDoc.getFilename()));
        // The type label is hidden for the row with file id 0 and for an empty file type.
        viewHolder.getTextView(R.id.tk_tv_course_type).setVisibility(fileDoc.getFileid() == 0 || TextUtils.isEmpty(fileDoc.getFiletype().toUpperCase()) ? View.GONE : View.VISIBLE);
        viewHolder.getTextView(R.id.tk_tv_course_type).setText(fileDoc.getFiletype().toUpperCase());

        if (fileDoc.getFileid() == WhiteBoradConfig.getsInstance().getCurrentFileDoc().getFileid()) {
            viewHolder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
            viewHolder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(0);
            viewHolder.getTextView(R.id.tk_tv_course_state).setTextColor(SkinCompatResources.getColor(mContext, R.color.tk_course_state));

        }else if (fileDoc.isMedia() && fileDoc.getFileid() == localfileid) {
            viewHolder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
            viewHolder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(0);
            viewHolder.getTextView(R.id.tk_tv_course_state).setTextColor(SkinCompatResources.getColor(mContext, R.color.tk_course_state));
        } else {
            viewHolder.getTextView(R.id.tk_tv_course_state)
                    .setBackground(SkinCompatResources.getDrawableCompat(mContext,R.drawable.tk_round_75c_14));
            viewHolder.getTextView(R.id.tk_tv_course_state).setTextColor(SkinCompatResources.getColor(mContext, R.color.white));
            viewHolder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_use);
        }

        // Thumbnail choice: mp4 media loads a frame image, other media a music icon, fileprop 3 a
        // zip icon, fileprop 2 a frame image over the default, file id 0 the whiteboard bitmap,
        // and anything else the first page derived from swfpath.
        if (fileDoc.isMedia()) {
            if (Tools.isMp4(fileDoc.getFiletype())) {
                // The isDestroyed check keeps Glide from starting a load for a destroyed activity,
                // which Glide.with rejects.
                if (fileDoc.getDownloadpath() != null && fileDoc.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                    // Keeps the text before the first dot and appends "-1.jpg", so "a/b.mp4"
                    // becomes "a/b-1.jpg"; the secure header is used when the file server port is
                    // 443.
                    String filePath = fileDoc.getDownloadpath().split("\\.")[0] + "-1.jpg";
                    Glide.with(mContext).load((WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS : Config.REQUEST_HEADER) + SharePadMgr.getInstance().getDocServerAddr() + "/" + filePath).apply(options).into(viewHolder.getImageView(R.id.tk_iv_course_pre));
                }
            } else {
                viewHolder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_mp3);
            }
        } else if (fileDoc.getFileprop() == 3) {
            viewHolder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_zip);
        } else if (fileDoc.getFileprop() == 2) {
            viewHolder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_pre_default);
            if (fileDoc.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                String filePath = fileDoc.getDownloadpath().split("\\.")[0] + "-1.jpg";
                Glide.with(mContext).load((WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS : Config.REQUEST_HEADER) + SharePadMgr.getInstance().getDocServerAddr() + "/" + filePath).apply(options).into(viewHolder.getImageView(R.id.tk_iv_course_pre));
            }
        } else {
            if (fileDoc.getFileid() == 0) {
                if (whiteBrodFileName == null) {
                    viewHolder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
                } else {
                    viewHolder.getImageView(R.id.tk_iv_course_pre).setImageBitmap(whiteBrodFileName);
                }
            } else {
                if (fileDoc.getSwfpath() != null) {
                    viewHolder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
                    if (fileDoc.getSwfpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                        String[] paths = fileDoc.getSwfpath().split("\\.");
                        // Inserts "-1" before the extension, so "a/b.png" becomes "a/b-1.png";
                        // only the first two dot-separated pieces are used. The query string asks
                        // the image server for a centered 276x160 crop.
                        String filePath = paths[0] + "-1." + paths[1];
                        Glide.with(mContext).load((WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS : Config.REQUEST_HEADER) + SharePadMgr.getInstance().getDocServerAddr() + "/" + filePath + "?imageMogr2/gravity/center/crop/276x160").apply(options).into(viewHolder.getImageView(R.id.tk_iv_course_pre));
                    }
                }
            }
        }

        // The more button is hidden for role 4 and for the file-id-0 row; its tag carries the
        // position for this adapter's own click handling.
        viewHolder.getImageView(R.id.tk_iv_course_more).setVisibility(TKRoomManager.getInstance().getMySelf().role == 4 ||
                fileDoc.getFileid() == 0 ? View.GONE : View.VISIBLE);
        viewHolder.getImageView(R.id.tk_iv_course_more).setTag(position);
        viewHolder.getImageView(R.id.tk_iv_course_more).setOnClickListener(this);
        viewHolder.RootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 4 users cannot switch files, and during class neither can users without
                // draw rights.
                if (TKRoomManager.getInstance().getMySelf().role == 4) {
                    return;
                }
                if (TKRoomManager.getInstance().getMySelf().canDraw == false && RoomSession.isClassBegin) {
                    return;
                }
                // Reports before acting. A media tap pairs the current document with the tapped
                // media; a document tap pairs the tapped document with the current media, or with
                // an empty ShareDoc when no media is in use.
                if (onUpdateUseUiLisitener != null) {
                    onUpdateUseUiLisitener.onUseCourse(fileDoc.isMedia() ? WhiteBoradManager.getInstance().getCurrentFileDoc() : fileDoc,
                            fileDoc.isMedia() ? fileDoc : localfileid == -1 ? new ShareDoc() : WhiteBoradManager.getInstance().getCurrentMediaDoc());
                }


                if (fileDoc.isMedia()) {
                    // Tapping the media already in use does not restart it at once. With no
                    // attributes the tap does nothing, and while mp3 publishing is active the
                    // stored pause flag is passed to playMedia. Otherwise the tap falls through
                    // and the media is shared again.
                    if (fileDoc.getFileid() == localfileid) {
                        if (shareMediaAttrs == null) {
                            return;
                        }
                        if (RoomSession.isPublishMp3){
                            TKRoomManager.getInstance().playMedia(shareMediaAttrs.get("pause") == null ?false: (boolean) shareMediaAttrs.get("pause"));
                            return;
                        }

                    }
                    // Records the new media and stops the previous share before starting this one.
                    localfileid = fileDoc.getFileid();
                    WhiteBoradConfig.getsInstance().setCurrentMediaDoc(fileDoc);
                    TKRoomManager.getInstance().stopShareMedia();
                    String swfPath = fileDoc.getSwfpath();
                    String mediaUrl = "";
                    if (swfPath != null && !swfPath.isEmpty()) {
                        // Inserts "-1" before the last dot, so "/x/song.mp3" becomes
                        // "/x/song-1.mp3". The file server host and port are then prefixed, with
                        // the secure header on port 443. A path without a dot leaves the URL empty
                        // and nothing is shared.
                        int substring = swfPath.lastIndexOf('.');
                        if (substring != -1) {
                            String leftPath = swfPath.substring(0, substring);
                            String rightPath = swfPath.substring(substring);
                            mediaUrl = String.format("%s-%d%s", leftPath, 1, rightPath);

                            mediaUrl = WhiteBoradConfig.getsInstance().getFileServierPort() == 443 ? Config.REQUEST_HEADERS + WhiteBoradConfig.getsInstance().getFileServierUrl() + ":" + WhiteBoradConfig.getsInstance().getFileServierPort() + mediaUrl : Config.REQUEST_HEADER + WhiteBoradConfig.getsInstance().getFileServierUrl() + ":" + WhiteBoradConfig.getsInstance().getFileServierPort() + mediaUrl;

                            // Attributes sent with the share: for mp4, pauseWhenOver follows the
                            // room's video player setting; for audio, it is false.
                            HashMap<String, Object> shareMediaAttrs = new HashMap<>();
                            shareMediaAttrs.put("filename", fileDoc.getFilename());
                            shareMediaAttrs.put("fileid", fileDoc.getFileid());
                            if (Tools.isMp4(fileDoc.getFiletype())){
                                shareMediaAttrs.put("pauseWhenOver", RoomControler.isNotCloseVideoPlayer());
                            }else {
                                shareMediaAttrs.put("pauseWhenOver", false);
                            }
                            // Once class has begun, the media goes to everyone ("__all"); before
                            // that, only to the user's own peer id.
                            if (RoomSession.isClassBegin) {
                                TKRoomManager.getInstance().startShareMedia(mediaUrl, Tools.isMp4(fileDoc.getFiletype()),
                                        "__all", shareMediaAttrs);
                            } else {
                                TKRoomManager.getInstance().startShareMedia(mediaUrl, Tools.isMp4(fileDoc.getFiletype()),
                                        TKRoomManager.getInstance().getMySelf().peerId, shareMediaAttrs);
                            }
                        }
                    }

                    // Runs setLocalfileid, which notifies the listener again and re-sorts and
                    // redraws the list; this happens even when no URL could be built.
                    setLocalfileid(localfileid);

                } else {
                    // A tap on the document already on the whiteboard changes nothing.
                    if (fileDoc.getFileid() == WhiteBoradConfig.getsInstance().getCurrentFileDoc().getFileid()) {
                        return;
                    }

                    // During class the page change is published to all as ShowPage so every client
                    // switches; before class only the local whiteboard changes.
                    if (RoomSession.isClassBegin) {
                        JSONObject roomJs = new JSONObject();//创建一个json
                        JSONObject pageJS = Packager.pageSendData(fileDoc);
                        TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage",
                                "__all", pageJS.toString(), true, null, null);
                    } else {
                        WhiteBoradConfig.getsInstance().localChangeDoc(fileDoc);
                    }

                    // Re-sorts and redraws so the state labels follow the new current document.
                    SortFileUtil.getInstance().toSort(1, false, docArrayList, true);
                    notifyDataSetChanged();
                }
            }
        });

        if (TKRoomManager.getInstance().getMySelf().role == 4) {
            viewHolder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
        }else {
            viewHolder.getTextView(R.id.tk_tv_course_state).setVisibility(View.VISIBLE);
        }
    }

    public List<ShareDoc> getDocArrayList() {
        return docArrayList;
    }

    /**
     * Looks up the first list entry with this id, or keeps an empty ShareDoc when the id is -1 or
     * not found. That entry is reported with the current document, then the id is stored and the
     * list re-sorted and redrawn.
     */
    public void setLocalfileid(long localfileid) {
        ShareDoc docItem = new ShareDoc();
        if (localfileid != -1) {
            for (ShareDoc shareDoc : docArrayList) {
                if (shareDoc != null && shareDoc.getFileid() == localfileid) {
                    docItem = shareDoc;
                    break;
                }
            }
        }
        this.localfileid = localfileid;
        if (onUpdateUseUiLisitener != null) {
            onUpdateUseUiLisitener.onUseCourse(WhiteBoradManager.getInstance().getCurrentFileDoc(), docItem);
        }
        SortFileUtil.getInstance().toSort(1, false, docArrayList, true);
        notifyDataSetChanged();
    }

    public long getLocalfileid() {
        return localfileid;
    }

    public void setShareMediaAttrs(Map<String, Object> shareMediaAttrs) {
        this.shareMediaAttrs = shareMediaAttrs;
    }

    public void setOnUpdateUseUiLisitener(CourseAdapter.onUpdateUseUiLisitener onUpdateUseUiLisitener) {
        this.onUpdateUseUiLisitener = onUpdateUseUiLisitener;
    }

    /**
     * Reloads the list from the whiteboard config and, in an audio-only room, removes entries
     * whose type is exactly lowercase "mp4"; walking backwards keeps the remaining indexes valid
     * during removal.
     */
    public void notifyDataChangeOnlyAudioRoom() {
        docArrayList = WhiteBoradConfig.getsInstance().getDocList();
        if (RoomSession.isOnliyAudioRoom) {
            if (docArrayList != null && docArrayList.size() != 0) {
                for (int i = docArrayList.size() - 1; i >= 0; i--) {
                    if ("mp4".equals(docArrayList.get(i).getFiletype())) {
                        docArrayList.remove(i);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts fileDoc at the index of the entry with the same file id, keeping the order. The loop
     * stops early at the first null entry, and nothing changes when no id matches.
     */
    public void changDocData(ShareDoc fileDoc) {
        if (docArrayList != null && fileDoc != null) {
            for (int i = 0; i < docArrayList.size(); i++) {
                if (docArrayList.get(i) == null) {
                    return;
                }
                if (docArrayList.get(i).getFileid() == fileDoc.getFileid()) {
                    docArrayList.remove(i);
                    docArrayList.add(i, fileDoc);
                    return;
                }
            }
        }
    }

    // 更改搜索关键字颜色
    public SpannableString onSetKeyColor(String oldText) {
        // Colors only the first occurrence of the key. For "math notes" with key "notes",
        // characters 5 to 10 get the in-use color; without a match the text is returned unstyled.
        SpannableString text;
        if (oldText.contains(searchKey)) {
            text = new SpannableString(oldText);
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_course_state)),
                    oldText.indexOf(searchKey), oldText.indexOf(searchKey) + searchKey.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            return new SpannableString(oldText);
        }
        return text;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Stores the bitmap for the file-id-0 row, clears the first entry's download path, and
     * redraws.
     */
    public void setWhiteBroad(Bitmap whiteBrodFileName) {
        this.whiteBrodFileName = whiteBrodFileName;
        if (docArrayList.size() > 0) {
            docArrayList.get(0).setDownloadpath("");
        }
        notifyDataSetChanged();
    }

}
