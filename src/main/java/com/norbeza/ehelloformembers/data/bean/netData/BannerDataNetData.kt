/*
 * Holds an optional list of BannerBean items in banner, null until assigned.
 */
package com.norbeza.ehelloformembers.data.bean.netData

import com.norbeza.ehelloformembers.data.bean.netBean.BannerBean

class BannerDataNetData {
    var banner: List<BannerBean>? = null
}
