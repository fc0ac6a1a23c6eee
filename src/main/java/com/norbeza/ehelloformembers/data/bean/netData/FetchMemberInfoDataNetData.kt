/*
 * Holds one optional FetchMemberInfoBean in latestMember, null until assigned.
 */
package com.norbeza.ehelloformembers.data.bean.netData

import com.norbeza.ehelloformembers.data.bean.netBean.FetchMemberInfoBean

class FetchMemberInfoDataNetData {
    var latestMember: FetchMemberInfoBean? = null
}
