package com.talrera.wetool.model;

import android.databinding.BaseObservable;

/**
 * Bean, observable for TextFont's loaded mark. Int fields read 0 and strings read null when never
 * set.
 */
public class FontInfo extends BaseObservable {

    private int    classid;
    private int    dateline;
    private String fileid;
    private int    id;
    private String name;
    private String pic;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int input) {
        this.classid = input;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int input) {
        this.dateline = input;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String input) {
        this.fileid = input;
    }

    public int getId() {
        return id;
    }

    public void setId(int input) {
        this.id = input;
    }

    public String getName() {
        return name;
    }

    public void setName(String input) {
        this.name = input;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String input) {
        this.pic = input;
    }
}
