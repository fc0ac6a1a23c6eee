/*
 * Holds an optional list of RecommendBean items in recommend, null until assigned.
 */
package com.norbeza.ehelloformembers.data.bean.netData

import com.norbeza.ehelloformembers.data.bean.netBean.RecommendBean

class RecommendDataNetData {
    var recommend: List<RecommendBean>? = null
}
