package com.norbeza.ehelloformembers.feature.module.schedule.bean;

/**
 * Colour code ("0" to "3") given to the cells of one ship plan in the schedule grid.
 */
public class ColorType {

    /**
     * Ship plan id.
     */
    private String id;
    /**
     * Compare as a string, since the colour code is text, not a number.
     */
    private String color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
