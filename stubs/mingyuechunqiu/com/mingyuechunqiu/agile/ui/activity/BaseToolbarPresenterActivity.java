package com.mingyuechunqiu.agile.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;
import com.mingyuechunqiu.agile.util.ToolbarUtils;

/**
 * Stand-in for the Agile framework's BaseToolbarPresenterActivity (not served here): after
 * initView has set tbBar, applies the title, navigation icon and click, and menu from
 * setToolbarBean to it.
 */
public abstract class BaseToolbarPresenterActivity<V extends IBaseNetView<P>, P extends BaseNetPresenter>
        extends BaseNetPresenterActivity<V, P> {

    protected Toolbar tbBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarUtils.ToolbarBean bean = setToolbarBean();
        if (tbBar == null || bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            tbBar.setTitle(bean.getTitle());
        }
        if (bean.getNavigationIconResId() != 0) {
            tbBar.setNavigationIcon(bean.getNavigationIconResId());
        }
        if (bean.getOnIconClickListener() != null) {
            tbBar.setNavigationOnClickListener(bean.getOnIconClickListener());
        }
        if (bean.getMenuResId() != 0 && tbBar.getMenu().size() == 0) {
            tbBar.inflateMenu(bean.getMenuResId());
        }
    }

    protected abstract ToolbarUtils.ToolbarBean setToolbarBean();
}
