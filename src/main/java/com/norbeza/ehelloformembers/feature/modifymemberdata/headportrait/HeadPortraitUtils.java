/*
 * Resolves, shows and fetches the current user's head portrait. showHeadPortrait decodes the
 * per-user local file onto an ImageView when it exists. Unless HeadPortraitService reports a
 * running or finished download, it then looks the user up in Realm and starts the service when a
 * portrait URL is stored. The service's target path comes from the same getHeadPortraitFilePath,
 * so the downloaded file is the one later displayed. downloadPicture runs the save on a thread
 * pool and reports through the listener.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.util.PictureFilePathUtils;
import com.mingyuechunqiu.agile.util.BitmapUtils;
import com.mingyuechunqiu.agile.util.ThreadPoolUtils;

import io.realm.Realm;

import java.io.File;

/**
 * Descruption :
 * 头像相关工具类
 */
public class HeadPortraitUtils {

    public static final String HEAD_PORTRAIT_NAME = "head_portrait.png";

    /**
     * 展示头像，此方法位于UI线程中
     *
     * @param context
     * @param iv
     */
    public static void showHeadPortrait(Context context, ImageView iv) {
        if (context != null && iv != null) {
            // An empty path stops here before any download is considered.
            String path = getHeadPortraitFilePath(context).getPath();
            Log.i("xxx", "path" + path);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // An existing local portrait is shown on iv; a download may also be started below.
            File file1 = new File(path);
            // The decode runs on the calling thread; a missing file leaves the view's current
            // image in place.
            if (file1.exists()) {
                iv.setImageBitmap(BitmapFactory.decodeFile(path));
            }
            //已完成或正在下载中，则不处理
            if (HeadPortraitService.isComplete() || HeadPortraitService.isStartDownload()) {
                return;
            } else {
                //用户有头像地址时，启动服务下载头像
                String userName = UserManager.INSTANCE.getCurrentUser().getLatestName();
                Realm realm = RealmUtils.getDefaultInstance();
                final User user1 = realm.where(User.class)
                        .equalTo("name", userName)
                        .findFirst();
                // With no user or no URL, nothing is started, but the Realm is still closed below.
                if (user1 == null || TextUtils.isEmpty(user1.getHeadPortrait())) {
                } else {
                    // Recomputed with the application context, so the service writes to the same
                    // per-user path that was just checked.
                    Uri file = HeadPortraitUtils.getHeadPortraitFilePath(MyApplication.getAppContext());
                    if (file != null) {
                        Intent msgIntent = new Intent(MyApplication.getAppContext(), HeadPortraitService.class);
                        msgIntent.putExtra(HeadPortraitService.BUNDLE_HEAD_PORTRAIT_URL, user1.getHeadPortrait());
                        msgIntent.putExtra(HeadPortraitService.BUNDLE_HEAD_PORTRAIT_FILE_PATH, file.getPath());
                        MyApplication.getAppContext().startService(msgIntent);
                    }
                }
                // Closed on every path through this branch, since the instance serves only the one
                // query.
                realm.close();
            }
        }
    }

    /**
     * 展示本地头像
     *
     * @param context
     * @param iv
     */
    public static void showLocalHeadPortrait(Context context, ImageView iv) {
        // Only the context is checked here; the view's null check and a possible download start
        // happen in showHeadPortrait.
        if (context != null) {
            showHeadPortrait(context, iv);
        }
    }

    /**
     * 获取头像文件路径
     *
     * @param context
     * @return
     */
    public static Uri getHeadPortraitFilePath(Context context) {
        String userId = "";
        if (UserManager.INSTANCE.checkIsLoggedUser()) {
            userId = UserManager.INSTANCE.getCurrentUser().getId();
        }
        // For user id 42 the name is 42_head_portrait.png; with no logged-in user the id stays
        // empty, giving _head_portrait.png.
        return PictureFilePathUtils.getPictureFilePath(context, userId + "_" + HEAD_PORTRAIT_NAME);
    }

    /**
     * 下载头像到本地
     *
     * @param url
     * @param filePath
     * @param listener
     */
    public static void downloadPicture(String url, String filePath, BitmapUtils.OnDownloadBitmapListener listener) {
        // Returns at once, and the result arrives later through the listener.
        ThreadPoolUtils.executeAction(() ->
                BitmapUtils.saveBitmapToLocal(url, filePath, listener));
    }
}
