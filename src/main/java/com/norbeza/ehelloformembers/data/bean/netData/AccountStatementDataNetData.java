/*
 * Wraps an account and its statement as two independent fields, each stored and returned by
 * reference without checks; either may be null when its setter was never called.
 */
package com.norbeza.ehelloformembers.data.bean.netData;

import com.norbeza.ehelloformembers.data.bean.netBean.AccountBean;
import com.norbeza.ehelloformembers.data.bean.netBean.AccountStatementBean;

public class AccountStatementDataNetData {
    private AccountBean account;
    private AccountStatementBean accountStatement;

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public AccountStatementBean getAccountStatement() {
        return accountStatement;
    }

    public void setAccountStatement(AccountStatementBean accountStatement) {
        this.accountStatement = accountStatement;
    }
}
