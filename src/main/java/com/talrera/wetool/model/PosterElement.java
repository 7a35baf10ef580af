package com.talrera.wetool.model;

import java.io.Serializable;

/**
 * Common part of the poster elements; the maker stacks them by zIndex.
 */
public abstract class PosterElement implements Serializable {
    private static final long serialVersionUID = 1L;
    private int zIndex;

    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
