/*
 * Receives the notification list from the presenter, gives it to the fragment's adapter and
 * installs a click handler. On a click, the handler finds each entry whose contract id matches the
 * clicked value, stores its contract and member id on the fragment, and opens a detail dialog with
 * product names, counts and amount.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

internal class FindRefreshItemCallback(private val mFragment: FindFragment) : FindPresenterJava.onInterface {

    override fun inter(find: FindNotifyBean) {
        val data = find.data
        // 点击某条通知时，按合同号找到对应数据并弹出详情对话框
        val onItemClick = FindNotifyAdapter.Onclick {
            for (i in data.indices) {
                val bean = data[i]
                if (it == bean.contractId.toInt()) {
                    val contractId = bean.contractId
                    mFragment.mContractId = contractId
                    mFragment.mMemberId = bean.memberId
                    var subject = ""
                    var subjectNumber = 0
                    var desire = ""
                    var desireNumber = 0
                    val amount = bean.amount
                    val commodityList = bean.commodityList
                    // If several commodities share a product type, the last one in the list wins;
                    // a missing type keeps the defaults set above.
                    for (commodityListBean in commodityList) {
                        if (commodityListBean.productType == 2015) {
                            subject = commodityListBean.productName
                            subjectNumber = commodityListBean.productNum
                        } else if (commodityListBean.productType == 2017) {
                            desire = commodityListBean.productName
                            desireNumber = commodityListBean.productNum
                        }
                    }

                    mFragment.showDialog(subject, subjectNumber, desire, desireNumber, amount, mFragment.mContractId, mFragment.mMemberId)
                }
            }
        }
        // The click handler reads the data list captured here, not whatever the adapter holds
        // later.
        mFragment.adapter?.setData(data)

        mFragment.adapter?.setOnClick(onItemClick)
    }
}
