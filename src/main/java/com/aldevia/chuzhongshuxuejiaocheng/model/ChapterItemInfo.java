/*
 * Parcelable grid or list item carrying an icon resource id, title, description, integer type and
 * URL. The chapter fragment builds one per chapter, always with type 0 and a null url. A custom
 * private constructor and writeToParcel let it travel through Intents and Bundles.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterItemInfo implements Parcelable {
    public int mIconResId;
    public String mTitle;
    public String mDesc;
    public int mType;
    public String mUrl;

    public ChapterItemInfo(int iconResId, String title, String desc, int type, String url) {
        this.mIconResId = iconResId;
        this.mTitle = title;
        this.mDesc = desc;
        this.mType = type;
        this.mUrl = url;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: int, string, string, int,
     * string. Adding a field means changing both methods the same way.
     */
    private ChapterItemInfo(Parcel parcel) {
        mIconResId = parcel.readInt();
        mTitle = parcel.readString();
        mDesc = parcel.readString();
        mType = parcel.readInt();
        mUrl = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mIconResId);
        out.writeString(mTitle);
        out.writeString(mDesc);
        out.writeInt(mType);
        out.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the runtime to rebuild instances and typed arrays when reading them from a Parcel.
     */
    public static final Parcelable.Creator<ChapterItemInfo> CREATOR = new Parcelable.Creator<ChapterItemInfo>() {
        public ChapterItemInfo createFromParcel(Parcel in) {
            return new ChapterItemInfo(in);
        }

        public ChapterItemInfo[] newArray(int size) {
            return new ChapterItemInfo[size];
        }
    };
}
