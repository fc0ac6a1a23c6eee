/*
 * Holds one homework's students split into two lists, finished and unfinished, each of
 * MemberBriefBean; the setters store the given list references directly and the getters return
 * them, so either list is null until set.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

import java.util.List;

public class HomeworkCompletionSituationBean {

    private List<MemberBriefBean> finishStudents;
    private List<MemberBriefBean> unFinishStudents;

    public List<MemberBriefBean> getFinishStudents() {
        return finishStudents;
    }

    public void setFinishStudents(List<MemberBriefBean> finishStudents) {
        this.finishStudents = finishStudents;
    }

    public List<MemberBriefBean> getUnFinishStudents() {
        return unFinishStudents;
    }

    public void setUnFinishStudents(List<MemberBriefBean> unFinishStudents) {
        this.unFinishStudents = unFinishStudents;
    }
}
