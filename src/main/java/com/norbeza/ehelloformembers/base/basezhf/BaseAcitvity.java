package com.norbeza.ehelloformembers.base.basezhf;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for the schedule screens: sets the layout, makes the presenter, then builds the views and
 * loads the data, in that order.
 */
public abstract class BaseAcitvity extends AppCompatActivity implements IBaseView {

    private BasePresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so initView can find its views.
        setContentView(getLayout());
        // The presenter exists before initView and initData, so both may use getPresenter.
        mPresenter = initPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets late network results find no view instead of a destroyed activity.
        if (mPresenter != null) {
            mPresenter.DetachView();
            mPresenter = null;
        }
    }

    /**
     * Null once the activity is destroyed.
     */
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Called once per onCreate, after setContentView and before initView.
     */
    protected abstract BasePresenter initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * A layout resource id, passed straight to setContentView.
     */
    protected abstract int getLayout();
}
