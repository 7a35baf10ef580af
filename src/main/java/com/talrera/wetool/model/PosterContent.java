/*
 * Holds a poster's parsed content: version and type strings, a Global object and a list of
 * PosterLayout entries, each behind a plain getter and setter and null until set.
 */
package com.talrera.wetool.model;

import java.util.List;

public class PosterContent {

    private String               version;
    private String type;
    private Global               global;
    /**
     * Null, not an empty list, when never set.
     */
    private List<PosterLayout> posterLayout;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Global getGlobal() {
        return global;
    }

    public void setGlobal(Global global) {
        this.global = global;
    }

    public List<PosterLayout> getPosterLayout() {
        return posterLayout;
    }

    public void setPosterLayout(List<PosterLayout> posterLayout) {
        this.posterLayout = posterLayout;
    }
}
