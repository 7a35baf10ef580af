package com.talrera.wetool.model;

/**
 * One entry of the editor's tool menu; the id is one of the R.id.menu_* ids.
 */
public class EditMenu {
    private int id;
    private String name;
    private int iconRes;
    private boolean hasUsed;

    public EditMenu(int id, String name, int iconRes) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }
}
