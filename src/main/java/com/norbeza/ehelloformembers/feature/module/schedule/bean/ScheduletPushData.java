/*
 * Mutable holder for a push message: type, title, content, jumpAction, msgType, a numeric
 * classAssignmentId, and a nested Params object with contract and schedule identifiers. Each field
 * is read and written only through its own getter and setter. Nothing is validated, so unset
 * strings stay null and unset ints stay 0.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.bean;

public class ScheduletPushData {

        private int type;
        private String title;
        private String content;
        private String jumpAction;
        private String msgType;
        /**
         * This id is an int, while Params holds a String with the same name. Changing it here does
         * not change the nested copy, and the two are never reconciled.
         */
        private int classAssignmentId;

        /**
         * Stays null until setParams is called, so callers must check it before using getParams().
         */
        private Params params;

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
         * Params is a non-static inner class, so each instance needs an enclosing
         * ScheduletPushData, as in outer.new Params(), and holds a reference to that outer object.
         */
        public class Params{

            private String contractId;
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
