/*
 * Pairs an optional PagesBean with an optional list of CardStatementBean items; both start null.
 */
package com.norbeza.ehelloformembers.data.bean.netData

import com.norbeza.ehelloformembers.data.bean.netBean.CardStatementBean
import com.norbeza.ehelloformembers.data.bean.netBean.PagesBean

class CardStatementDataNetData {
    var pages: PagesBean? = null
    var productStatement: List<CardStatementBean>? = null
}
