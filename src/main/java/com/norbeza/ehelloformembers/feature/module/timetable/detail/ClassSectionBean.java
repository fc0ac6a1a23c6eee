/*
 * Wraps either a header string or one ClassOrderBean as an entry of a sectioned list, and adds
 * four display flags that the timetable adapter reads when it binds a row. Header rows come from
 * the (boolean, String) constructor and course rows from the ClassOrderBean constructor.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;

public class ClassSectionBean extends SectionEntity<ClassOrderBean> {

    /**
     * Written by the presenter when a row is opened or closed; the adapter shows the hidden area
     * and turns the arrow from it.
     */
    private boolean isSpread;//课程条目是否展开
    private boolean isCurrentDayEmpty;//当天是否没有课程
    private boolean isAttendedClass;//是否已上课
    private boolean isToday;//是否是当前日期

    public boolean isSpread() {
        return isSpread;
    }

    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    public boolean isCurrentDayEmpty() {
        return isCurrentDayEmpty;
    }

    public void setCurrentDayEmpty(boolean currentDayEmpty) {
        isCurrentDayEmpty = currentDayEmpty;
    }

    public boolean isAttendedClass() {
        return isAttendedClass;
    }

    public void setAttendedClass(boolean attendedClass) {
        isAttendedClass = attendedClass;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    /**
     * The adapter splits this header on "#" and reads both parts, so the string needs the
     * "count#date" shape.
     */
    public ClassSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ClassSectionBean(ClassOrderBean classOrderBean) {
        super(classOrderBean);
    }

}
