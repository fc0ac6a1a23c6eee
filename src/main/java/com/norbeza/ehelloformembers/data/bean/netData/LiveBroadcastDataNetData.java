/*
 * Wraps one LiveBroadcastBean under the name live; the getter returns whatever was last set, or
 * null.
 */
package com.norbeza.ehelloformembers.data.bean.netData;

import com.norbeza.ehelloformembers.data.bean.netBean.LiveBroadcastBean;

public class LiveBroadcastDataNetData {
    private LiveBroadcastBean live;

    public LiveBroadcastBean getLive() {
        return live;
    }

    public void setLive(LiveBroadcastBean live) {
        this.live = live;
    }
}
