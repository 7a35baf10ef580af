package com.talrera.wetool.model;

/**
 * 收费类型分为 0 免费  1金币购买  2vip购买
 */
public enum PayType {
    /**
     * ordinal() gives 0, 1, 2, matching the documented codes, so keep this order.
     */
    FREE, //免费
    GOLD, //金币购买
    VIP;  //VIP购买
}
