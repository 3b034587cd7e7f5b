/*
 * Serializable record of a reclaimable coupon, with an integer type chosen from the three
 * constants below, plus name, amount and count.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import java.io.Serializable;

public class CouponReclaimInfo implements Serializable {
    /**
     * Values meant for mType; the class itself does not check that mType is one of them.
     */
    public final static int COUPON_TYPE_VIP_CASH = 0;
    public final static int COUPON_TYPE_SVIP_CASH = 1;
    public final static int COUPON_TYPE_NEW_USER_CASH = 2;

    public String mId;
    public int mType;
    public String mName;
    public int mAmount;
    public int mCnt;

}
