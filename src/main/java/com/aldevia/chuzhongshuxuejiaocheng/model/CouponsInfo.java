/*
 * Parcelable coupon record: id, type, name, amount, expiry value, reclaim date string and a used
 * flag. The no-argument constructor leaves every field at its default, so callers fill the public
 * fields directly. The Parcel constructor and writeToParcel must keep the same field order for
 * instances to survive being passed between components.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponsInfo implements Parcelable {
    public static int COUPON_TYPE_CASH = 0;

    public String mCouponId;
    public int mType;       // 0：优惠券
    public String mName;
    public int mAmount;
    public int expireDates;
    public String reclaimDate;
    public boolean used;


    /**
     * Fields start as null, 0 or false until the caller assigns them.
     */
    public CouponsInfo() {
    }

    /**
     * Read order matches writeToParcel: string, int, string, int, int, string, then one byte for
     * the flag.
     */
    private CouponsInfo(Parcel parcel) {
        mCouponId = parcel.readString();
        mType = parcel.readInt();
        mName = parcel.readString();
        mAmount = parcel.readInt();
        expireDates = parcel.readInt();
        reclaimDate = parcel.readString();
        // Any nonzero byte becomes true; writeToParcel writes only 1 or 0.
        used = (parcel.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCouponId);
        dest.writeInt(this.mType);
        dest.writeString(this.mName);
        dest.writeInt(this.mAmount);
        dest.writeInt(this.expireDates);
        dest.writeString(this.reclaimDate);
        dest.writeByte((byte) (this.used ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needed by the runtime to rebuild CouponsInfo objects and arrays from a Parcel.
     */
    public static final Creator<CouponsInfo> CREATOR = new Creator<CouponsInfo>() {
        @Override
        public CouponsInfo createFromParcel(Parcel source) {
            return new CouponsInfo(source);
        }

        @Override
        public CouponsInfo[] newArray(int size) {
            return new CouponsInfo[size];
        }
    };
}
