/*
 * Lists blacklisted room users, showing each one's nickname and device type. A tap on the speak
 * icon takes that user off the blacklist. Removal edits the shared list, refreshes every row,
 * sends an inblacklist=false property change through TKRoomManager and rewrites the title with the
 * new count.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.R;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListAdapter extends BaseRecyclerViewAdapter<RoomUser> {
    private TextView studentName;
    private TextView studentEquipment;
    private ImageView studentSpeak;
    private List<RoomUser> data;
    private TextView title;
    private Context context;

    /**
     * data is the same list the base class displays, so removing from it changes getItemCount.
     */
    public BlackListAdapter(Context context, List data, int layutId,TextView title) {
        super(context, data, layutId);
        this.data = data;
        this.title = title;
        this.context = context;
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, RoomUser bean, final int postion) {
        studentName = holder.getTextView(R.id.tv_black_student_name);
        studentEquipment = holder.getTextView(R.id.tv_black_student_equipment);
        studentSpeak = holder.getImageView(R.id.iv_black_student_speak);
        studentName.setText(bean.nickName);
        // The equipment text is set only when the devicetype property is present.
        if (bean.properties.containsKey("devicetype")) {
            String deviceTypeStr;
            Map properties = bean.properties;
            if(properties.get("devicetype") instanceof String){
                deviceTypeStr = (String) properties.get("devicetype");
            }else{
                deviceTypeStr = (String) properties.get("devicetype");

            }
            studentEquipment.setText(deviceTypeStr);
        }
        studentSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postion is the position captured when this holder was bound; the full refresh
                // after a removal rebinds the remaining rows with updated positions.
                romoveBlackList(bean,postion);
            }
        });
    }

    public void romoveBlackList(RoomUser bean,final int position){
        // Removing before notifyDataSetChanged keeps list and display in step; removing position 2
        // of 5 leaves 4 rows, rebound as positions 0 to 3.
        data.remove(position);
        notifyDataSetChanged();
        final String toId = bean.peerId;
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("inblacklist", false);
        properties.put("nickname", bean.nickName);
        // Sends the change for the removed user's peerId, with "__allSuperUsers" as the target.
        TKRoomManager.getInstance().changeUserProperty(toId, "__allSuperUsers", properties);
        // The title becomes the blacklist label followed by the remaining count in full-width
        // parentheses, so four users left gives label（4）.
        title.setText(context.getString(R.string.black_list) + "（" + data.size()+ "）");
    }
}
