/*
 * Drives a wallet screen that shows the balance and two statement lists, selected by type 0
 * (account statements) and type 1 (card statements), in a single RecyclerView. The view first
 * calls the init methods to wire the type selector, the statement list and the refresh layout.
 * Refresh, load-more and type switches build a StatementParamsInfo and hand it to setParamsInfo.
 * The model answers through the listener made in initModel, where each success is wrapped in an
 * OnUpdateStatementListCallback and merged into the adapter by handleStatementList. The page index
 * and item list of the hidden type are parked in the "old" fields and swapped back on each switch,
 * so both types keep their own paging state.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.AccountStatementDataBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CardStatementBean;
import com.norbeza.ehelloformembers.data.bean.netData.AccountStatementDataNetData;
import com.norbeza.ehelloformembers.data.bean.netData.CardStatementDataNetData;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * <pre>
 *     desc   : 我的钱包Presenter
 * </pre>
 */
class MyWalletPresenter extends MyWalletContract.Presenter<MyWalletContract.View, MyWalletContract.Model> {

    /**
     * Sent as the page size on every statement request from this presenter.
     */
    private static final int DEFAULT_PAGE_SIZE = 25;

    /**
     * 旧页码
     */
    private int mOldPageIndex = 1;
    /**
     * 新页码
     */
    private int mNewPageIndex = 1;
    /**
     * 旧的账单列表
     */
    private List<StatementAdapter.StatementAdapterItem> mOldList;
    /**
     * 新的账单列表
     */
    private List<StatementAdapter.StatementAdapterItem> mNewList;
    /**
     * 当前账单类型
     */
    private int mStatementType;
    /**
     * 是否已加载过课程列表
     */
    private boolean hasLoadedCardStatementList;

    @Override
    public MyWalletContract.Model initModel() {
        // The listener runs the view-side work of each response, and the two success paths differ
        // only in the callback they pass to handleStatementList.
        return new MyWalletModel(new MyWalletContract.Listener() {
            @Override
            public void onGetAccountStatementSuccess(AccountStatementDataNetData data) {
                handleStatementList(new OnUpdateStatementListCallback() {
                    @Override
                    public boolean preHandleStatementList() {
                        // A missing body or account fails the whole response, so no statement rows
                        // are merged even if present.
                        if (data == null || data.getAccount() == null) {
                            showToastAndDismissLoadingDialog(R.string.error_get_my_wallet);
                            return false;
                        }
                        if (data.getAccount() != null) {
                            // The balance is shown as its string form followed by a yuen sign, so
                            // a balance reading 20.5 shows as "20.5￥".
                            mViewRef.get().setAccountBalance(data.getAccount().getBalance() + "￥");
                        }
                        return true;
                    }

                    @Override
                    public boolean isEmpty(StatementAdapter adapter) {
                        // Empty only when the response has no rows and the adapter holds none
                        // either; an empty later page keeps the rows already shown.
                        return (data.getAccountStatement() == null
                                || data.getAccountStatement().getData() == null
                                || data.getAccountStatement().getData().size() == 0)
                                && (adapter == null || adapter.getData().size() == 0);
                    }

                    @Override
                    public boolean handleStatementAdapterItem(Set<StatementAdapter.StatementAdapterItem> statementSet, SimpleDateFormat formatter) {
                        // Returning false tells updateStatementList that nothing new arrived, so
                        // the page index stays where it is.
                        if (data.getAccountStatement() == null
                                || data.getAccountStatement().getData() == null
                                || data.getAccountStatement().getData().size() == 0) {
                            return false;
                        }
                        for (AccountStatementDataBean bean : data.getAccountStatement().getData()) {
                            createStatementAdapterItem(statementSet, formatter, bean.getId(),
                                    bean.getPackageName(), bean.getReceiptAmount(), bean.getGmtPayment());
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onGetCardStatementSuccess(CardStatementDataNetData data) {
                handleStatementList(new OnUpdateStatementListCallback() {
                    @Override
                    public boolean preHandleStatementList() {
                        // The view can be released between request and response, so nothing is
                        // touched once the reference is gone.
                        if (checkViewRefIsNull()) {
                            return false;
                        }
                        finishAllRefresh();
                        if (data == null || data.getProductStatement() == null) {
                            showToastAndDismissLoadingDialog(R.string.error_get_my_wallet);
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public boolean isEmpty(StatementAdapter adapter) {
                        return (data.getProductStatement() == null
                                || data.getProductStatement().size() == 0)
                                && (adapter == null || adapter.getData().size() == 0);
                    }

                    @Override
                    public boolean handleStatementAdapterItem(Set<StatementAdapter.StatementAdapterItem> statementSet, SimpleDateFormat formatter) {
                        List<CardStatementBean> productStatement = data.getProductStatement();
                        if (productStatement == null || productStatement.size() == 0) {
                            return false;
                        }
                        for (CardStatementBean bean : productStatement) {
                            // A null card id becomes 0, because items carry a primitive int id
                            // that is later sent as lastObjId.
                            int id = bean.getId() != null ? bean.getId().intValue() : 0;
                            createStatementAdapterItem(statementSet, formatter, id, bean.getProductName(),
                                    bean.getReceiptAmount(), bean.getPaymentTime());
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // Stops both refresh indicators first so they do not keep spinning after an error,
                // then shows the message and the empty state.
                finishAllRefresh();
                showToastAndDismissLoadingDialog(message);
                if (!checkViewRefIsNull()) {
                    mViewRef.get().setStatementEmptyView();
                }
            }

            @Override
            public void onFailure(int messageId) {
                finishAllRefresh();
                showToastAndDismissLoadingDialog(messageId);
                if (!checkViewRefIsNull()) {
                    mViewRef.get().setStatementEmptyView();
                }
            }

        });
    }

    @Override
    public void release() {
        // mStatementType is not reset here, so it keeps the last selected type.
        mOldList = null;
        mNewList = null;
        mNewPageIndex = 1;
        mOldPageIndex = 1;
        hasLoadedCardStatementList = false;
    }

    @Override
    protected void requestModel(BaseParamsInfo paramInfo) {
        // The params, whichever request built them, are forwarded unchanged to the model.
        mModel.setParamsInfo(paramInfo);
    }

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    void setRequestParams(StatementParamsInfo statementParams) {
        if (statementParams == null) {
            return;
        }
        statementParams.setToken(getToken());
        statementParams.setRequestType(0);
        setParamsInfo(statementParams);
    }

    @Override
    void initStatementTypeList(RecyclerView statementTypeList) {
        // A view context is needed for the layout manager and the item labels, so nothing is set
        // up without one.
        if (statementTypeList == null || checkViewRefIsNull()
                || mViewRef.get().getCurrentContext() == null) {
            return;
        }
        statementTypeList.setLayoutManager(new LinearLayoutManager(mViewRef.get().getCurrentContext()));
        statementTypeList.addItemDecoration(new ArcItemDecoration());
        List<StatementTypeAdapter.StatementTypeAdapterItem> items = new ArrayList<>(2);
        // The position of each item is also its statement type, so this order must stay 0 then 1.
        // The first item is marked as selected, matching the initial mStatementType of 0.
        items.add(new StatementTypeAdapter.StatementTypeAdapterItem(
                mViewRef.get().getCurrentContext().getString(R.string.double_teacher_class),
                0,
                true));
        items.add(new StatementTypeAdapter.StatementTypeAdapterItem(
                mViewRef.get().getCurrentContext().getString(R.string.one_to_one_course),
                1,
                false));
        StatementTypeAdapter adapter = new StatementTypeAdapter(R.layout.rv_statement_type_item, items);
        // The click updates the selection, and its callback passes the new position to
        // changeDifferentStatementList as the statement type.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                adapter.updateSelectedItem(position, statementTypeList, (lastPos, currentPos) ->
                        changeDifferentStatementList(currentPos)));
        statementTypeList.setAdapter(adapter);
    }

    @Override
    void initStatementList(RecyclerView statementList) {
        if (statementList == null || checkViewRefIsNull()
                || mViewRef.get().getCurrentContext() == null) {
            return;
        }
        statementList.setLayoutManager(new LinearLayoutManager(mViewRef.get().getCurrentContext()));
        List<StatementAdapter.StatementAdapterItem> items = new ArrayList<>();
        // Starts empty. updateStatementList and the refresh handler read this adapter back from
        // getStatementView and cast it to StatementAdapter.
        StatementAdapter adapter = new StatementAdapter(R.layout.rv_statement_item, items);
        statementList.setAdapter(adapter);
    }

    @Override
    void initRefreshView(EasyRefreshLayout refreshLayout) {
        // No null check is made on the layout, so it must be non-null.
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                if (checkUserIsTourist()) {
                    return;
                }
                if (checkNetworkIsDisconnected()) {
                    return;
                }
                // Load-more asks for the page index of the type being shown, with the last shown
                // id as cursor.
                if (mStatementType == 0) {
                    requestAccountStatement(mNewPageIndex);
                } else if (mStatementType == 1) {
                    requestCardStatement(mNewPageIndex);
                }
            }

            @Override
            public void onRefreshing() {
                if (checkUserIsTourist()) {
                    return;
                }
                if (checkNetworkIsDisconnected()) {
                    return;
                }
                // Safe to dereference here because checkNetworkIsDisconnected returns true when
                // the view reference is gone. The rows are cleared directly, and the next response
                // replaces the adapter data.
                StatementAdapter adapter = (StatementAdapter) mViewRef.get().getStatementView().getAdapter();
                if (adapter != null) {
                    adapter.getData().clear();
                }
                mNewList = null;
                mNewPageIndex = 1;
                if (mStatementType == 0) {
                    // A refresh asks for page 0 with the page index back at its start value, and
                    // no lastObjId cursor is sent since the held list has been dropped.
                    requestAccountStatement(0);
                } else if (mStatementType == 1) {
                    // After a refresh the index is 1, and a non-empty response raises it to 2, so
                    // the next load-more asks for page 2.
                    requestCardStatement(0);
                }
            }
        });
    }

    @Override
    void requestAccountStatement(int page) {
        StatementParamsInfo paramsInfo = new StatementParamsInfo();
        paramsInfo.setRequestType(0);
        paramsInfo.setToken(getToken());
        paramsInfo.setPageSize(DEFAULT_PAGE_SIZE);
        paramsInfo.setP(page);
        // The cursor is the id of the last item in the list held for the current type, and it is
        // sent only when that list has items.
        if (mNewList != null && mNewList.size() > 0) {
            paramsInfo.setLastObjId(mNewList.get(mNewList.size() - 1).getId());
        }
        setRequestParams(paramsInfo);
    }

    @Override
    void requestCardStatement(int page) {
        StatementParamsInfo paramsInfo = new StatementParamsInfo();
        // Unlike requestAccountStatement, this goes straight to setParamsInfo, so the type 1 set
        // here is kept.
        paramsInfo.setRequestType(1);
        paramsInfo.setToken(getToken());
        paramsInfo.setPageSize(DEFAULT_PAGE_SIZE);
        paramsInfo.setP(page);
        if (mNewList != null && mNewList.size() > 0) {
            paramsInfo.setLastObjId(mNewList.get(mNewList.size() - 1).getId());
        }
        setParamsInfo(paramsInfo);
    }

    /**
     * 判读用户是否是游客状态
     *
     * @return true：是；false：否
     */
    private boolean checkUserIsTourist() {
        // Tourists are stopped before any request, and both refresh indicators are ended so the
        // layout does not stay in its loading state.
        if (UserManager.INSTANCE.checkIsTourist()) {
            showToast(R.string.prompt_login);
            if (!checkViewRefIsNull()) {
                mViewRef.get().stopUpRefresh();
                mViewRef.get().stopDownRefresh();
            }
            return true;
        }
        return false;
    }

    /**
     * 检测网络是否已连接,如果失败，弹出提示
     *
     * @return true：未连接；false：已连接
     */
    private boolean checkNetworkIsDisconnected() {
        // A missing view is treated like a lost connection: the toast still shows and the request
        // is skipped.
        if (checkViewRefIsNull() || !NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected);
            if (!checkViewRefIsNull()) {
                mViewRef.get().stopUpRefresh();
                mViewRef.get().stopDownRefresh();
            }
            return true;
        }
        return false;
    }

    /**
     * 通过新列表刷新列表adapter
     */
    private void handleStatementList(OnUpdateStatementListCallback callback) {
        // The loading dialog is dismissed before the view check, so it is closed even when the
        // view is gone.
        dismissLoadingDialog();
        if (checkViewRefIsNull()) {
            return;
        }
        finishAllRefresh();
        // Returning false from the callback means the response was unusable and has already been
        // reported.
        if (!callback.preHandleStatementList()) {
            return;
        }
        updateStatementList(callback);
    }

    private void finishAllRefresh() {
        if (checkViewRefIsNull()) {
            return;
        }
        mViewRef.get().stopDownRefresh();
        mViewRef.get().stopUpRefresh();
    }

    /**
     * 更新列表list
     */
    private void updateStatementList(OnUpdateStatementListCallback callback) {
        // An empty result when nothing is shown switches the view to its empty state. Otherwise
        // the current rows and the new rows are merged.
        StatementAdapter adapter = (StatementAdapter) mViewRef.get().getStatementView().getAdapter();
        if (callback.isEmpty(adapter)) {
            mViewRef.get().setStatementEmptyView();
        } else {
            if (adapter != null) {
                // Seeding the set with the rows already shown keeps their order and places new
                // rows after them. Repeats are dropped according to StatementAdapterItem's
                // equality.
                LinkedHashSet<StatementAdapter.StatementAdapterItem> statementSet = new LinkedHashSet<>(adapter.getData());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
                if (callback.handleStatementAdapterItem(statementSet, formatter)) {
                    // The page only advances when the response produced items, so an empty page is
                    // asked for again on the next load-more.
                    mNewPageIndex++;
                }
                List<StatementAdapter.StatementAdapterItem> statementList = new ArrayList<>(statementSet);
                adapter.setNewData(statementList);
                adapter.notifyDataSetChanged();
                // Kept as the current type's list, and its last element supplies the lastObjId of
                // the next request.
                mNewList = statementList;
            }
        }
    }

    /**
     * 创建StatementAdapterItem
     */
    private void createStatementAdapterItem(Set<StatementAdapter.StatementAdapterItem> statementSet,
                                            SimpleDateFormat formatter, int id, String name,
                                            String receiptAmount, String timestamp) {
        StatementAdapter.StatementAdapterItem item = new StatementAdapter.StatementAdapterItem();
        item.setId(id);
        item.setName(name);
        // The amount is parsed as a float and shown with two decimals, so "12.5" becomes "12.50"
        // (the decimal mark follows the default locale). A null or non-numeric amount throws.
        item.setCount(String.format(Locale.getDefault(), "%.2f", Float.valueOf(receiptAmount)));
        // The timestamp is in seconds, so it is multiplied by 1000 for Date. The pattern prints
        // month and day without leading zeros, and a null or non-numeric value throws
        // NumberFormatException.
        item.setDate(formatter.format(new Date(Long.parseLong(timestamp) * 1000)));
        statementSet.add(item);
    }

    /**
     * 改变不同的列表
     *
     * @param type 目前的账单类型
     */
    private void changeDifferentStatementList(int type) {
        if (mStatementType == type) {
            return;
        }
        // The type is recorded before the adapter check, so with no adapter it changes without any
        // swap of lists or page indexes.
        mStatementType = type;
        StatementAdapter adapter = (StatementAdapter) mViewRef.get()
                .getStatementView().getAdapter();
        if (adapter == null) {
            return;
        }
        int tempPage = mOldPageIndex;
        mOldPageIndex = mNewPageIndex;
        mNewPageIndex = tempPage;
        // The rows on screen are captured before the swap. The shown type's list and page index
        // then move into the old fields, and the other type's move back.
        mNewList = adapter.getData();
        List<StatementAdapter.StatementAdapterItem> items = mOldList;
        mOldList = mNewList;
        mNewList = items;
        adapter.setNewData(mNewList);
        // The first switch to type 1 shows a loading dialog and asks for page 0. The flag is set
        // before the response, so later switches only redisplay the parked list.
        if (mStatementType == 1
                && !hasLoadedCardStatementList) {
            showLoadingDialog(null, false);
            hasLoadedCardStatementList = true;
            requestCardStatement(0);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks are called in order: preHandleStatementList validates the response and updates
     * side views; isEmpty decides on the empty state; handleStatementAdapterItem adds the rows and
     * reports whether any were added.
     */
    private interface OnUpdateStatementListCallback {
        boolean preHandleStatementList();

        boolean isEmpty(StatementAdapter adapter);

        boolean handleStatementAdapterItem(Set<StatementAdapter.StatementAdapterItem> statementSet,
                                           SimpleDateFormat formatter);
    }
}
