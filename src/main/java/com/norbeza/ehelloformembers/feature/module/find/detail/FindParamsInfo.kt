/*
 * Request parameters for the find model; adds a token, which FindModel sends under the token key.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo

/**
 * @className: FindParamsInfo
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description Find请求参数类
 */
class FindParamsInfo : BaseParamsInfo() {

    var token: String? = null
}
