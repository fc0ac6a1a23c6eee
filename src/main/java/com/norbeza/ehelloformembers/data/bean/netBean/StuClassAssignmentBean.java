/*
 * Read-only homework row with getters only; completionSituations nests a
 * HomeworkCompletionSituationBean and is null when unset.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * One homework of the homework list. createdTime is in seconds.
 */
public class StuClassAssignmentBean {

    private int id;
    private String title;
    /**
     * Multiply by 1000 before passing this to APIs that expect milliseconds; for example,
     * 1600000000 becomes 1600000000000.
     */
    private long createdTime;
    /**
     * Int code; unset reads 0.
     */
    private int answerStatus;
    private HomeworkCompletionSituationBean completionSituations;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public HomeworkCompletionSituationBean getCompletionSituations() {
        return completionSituations;
    }
}
