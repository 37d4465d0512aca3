/*
 * One menu entry, built either empty or from an id, a name and an icon resource.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class MenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean readIcon;
    public int id;
    public String name;
    public int iconRes;
    public String tipNumber;

    public MenuItem() {
    }

    /**
     * Leaves readIcon false and tipNumber null; callers set them afterwards when needed.
     */
    public MenuItem(int id, String name, int iconRes) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
    }
}
