/*
 * Presenter for the sign-in container, which uses no network or model: its request, disconnect and
 * release hooks are empty, and initModel returns null. Its only work is building the page list.
 */
package com.norbeza.ehelloformembers.feature.sign.main;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.ArrayList;
import java.util.List;

class SignMainPresenter extends SignMainContract.Presenter<SignMainContract.View, SignMainContract.Model> {

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {

    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    public SignMainContract.Model initModel() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    List<SignMainFgPagerAdapter.SignMainFgBean> getFgBeanList() {
        // Builds a new list on each call, with login first and register second, so that list
        // positions equal the type codes the fragment passes to setCurrentItem.
        List<SignMainFgPagerAdapter.SignMainFgBean> list = new ArrayList<>(2);
        SignMainFgPagerAdapter.SignMainFgBean fgLoginBean = new SignMainFgPagerAdapter.SignMainFgBean();
        fgLoginBean.setType(SignMainFgPagerAdapter.FRAGMENT_LOGIN);
        SignMainFgPagerAdapter.SignMainFgBean fgRegisterBean = new SignMainFgPagerAdapter.SignMainFgBean();
        fgRegisterBean.setType(SignMainFgPagerAdapter.FRAGMENT_REGISTER);
        list.add(fgLoginBean);
        list.add(fgRegisterBean);
        return list;
    }
}
