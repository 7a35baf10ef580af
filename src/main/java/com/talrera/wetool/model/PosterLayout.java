/*
 * Holds one poster's size and its three element lists as they were set. It has no logic, and each
 * getter returns the stored list itself rather than a copy.
 */
package com.talrera.wetool.model;

import java.io.Serializable;
import java.util.List;

/**
 * The elements of one poster (PostItem reply). Passed in intents, so it stays serializable.
 */
public class PosterLayout implements Serializable {
    /**
     * Fixed version id. Java serialization rejects a stored form whose id differs from this
     * class's.
     */
    private static final long serialVersionUID = 1L;
    private float width;
    private float height;
    /**
     * Java serialization of this object succeeds only if these lists and the element types inside
     * them are serializable too. A null list is written as null.
     */
    private List<Fixedelement> fixedelement;
    private List<Imageelement> imageelement;
    private List<Textelement> textelement;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public List<Fixedelement> getFixedelement() {
        return fixedelement;
    }

    public void setFixedelement(List<Fixedelement> fixedelement) {
        this.fixedelement = fixedelement;
    }

    public List<Imageelement> getImageelement() {
        return imageelement;
    }

    public void setImageelement(List<Imageelement> imageelement) {
        this.imageelement = imageelement;
    }

    public List<Textelement> getTextelement() {
        return textelement;
    }

    public void setTextelement(List<Textelement> textelement) {
        this.textelement = textelement;
    }
}
