/*
 * Plain holder for three ints about a material, each with a getter and setter and 0 until set;
 * PosterData keeps one in its materRule field.
 */
package com.talrera.wetool.model;

public class MaterRule {
    private int credit;//材料对应的浏览积分
    private int ruleId;//材料对应的关系表id
    private int grade;//材料对应的等级

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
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
}
