/*
 * Holds a single SourceCodeBean under the field sourceCode, returned as stored and null until the
 * setter runs.
 */
package com.norbeza.ehelloformembers.data.bean.netData;

import com.norbeza.ehelloformembers.data.bean.netBean.SourceCodeBean;

public class InvitationCodeDataNetData {

    private SourceCodeBean sourceCode;

    public SourceCodeBean getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(SourceCodeBean sourceCode) {
        this.sourceCode = sourceCode;
    }

}
