/*
 * Starts entering a room. joinRoom copies the host's options into RoomVariable and the whiteboard
 * config, then posts them to checkroom on the room's web server. A zero result stores the room
 * description and its file list, then opens the activity that screenOf picks for the room type.
 * Any other result, or a failed request, shows a toast instead. In every case the calling activity
 * is finished. The singleton holds no state of its own: shared state lives in RoomVariable,
 * RoomInfo and WhiteBoradConfig.
 */
package com.zalnotra.room;

import android.app.Activity;
import android.content.Intent;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.loopj.android.http.RequestParams;
import com.zalnotra.R;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Enters a room for the host: asks the room's web server about the room (checkroom), then opens the
 * room screen for its type, which joins it through RoomSession.
 */
public class RoomClient {

    /** The room's web server. */
    public static String webServer = "school.lessons.example";

    /**
     * These are the room types as checkroom reports them in roomtype. screenOf maps 0 and 10 to
     * their own screens and sends every other value, 3 included, to the one-to-many screen.
     */
    public static final int ROOM_TYPE_ONE_TO_ONE = 0;
    public static final int ROOM_TYPE_ONE_TO_MANY = 3;
    public static final int ROOM_TYPE_LARGE_CLASS = 10;

    private static RoomClient mInstance;

    public static synchronized RoomClient getInstance() {
        if (mInstance == null) {
            mInstance = new RoomClient();
        }
        return mInstance;
    }

    /**
     * options: host and port of the web server, serial, nickname, userid, userrole (and the
     * optional servername). The loading screen closes once the room screen opens or the room is
     * refused.
     */
    public void joinRoom(final Activity activity, Map<String, Object> options) {
        // String.valueOf turns a missing key into the text "null" rather than failing. Port and
        // userrole go through Integer.parseInt instead, which throws NumberFormatException when
        // the key is absent or not numeric.
        RoomVariable.host = String.valueOf(options.get("host"));
        RoomVariable.port = Integer.parseInt(String.valueOf(options.get("port")));
        RoomVariable.serial = String.valueOf(options.get("serial"));
        RoomVariable.nickname = String.valueOf(options.get("nickname"));
        RoomVariable.userid = String.valueOf(options.get("userid"));
        RoomVariable.userrole = Integer.parseInt(String.valueOf(options.get("userrole")));
        WhiteBoradConfig.getsInstance().setFileServierUrl(RoomVariable.host);
        WhiteBoradConfig.getsInstance().setFileServierPort(RoomVariable.port);

        RequestParams params = new RequestParams();
        params.put("serial", RoomVariable.serial);
        params.put("userrole", RoomVariable.userrole);
        params.put("nickname", RoomVariable.nickname);
        params.put("userid", RoomVariable.userid);
        if (options.containsKey("servername")) {
            params.put("servername", String.valueOf(options.get("servername")));
        }
        // Port 443 selects Config.REQUEST_HEADERS and any other port Config.REQUEST_HEADER; host,
        // ":" and port are then appended. For example, host h and port 80 give REQUEST_HEADER +
        // "h:80/ClientAPI/checkroom".
        String url = (RoomVariable.port == 443 ? Config.REQUEST_HEADERS : Config.REQUEST_HEADER)
                + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/checkroom";
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // A missing result reads as -1, so only an explicit 0 counts as success.
                if (response.optInt("result", -1) != 0) {
                    TKToast.showToast(activity, activity.getString(R.string.tk_room_not_found));
                    activity.finish();
                    return;
                }
                // The room must be stored before the screen is chosen, because screenOf is fed the
                // type that RoomInfo reads from it.
                RoomInfo.getInstance().setRoom(response.optJSONObject("room"));
                WhiteBoradConfig.getsInstance().setRoomFileList(response.optJSONArray("filelist"));
                activity.startActivity(new Intent(activity, screenOf(RoomInfo.getInstance().getRoomType())));
                activity.finish();
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                TKToast.showToast(activity, activity.getString(R.string.udp_alert));
                activity.finish();
            }
        });
    }

    private static Class<? extends Activity> screenOf(int roomType) {
        if (roomType == ROOM_TYPE_ONE_TO_ONE) {
            return OneToOneActivity.class;
        }
        if (roomType == ROOM_TYPE_LARGE_CLASS) {
            return LargeClassRoomActivity.class;
        }
        // A room without roomtype reads as 0 in RoomInfo and so opens the one-to-one screen; every
        // type other than 0 and 10 ends up here.
        return OneToManyActivity.class;
    }
}
