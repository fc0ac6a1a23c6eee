/*
 * Configures the toolbar only when initView has set tbBar and setToolbarBean returns non-null; the
 * bean's menu is inflated only into an empty menu, so existing items are never doubled.
 */
package com.mingyuechunqiu.agile.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;
import com.mingyuechunqiu.agile.util.ToolbarUtils;

/**
 * Stand-in for the Agile framework's BaseToolbarPresenterFragment (not served here): after
 * initView has set tbBar, applies the title, navigation icon and click, and menu from
 * setToolbarBean to it, and hands the menu's clicks to onOptionsItemSelected.
 */
public abstract class BaseToolbarPresenterFragment<V extends IBaseNetView<P>, P extends BaseNetPresenter>
        extends BaseNetPresenterFragment<V, P> {

    protected Toolbar tbBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ToolbarUtils.ToolbarBean bean = setToolbarBean();
        if (tbBar == null || bean == null) {
            return view;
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
        tbBar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        return view;
    }

    protected abstract ToolbarUtils.ToolbarBean setToolbarBean();
}
