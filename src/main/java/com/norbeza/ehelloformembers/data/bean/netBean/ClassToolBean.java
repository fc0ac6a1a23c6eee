/*
 * Pairs a class tool code, kept as a String, with an int enable flag; AppConfigBean holds a list
 * of these.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

public class ClassToolBean {
    private String classTool;
    /**
     * enable reads as 0 when the server leaves it out.
     */
    private int enable;

    public String getClassTool() {
        return classTool;
    }

    public void setClassTool(String classTool) {
        this.classTool = classTool;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
