/*
 * Holds one optional MemberAccountStatementBean in memberAccountStatement, null until something
 * assigns it.
 */
package com.norbeza.ehelloformembers.data.bean.netData

import com.norbeza.ehelloformembers.data.bean.netBean.MemberAccountStatementBean

class MemberAccountStatementDataNetData {
    var memberAccountStatement: MemberAccountStatementBean? = null
}
