/*
 * Data-binding model for one product in a price list. Every field except selected is a plain value
 * set from the server reply. selected is the only bindable property, so only it refreshes bound
 * views when it changes.
 */
package com.talrera.wetool.usercenter.gold;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talrera.wetool.BR;

/**
 * 充值金币或开通会员的产品, PRODUCT_PRICE_URL 列表里的一项. buyType 为 "gold" 或 "vip",
 * recommend 为 1 表示推荐. selected 只在本地使用, 变化时通知 BR.selected.
 */
public class GoldPrice extends BaseObservable {
    private int id;
    private String code;
    private String title;
    /**
     * Prices stay strings exactly as received; nothing here parses or formats them, so display
     * code shows them as given.
     */
    private String rmb;
    private String originalRmb;
    private int gold;
    private String buyType;
    private int recommend;
    private String describe;
    private String discount;
    /**
     * Local UI state, false on a new instance.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getOriginalRmb() {
        return originalRmb;
    }

    public void setOriginalRmb(String originalRmb) {
        this.originalRmb = originalRmb;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    /**
     * Setting the same value again still notifies, so bound views rebind each time. The other
     * setters never notify, so changing the title or a price after binding does not update the
     * screen.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }
}
