/*
 * Loads either the account statement or the card statement, as chosen by StatementParamsInfo.
 * getRequest creates the DAO on first use, giving it this model as its callback, and passes the
 * params info to it. It then starts a map holding the token and calls the matching set...Params
 * method. The chosen type is kept so that reRequest can repeat the same kind of request. Until
 * getRequest has run, and again after destroy, the IDao methods do nothing because no DAO exists.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

import java.util.HashMap;
import java.util.Map;

class MyWalletModel extends MyWalletContract.Model<MyWalletContract.Listener> {

    /**
     * Values of StatementParamsInfo's request type; mRequestType uses -1 for no request yet.
     */
    static final int REQUEST_ACCOUNT_STATEMENT = 0, REQUEST_CARD_STATEMENT = 1;

    private MyWalletContract.Dao mDao;
    private int mRequestType = -1;

    MyWalletModel(MyWalletContract.Listener listener) {
        super(listener);
    }

    @Override
    public void setRequestAccountStatementParams(Map<String, String> map) {
        if (mDao == null) {
            return;
        }
        mDao.setRequestAccountStatementParams(map);
    }

    @Override
    public void requestAccountStatement(Map<String, String> map) {
        if (mDao == null) {
            return;
        }
        mDao.requestAccountStatement(map);
    }

    @Override
    public void setRequestCardStatementParams(Map<String, String> map) {
        if (mDao == null) {
            return;
        }
        mDao.setRequestCardStatementParams(map);
    }

    @Override
    public void requestCardStatement(Map<String, String> map) {
        if (mDao == null) {
            return;
        }
        mDao.requestCardStatement(map);
    }

    @Override
    protected void reRequest(Map<String, String> map) {
        // Uses the last stored type, so nothing is sent if getRequest has not run or destroy has
        // reset the type to -1.
        if (mRequestType == REQUEST_ACCOUNT_STATEMENT) {
            setRequestAccountStatementParams(map);
        } else if (mRequestType == REQUEST_CARD_STATEMENT) {
            setRequestCardStatementParams(map);
        }
    }

    @Override
    protected void getRequest(BaseParamsInfo paramsInfo) {
        // The cast throws if the base class passes any other BaseParamsInfo subtype.
        StatementParamsInfo info = (StatementParamsInfo) paramsInfo;
        if (mDao == null) {
            mDao = new MyWalletDao(this);
            addDao(mDao);
        }
        mDao.setMyWalletParamsInfo(info);
        Map<String, String> map = new HashMap<>();
        map.put("token", info.getToken());
        // A type other than 0 or 1 is still stored, but neither branch below sends anything.
        mRequestType = info.getRequestType();
        if (mRequestType == REQUEST_ACCOUNT_STATEMENT) {
            setRequestAccountStatementParams(map);
        } else if (mRequestType == REQUEST_CARD_STATEMENT) {
            setRequestCardStatementParams(map);
        }
    }

    @Override
    protected void releaseNetworkResources() {

    }

    @Override
    public void destroy() {
        mDao = null;
        mRequestType = -1;
    }
}
