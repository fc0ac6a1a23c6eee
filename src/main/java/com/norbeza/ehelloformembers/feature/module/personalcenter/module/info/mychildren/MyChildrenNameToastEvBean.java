/*
 * Plain event bean holding two boolean flags and an int type. A new instance has both flags false
 * and a type of 0 until its setters are called.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.mychildren;

public class MyChildrenNameToastEvBean {

    private boolean isName;
    private boolean isFace;
    private int type;

    public boolean isName() {
        return isName;
    }

    public void setName(boolean name) {
        isName = name;
    }

    public boolean isFace() {
        return isFace;
    }

    public void setFace(boolean face) {
        isFace = face;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
