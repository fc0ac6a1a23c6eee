/*
 * Creates its DAO on the first getRequest, passing itself as the DAO's callback, and registers it
 * with addDao. Both request methods do nothing while mDao is null. That is the case before the
 * first getRequest and after destroy, until another getRequest runs. reRequest resends an already
 * built map.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.Map;

class LiveBroadcastContainerModel
        extends LiveBroadcastContainerContract.Model<LiveBroadcastContainerContract.Listener> {


    private LiveBroadcastContainerContract.Dao mDao;

    LiveBroadcastContainerModel(LiveBroadcastContainerContract.Listener listener) {
        super(listener);
    }

    @Override
    public void setRequestLiveBroadcast(LiveBroadcastParamsInfo paramsInfo) {
        if (mDao == null) {
            return;
        }
        mDao.setRequestLiveBroadcast(paramsInfo);
    }

    @Override
    public void requestLiveBroadcast(Map<String, String> params) {
        if (mDao == null) {
            return;
        }
        mDao.requestLiveBroadcast(params);
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    protected void reRequest(Map<String, String> params) {
        requestLiveBroadcast(params);
    }

    @Override
    protected void getRequest(BaseParamsInfo baseParamsInfo) {
        // This cast throws ClassCastException unless the caller passes a LiveBroadcastParamsInfo.
        LiveBroadcastParamsInfo paramsInfo = (LiveBroadcastParamsInfo) baseParamsInfo;
        if (mDao == null) {
            // The DAO is created only once, so repeated requests reuse the same instance.
            mDao = new LiveBroadcastContainerDao(this);
            addDao(mDao);
        }
        setRequestLiveBroadcast(paramsInfo);
    }

    @Override
    public void destroy() {
        mDao = null;
    }
}
