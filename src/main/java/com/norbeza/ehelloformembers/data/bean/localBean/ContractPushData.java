/*
 * Holds one push message: title, content, an int type, a String msgType, a jump action, a read
 * flag and an assignment id, plus a nested Params object with further ids. Both classes implement
 * Serializable, so a whole instance can be written out, for example into an Android Bundle, and
 * read back. A field that is never set keeps the Java default: null for strings and Params, 0 for
 * ints.
 */
package com.norbeza.ehelloformembers.data.bean.localBean;

import java.io.Serializable;

public class ContractPushData implements Serializable {
    private Params params;
    private int type;
    private String title;
    private String content;
    private String jumpAction;
    private String msgType;

    /**
     * isRead is an int, not a boolean, and an unset value reads as 0.
     */
    private int isRead;

    /**
     * The outer classAssignmentId is an int while Params keeps its own as a String, so comparing
     * the two needs a conversion; an absent outer value reads as 0.
     */
    private int classAssignmentId;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJumpAction() {
        return jumpAction;
    }

    public void setJumpAction(String jumpAction) {
        this.jumpAction = jumpAction;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getClassAssignmentId() {
        return classAssignmentId;
    }

    public void setClassAssignmentId(int classAssignmentId) {
        this.classAssignmentId = classAssignmentId;
    }

    /**
     * Params must also be Serializable, because Java serialization of the outer object throws
     * NotSerializableException for any non-null field whose class is not serializable.
     */
    public static class Params implements Serializable {
        private String contractId;
        /**
         * studentNum is the only int in Params; the ids are kept as strings.
         */
        private int studentNum;
        private String scheduleId;
        private String classAssignmentId;

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public void setStudentNum(int studentNum) {
            this.studentNum = studentNum;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getClassAssignmentId() {
            return classAssignmentId;
        }

        public void setClassAssignmentId(String classAssignmentId) {
            this.classAssignmentId = classAssignmentId;
        }
    }


}
