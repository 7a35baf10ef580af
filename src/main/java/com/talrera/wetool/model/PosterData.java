package com.talrera.wetool.model;

/**
 * Credit and grade appear both here and in MaterRule; nothing in this class keeps them in step.
 * Ints read 0 and objects null when unset.
 */
public class PosterData {

    private int        materialId;
    private int type;
    private PreviewInfo previewInfo;
    private PosterContent content;
    private int             modifiedAt;
    private int   credit;
    private int   grade;
    private MaterRule materRule;

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int input) {
        this.materialId = input;
    }

    public int getType() {
        return type;
    }

    public void setType(int input) {
        this.type = input;
    }

    public PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    public void setPreviewInfo(PreviewInfo input) {
        this.previewInfo = input;
    }

    public PosterContent getContent() {
        return content;
    }

    public void setContent(PosterContent input) {
        this.content = input;
    }

    public int getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(int input) {
        this.modifiedAt = input;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int input) {
        this.credit = input;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int input) {
        this.grade = input;
    }

    public MaterRule getMaterRule() {
        return materRule;
    }

    public void setMaterRule(MaterRule input) {
        this.materRule = input;
    }
}
