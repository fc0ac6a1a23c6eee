/*
 * Looks up the top bar's views once from a room screen's decor view and keeps them in final
 * fields, so RoomActivity and its subclasses share one set of references. An id missing from the
 * inflated layout leaves its field null.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;

/** The views of a room screen's frame (tk_activity_room): the top bar and its controls. */
public class TKBaseRootHolder {

    public final RelativeLayout rel_room;
    public final ImageView img_back;
    public final TextView txt_room_name;
    /** The recordings of the room (large class only). */
    public final TextView txt_play_back;
    /** The controls at the top right, which the guides point at. */
    public final LinearLayout re_top_right;
    public final TextView txt_class_begin;
    /**
     * The user list button. The one-to-many teacher's guide measures to its right edge.
     */
    public final CheckBox cb_member_list;
    public final CheckBox cb_tool_case;
    public final CheckBox cb_file_person_media_list;
    /**
     * The speed-mode toggle, which shows the pop-up when checked. The one-to-one guides and the
     * one-to-many control guide measure to its right edge.
     */
    public final CheckBox cb_control;
    /**
     * Subclasses add their main content here, such as the large class's live view.
     */
    public final RelativeLayout rel_content;
    public final RelativeLayout fullscreen_inback;
    public final TextView fullscreen_inback_txt;

    /**
     * root must already hold the inflated tk_activity_room views.
     */
    public TKBaseRootHolder(View root) {
        rel_room = root.findViewById(R.id.rel_room);
        img_back = root.findViewById(R.id.img_back);
        txt_room_name = root.findViewById(R.id.txt_room_name);
        txt_play_back = root.findViewById(R.id.txt_play_back);
        re_top_right = root.findViewById(R.id.re_top_right);
        txt_class_begin = root.findViewById(R.id.txt_class_begin);
        cb_member_list = root.findViewById(R.id.cb_member_list);
        cb_tool_case = root.findViewById(R.id.cb_tool_case);
        cb_file_person_media_list = root.findViewById(R.id.cb_file_person_media_list);
        cb_control = root.findViewById(R.id.cb_control);
        rel_content = root.findViewById(R.id.rel_content);
        fullscreen_inback = root.findViewById(R.id.fullscreen_inback);
        fullscreen_inback_txt = root.findViewById(R.id.fullscreen_inback_txt);
    }
}
