/*
 * An Activity that holds a contract id, a member id, an input field and a size counter, and
 * listens on EventBus for SignOutBean events delivered on the main thread.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail;

import android.app.Activity;
import android.widget.EditText;

import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.bean.SignOutBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindContractJava extends Activity {
    public String mContractId = "";
    public int mMemberId = 0;
    EditText  et;
    int size = 0;
    public FindContractJava(){

    }

    /**
     * Because it is sticky, a SignOutBean posted with postSticky before this object registers is
     * still delivered once registration happens.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getSignOut(SignOutBean signOutBean){
        Map<String,String> map = new HashMap<>();
        String sdf = map.get("sdf");

    }


    public void s(){
        int count = size;
    }
}
