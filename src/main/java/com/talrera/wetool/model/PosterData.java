/*
 * Groups one poster material's data: its id and type, a PreviewInfo, the PosterContent, a
 * modification value, credit, grade and a MaterRule. Each field has a plain getter and setter;
 * ints read 0 and objects null until set.
 */
package com.talrera.wetool.model;

public class PosterData {

    private int        materialId;
    private int type;
    private PreviewInfo previewInfo;
    private PosterContent content;
    /**
     * Kept as an int exactly as given; no conversion happens here.
     */
    private int             modifiedAt;
    /**
     * credit and grade here are separate from the fields of the same names inside materRule; no
     * code keeps the two in step.
     */
    private int   credit;
    private int   grade;
    private MaterRule materRule;

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    public void setPreviewInfo(PreviewInfo previewInfo) {
        this.previewInfo = previewInfo;
    }

    public PosterContent getContent() {
        return content;
    }

    public void setContent(PosterContent content) {
        this.content = content;
    }

    public int getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(int modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public MaterRule getMaterRule() {
        return materRule;
    }

    public void setMaterRule(MaterRule materRule) {
        this.materRule = materRule;
    }
}
