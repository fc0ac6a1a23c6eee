/*
 * Request parameters for a payment: token, statement ID and chosen payment method, all nullable
 * strings.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choose

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo

/**
 * 描述:支付请求参数<br></br>
 */
class PaymentParamsInfo : BaseParamsInfo() {
    var token: String? = null// 用户Token
    var statementId: String? = null// 申请ID
    var method: String? = null// 支付方式
}
