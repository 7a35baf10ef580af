/*
 * Plain data holder for a font record, with ints and strings behind getters and setters. Although
 * it extends BaseObservable, no setter calls notifyPropertyChanged, so bound views don't refresh
 * when these values change.
 */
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
    /**
     * equals and hashCode are not overridden, so two records with the same id are still different
     * objects in collections.
     */
    private int    id;
    private String name;
    private String pic;

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
