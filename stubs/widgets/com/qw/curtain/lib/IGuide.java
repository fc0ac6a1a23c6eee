package com.qw.curtain.lib;

import android.view.View;

/** Stand-in for Curtain's IGuide (not served here): the shown guide. */
public interface IGuide {

    /** A view of the top layout given to Curtain.setTopView. */
    View findViewByIdInTopView(int id);

    void dismissGuide();
}
