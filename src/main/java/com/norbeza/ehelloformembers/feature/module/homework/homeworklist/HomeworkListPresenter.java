/*
 * Fetches class homework page by page and turns each page into date-grouped rows for a
 * RecyclerView. setRequestParams chooses the page and hands the parameters to the model. The
 * model's listener then appends rows for a load-more, replaces them for a pull-down, or rolls the
 * page number back on failure. mCurrentItemDate and the adapter's last rows carry grouping state
 * from one page to the next, so a date group split across pages still gets header, middle and
 * footer styling. Load-more is switched off after an empty pull-down or a lost connection, and
 * switched on again at the next response.
 */
package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.StuClassAssignmentBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class HomeworkListPresenter
        extends HomeworkListContract.Presenter<HomeworkListContract.View, HomeworkListContract.Model> {

    static final int TYPE_UP_REFRESH = 0;// 上拉刷新
    static final int TYPE_DOWN_REFRESH = 1;// 下拉刷新

    /**
     * Sent as a string in every request, whether it is a load-more or a pull-down.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * One-based page number. It starts at 0, so the first load-more asks for page 1. It goes up
     * before each load-more request and down again when that request fails.
     */
    private int mPageIndex;

    /**
     * Type of the request in flight, set by setRequestParams. The listener reads it to choose
     * between appending and replacing rows.
     */
    private int mRefreshType;

    private HomeworkListRvAdapter mAdapter;
    private SimpleDateFormat mFormat;
    /**
     * yyyy-MM-dd date of the last row built, kept across pages. A pull-down resets it to empty, so
     * the first row of a fresh load always opens a new group.
     */
    private String mCurrentItemDate = "";

    /**
     * True while load-more is switched off, so retrieveUpRefresh only calls the view when
     * something needs re-enabling.
     */
    private boolean isDisEnableLoadMore;

    @Override
    protected void disconnectNet() {
        if (mViewRef.get() == null) {
            return;
        }
        dismissLoadingDialog();
        stopRefresh();
        if (mViewRef.get().getCurrentContext() != null && mAdapter != null) {
            View emptyView = LayoutInflater.from(mViewRef.get().getCurrentContext())
                    .inflate(R.layout.layout_empty_view, null);
            AppCompatImageView ivIcon = emptyView.findViewById(R.id.iv_empty_icon);
            AppCompatTextView tvText = emptyView.findViewById(R.id.tv_empty_text);
            ivIcon.setImageResource(R.drawable.disconnect_net);
            tvText.setText(R.string.hint_disconnect_net);
            // Removes the rows so the adapter falls back to the empty view that is set next.
            mAdapter.getData().clear();
            mAdapter.setEmptyView(emptyView);
            mAdapter.notifyDataSetChanged();
            disEnableUpRefresh();
        }
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        mModel.setParamsInfo(paramsInfo);
    }

    @Override
    public HomeworkListContract.Model initModel() {
        return new HomeworkListModel(new HomeworkListContract.Listener() {
            @SuppressWarnings("all")
            @Override
            public void onGetHomeworkListSuccess(List<StuClassAssignmentBean> homeworks) {
                // Load-more is re-enabled before the view check, so the flag is reset even when
                // the view is gone.
                retrieveUpRefresh();
                if (mViewRef.get() == null) {
                    return;
                }
                dismissLoadingDialog();
                stopRefresh();
                // A pull-down that returns nothing leaves nothing further to load, so load-more
                // stays off.
                if (mRefreshType == TYPE_DOWN_REFRESH && (homeworks == null || homeworks.size() == 0)) {
                    disEnableUpRefresh();
                }
                // A null list and an empty list show different toasts. Only a non-empty list
                // changes the rows.
                if (homeworks == null) {
                    showToast(R.string.hint_get_empty_homework_list);
                } else if (homeworks.size() == 0) {
                    showToast(R.string.hint_loaded_all_homework);
                } else {
                    // The current tail row stops being last, which drops its bottom margin,
                    // because new rows follow it.
                    if (mAdapter.getData().size() > 0) {
                        mAdapter.getData().get(mAdapter.getData().size() - 1).setBeLast(false);
                    }
                    List<HomeworkListRvAdapter.HomeworkListRvBean> rvData = getHomeworkListRvBeans(homeworks);
                    if (mAdapter == null) {
                        initHomeworkListAdapter(rvData);
                    } else {
                        // A load-more appends to the existing rows. A pull-down replaces them all.
                        if (mRefreshType == TYPE_UP_REFRESH) {
                            mAdapter.getData().addAll(rvData);
                            mAdapter.notifyDataSetChanged();
                        } else if (mRefreshType == TYPE_DOWN_REFRESH) {
                            mAdapter.setNewData(rvData);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Rolls the page back so the next load-more asks for the same page. Example: page
                // 3 fails, mPageIndex returns to 2, and the next load-more sends 3 again.
                if (mRefreshType == TYPE_UP_REFRESH) {
                    mPageIndex--;
                }
                retrieveUpRefresh();
                stopRefresh();
                showToastAndDismissLoadingDialog(error);
            }

            @Override
            public void onFailure(int errorStrID) {
                if (mRefreshType == TYPE_UP_REFRESH) {
                    mPageIndex--;
                }
                retrieveUpRefresh();
                stopRefresh();
                showToastAndDismissLoadingDialog(errorStrID);
            }
        });
    }

    @Override
    public void release() {
        mAdapter = null;
        mFormat = null;
        mCurrentItemDate = null;
        isDisEnableLoadMore = false;
    }

    @Override
    void setHomeworkListEmptyView() {
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) {
            return;
        }
        if (mAdapter == null) {
            initHomeworkListAdapter(new ArrayList<>());
        }
    }

    /**
     * Builds one row per homework. Each row is tagged with its place in its date group, comparing
     * against the previous row and the adapter's tail. Example: a fresh load with dates A, A, B
     * gives row0 ALONE, then row1 makes row0 HEADER and row1 MIDDLE, then row2 opens B and marks
     * row1 FOOTER. The result is A header, A footer, B alone.
     */
    private List<HomeworkListRvAdapter.HomeworkListRvBean> getHomeworkListRvBeans(
            List<StuClassAssignmentBean> homeworks) {
        List<HomeworkListRvAdapter.HomeworkListRvBean> temp = new ArrayList<>();
        if (homeworks.size() == 0) {
            return temp;
        }
        int sameDateCount = 0;
        HomeworkListRvAdapter.HomeworkListRvBean lastDateBean = null;
        String date;
        for (int i = 0, count = homeworks.size(); i < count; i++) {
            StuClassAssignmentBean homework = homeworks.get(i);
            HomeworkListRvAdapter.HomeworkListRvBean bean = new HomeworkListRvAdapter.HomeworkListRvBean();
            // createdTime is in seconds. The long literal makes the product a long count of
            // milliseconds.
            date = formatDate(homework.getCreatedTime() * 1000L);
            if (mCurrentItemDate.equals(date)) {
                sameDateCount = handleSameDateItem(sameDateCount, lastDateBean, bean, date);
            } else {
                bean.setDate(true);
                bean.setIndexType(HomeworkListRvAdapter.IndexType.TYPE_ALONE);
                sameDateCount = 0;
                lastDateBean = bean;
                // A new date closes the previous group on this page: its last row becomes FOOTER
                // if it shares a date with the row before it.
                if (temp.size() > 1) {
                    updateSameDateFooterItemStyle(temp, temp.size() - 1, temp, temp.size() - 2);
                }
                // When the page's first row opens a new date, the group at the adapter's tail is
                // closed instead.
                if (i == 0 && mAdapter.getData().size() > 1) {
                    updateSameDateFooterItemStyle(mAdapter.getData(), mAdapter.getData().size() - 1,
                            mAdapter.getData(), mAdapter.getData().size() - 2);
                }
                // Row 0 of this page becomes FOOTER when it continues the date of the adapter's
                // last row.
                if (i == 1 && temp.size() > 0 && mAdapter.getData().size() > 0) {
                    updateSameDateFooterItemStyle(temp, temp.size() - 1, mAdapter.getData(),
                            mAdapter.getData().size() - 1);
                }
            }
            mCurrentItemDate = date;
            // The position within this page, not within the adapter.
            bean.setIndex(temp.size());
            bean.setHomeworkId(homework.getId());
            bean.setDate(date);
            bean.setName(homework.getTitle());
            int finishNumbers = 0;
            if (homework.getCompletionSituations() != null) {
                finishNumbers =
                        homework.getCompletionSituations().getFinishStudents() == null ? 0 :
                                homework.getCompletionSituations().getFinishStudents()
                                        .size();
                bean.setFinishMembers(homework.getCompletionSituations().getFinishStudents());
            }
            bean.setFinishNumbers(finishNumbers);
            bean.setStatus(homework.getAnswerStatus());
            // The last row of the page closes its group when the row before it has the same date.
            // beLast gives it a bottom margin.
            if (i == homeworks.size() - 1) {
                if (temp.size() > 1) {
                    HomeworkListRvAdapter.HomeworkListRvBean lastTempBean = temp.get(i - 1);
                    if (lastTempBean != null && lastTempBean.getDate().equals(bean.getDate())) {
                        bean.setIndexType(HomeworkListRvAdapter.IndexType.TYPE_FOOTER);
                    }
                }
                bean.setBeLast(true);
            }
            temp.add(bean);
        }
        return temp;
    }

    /**
     * Marks the row MIDDLE and promotes the group's first row on this page to HEADER. If the group
     * continues from the adapter's tail, the adapter's last row stays MIDDLE when it is already
     * mid-group, and otherwise becomes HEADER. Returns the incremented count.
     */
    private int handleSameDateItem(int sameDateCount, HomeworkListRvAdapter.HomeworkListRvBean lastDateBean,
                                   HomeworkListRvAdapter.HomeworkListRvBean bean, String date) {
        // The boolean overload sets the isDate flag, which hides the date label.
        bean.setDate(false);
        sameDateCount++;
        if (lastDateBean != null && sameDateCount > 0) {
            lastDateBean.setIndexType(HomeworkListRvAdapter.IndexType.TYPE_HEADER);
        }
        bean.setIndexType(HomeworkListRvAdapter.IndexType.TYPE_MIDDLE);
        if (mAdapter.getData().size() > 0) {
            HomeworkListRvAdapter.HomeworkListRvBean lastAdapterBean =
                    mAdapter.getData().get(mAdapter.getData().size() - 1);
            HomeworkListRvAdapter.HomeworkListRvBean lastLastAdapterBean = null;
            if (mAdapter.getData().size() > 1) {
                lastLastAdapterBean = mAdapter.getData().get(mAdapter.getData().size() - 2);
            }
            if (lastAdapterBean != null && lastAdapterBean.getDate().equals(date)) {
                if (lastLastAdapterBean != null && lastAdapterBean.getDate().equals(lastLastAdapterBean.getDate())) {
                    mAdapter.getData().get(mAdapter.getData().size() - 1)
                            .setIndexType(HomeworkListRvAdapter.IndexType.TYPE_MIDDLE);
                } else {
                    mAdapter.getData().get(mAdapter.getData().size() - 1)
                            .setIndexType(HomeworkListRvAdapter.IndexType.TYPE_HEADER);
                }
            }
        }
        return sameDateCount;
    }

    /**
     * Marks rows[rowIndex] as TYPE_FOOTER when its date equals otherRows[otherIndex]; the two lists may be the
     * same.
     */
    private void updateSameDateFooterItemStyle(List<HomeworkListRvAdapter.HomeworkListRvBean> rows, int rowIndex,
                                               List<HomeworkListRvAdapter.HomeworkListRvBean> otherRows, int otherIndex) {
        if (rows != null && otherRows != null) {
            HomeworkListRvAdapter.HomeworkListRvBean rowBean = rows.get(rowIndex);
            HomeworkListRvAdapter.HomeworkListRvBean otherBean = otherRows.get(otherIndex);
            if (rowBean != null && otherBean != null && rowBean.getDate().equals(otherBean.getDate())) {
                rows.get(rowIndex).setIndexType(HomeworkListRvAdapter.IndexType.TYPE_FOOTER);
            }
        }
    }

    /**
     * Reads the view reference without a check. Both callers confirm it is non-null first.
     */
    private void disEnableUpRefresh() {
        mViewRef.get().enableUpRefresh(false);
        isDisEnableLoadMore = true;
    }

    private void retrieveUpRefresh() {
        if (mViewRef.get() != null && isDisEnableLoadMore) {
            isDisEnableLoadMore = false;
            mViewRef.get().enableUpRefresh(true);
        }
    }

    /**
     * Stops both indicators, because the caller does not know which gesture started the load.
     */
    private void stopRefresh() {
        mViewRef.get().stopUpRefresh();
        mViewRef.get().stopDownRefresh();
    }

    /**
     * Formats as a date-only string in the device's default locale and time zone. Rows are
     * therefore grouped by calendar day. The formatter is created once and reused.
     */
    private String formatDate(long date) {
        if (mFormat == null) {
            mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        return mFormat.format(new Date(date));
    }

    private void initHomeworkListAdapter(List<HomeworkListRvAdapter.HomeworkListRvBean> rvData) {
        mAdapter = new HomeworkListRvAdapter(R.layout.rv_homework_list_item, rvData);
        // The click handler logs an analytics event, maps the row's status to an entry mode and
        // opens the homework container.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mViewRef.get() == null) {
                return;
            }
            if (mViewRef.get().getCurrentContext() != null) {
                MobclickAgent.onEvent(mViewRef.get().getCurrentContext(), "click_homework_list_item");
            }
            HomeworkListRvAdapter.HomeworkListRvBean bean =
                    (HomeworkListRvAdapter.HomeworkListRvBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // 未答题或未提交时为 1，其余为 2
            int status = 2;
            // Statuses 1 and 2 are the adapter's not-answered and not-submitted codes, so they
            // open in mode 1. Every other status opens in mode 2.
            if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                status = 1;
            } else {
                if (mViewRef.get().getCurrentContext() != null) {
                    if (bean.getStatus() == HomeworkListRvAdapter.STATUS_SUBMITTED) {
                        MobclickAgent.onEvent(mViewRef.get().getCurrentContext(), "homework_enter_in_submitted");
                    } else if (bean.getStatus() == HomeworkListRvAdapter.STATUS_CORRECTED) {
                        MobclickAgent.onEvent(mViewRef.get().getCurrentContext(), "homework_enter_in_corrected");
                    }

                }
            }
            mViewRef.get().startHomeworkJSContainer(bean.getHomeworkId(), status);
        });
        // Needs a live view, which every caller has already confirmed.
        mViewRef.get().getHomeworkListView().setAdapter(mAdapter);
        mAdapter.setEmptyView(
                LayoutInflater.from(mViewRef.get().getCurrentContext()).inflate(R.layout.layout_empty_view, null));
    }

    @SuppressWarnings("all")
    @Override
    void setRequestParams(int refreshType) {
        // Tourists send no request, so mRefreshType and mPageIndex stay unchanged.
        if (UserManager.INSTANCE.checkIsTourist()) {
            return;
        }
        mRefreshType = refreshType;
        HomeworkListParamsInfo info = new HomeworkListParamsInfo();
        if (refreshType == TYPE_UP_REFRESH) {
            mPageIndex++;
            info.setPageSize(String.valueOf(DEFAULT_PAGE_SIZE));
            info.setP(String.valueOf(mPageIndex));
        } else if (refreshType == TYPE_DOWN_REFRESH) {
            // A pull-down restarts grouping and paging from page 1.
            mCurrentItemDate = "";
            mPageIndex = 1;
            info = new HomeworkListParamsInfo();
            info.setPageSize(String.valueOf(DEFAULT_PAGE_SIZE));
            info.setP(String.valueOf(mPageIndex));
        }
        // The token is attached for both request types before the parameters go to the model.
        info.setToken(getToken());
        setParamsInfo(info);
    }

}
