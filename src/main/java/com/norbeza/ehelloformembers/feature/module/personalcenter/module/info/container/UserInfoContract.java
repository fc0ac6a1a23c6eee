/*
 * Declares the MVP roles for the personal-info container screen: a network view, a presenter that
 * must fill a ViewPager and a TabLayout with the module pages, a token-based network model and its
 * listener.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.google.android.material.tabs.TabLayout;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * <p>Description:个人信息界面契约类<p>
 */
public interface UserInfoContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * Implementations receive the FragmentManager that hosts the module pages and the
         * ViewPager they go into.
         */
        abstract void initFragmentModuleList(FragmentManager fragmentManager, ViewPager vpViews);

        /**
         * Sets up the tabs on the TabLayout; the tabs are expected to match the pages given to the
         * ViewPager.
         */
        abstract void initTabModuleList(TabLayout tabLayout);

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * The listener is handed unchanged to BaseTokenNetModelImpl.
         */
        Model(I listener) {
            super(listener);
        }
    }

    interface Listener extends IBaseListener {

    }
}
