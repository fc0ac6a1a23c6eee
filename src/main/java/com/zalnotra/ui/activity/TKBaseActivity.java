package com.zalnotra.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Base of the kit's screens: they are known to FinishActivityManager while open. */
public class TKBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listed while open, so FinishActivityManager can close it by class.
        FinishActivityManager.getManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed after destruction, so the list holds no closed screen.
        FinishActivityManager.getManager().removeActivity(this);
    }
}
