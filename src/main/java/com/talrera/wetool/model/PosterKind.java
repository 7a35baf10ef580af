package com.talrera.wetool.model;

/**
 * A poster category: its id is sent as postertype_id, its name titles the tab.
 */
public class PosterKind {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
