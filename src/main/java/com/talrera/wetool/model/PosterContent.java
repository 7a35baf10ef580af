package com.talrera.wetool.model;

import java.util.List;

/**
 * Plain holder. Fields stay null when absent, so callers must check global and posterLayout before
 * use.
 */
public class PosterContent {

    private String               version;
    private String type;
    private Global               global;
    private List<PosterLayout> posterLayout;

    public String getVersion() {
        return version;
    }

    public void setVersion(String input) {
        this.version = input;
    }

    public String getType() {
        return type;
    }

    public void setType(String input) {
        this.type = input;
    }

    public Global getGlobal() {
        return global;
    }

    public void setGlobal(Global input) {
        this.global = input;
    }

    public List<PosterLayout> getPosterLayout() {
        return posterLayout;
    }

    public void setPosterLayout(List<PosterLayout> input) {
        this.posterLayout = input;
    }
}
