/*
 * Holds one optional ADBean in ad, null until assigned.
 */
package com.norbeza.ehelloformembers.data.bean.netData

import com.norbeza.ehelloformembers.data.bean.netBean.ADBean

class ADDataNetData {
    var ad: ADBean? = null
}
