/*
 * Turns the presenter's parameter object into a request map and forwards it to a HomeworkListDao,
 * which reports back to this model. getRequest must run first: until it creates the DAO, both IDao
 * methods return silently. destroy clears the DAO again, so the next getRequest builds a new one.
 */
package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import android.text.TextUtils;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

class HomeworkListModel extends HomeworkListContract.Model<HomeworkListContract.Listener> {

    /**
     * Created lazily in getRequest, registered through addDao, and set to null in destroy.
     */
    private HomeworkListContract.Dao mDao;


    HomeworkListModel(HomeworkListContract.Listener callback) {
        super(callback);
    }

    @Override
    public void setRequestHomeworkListParams(Map<String, String> params) {
        if (mDao == null) return;
        mDao.setRequestHomeworkListParams(params);
    }

    @Override
    public void requestHomeworkList(Map<String, String> params) {
        if (mDao == null) return;
        mDao.requestHomeworkList(params);
    }

    @Override
    protected void reRequest(Map<String, String> params) {
        // Resends the given map as it is, without rebuilding it from parameter info.
        requestHomeworkList(params);
    }

    @Override
    protected void getRequest(BaseParamsInfo baseParamsInfo) {
        // Callers must pass a HomeworkListParamsInfo, or this cast throws.
        HomeworkListParamsInfo paramsInfo = (HomeworkListParamsInfo) baseParamsInfo;
        if (null == mDao) {
            // The model itself is passed as the DAO callback, so the DAO's results come back
            // through this model.
            mDao = new HomeworkListDao(this);
            addDao(mDao);
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", paramsInfo.getToken());
        // Paging keys are sent only when both values are set. With pageSize "10" and an empty p,
        // the map holds only the token.
        if (!TextUtils.isEmpty(paramsInfo.getPageSize()) && !TextUtils.isEmpty(paramsInfo.getP())) {
            map.put("pageSize", paramsInfo.getPageSize());
            map.put("p", paramsInfo.getP());
        }
        setRequestHomeworkListParams(map);
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    public void destroy() {
        mDao = null;
    }
}
