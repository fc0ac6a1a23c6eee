package com.norbeza.ehelloformembers.data.bean.localBean;

/**
 * Homework push payload without a message type; type 0 or 1 opens the homework page.
 */
public class HomeworkPushData {

    /**
     * An int left unset stays 0, which still opens the homework page.
     */
    private int type;
    private String classAssignmentId;

    public int getType() {
        return type;
    }

    public String getClassAssignmentId() {
        return classAssignmentId;
    }
}
