/*
 * Parcelable record for an offline video with just a title and a thumbnail URL. It can be passed
 * in Intents, and rebuilt through CREATOR.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineVideoItemInfo implements Parcelable {
    public String mTitle;
    public String mThumbUrl;

    public OfflineVideoItemInfo(String title, String thumbUrl) {
        this.mTitle = title;
        this.mThumbUrl = thumbUrl;
    }

    /**
     * Reads title then thumbnail URL, the same order writeToParcel uses; both may be null because
     * writeString accepts null.
     */
    private OfflineVideoItemInfo(Parcel parcel) {
        mTitle = parcel.readString();
        mThumbUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mThumbUrl);
    }

    /**
     * The runtime calls createFromParcel for each element when reading a parcelled list or array
     * of these records.
     */
    public static final Parcelable.Creator<OfflineVideoItemInfo> CREATOR = new Creator<OfflineVideoItemInfo>() {
        @Override
        public OfflineVideoItemInfo createFromParcel(Parcel source) {
            return new OfflineVideoItemInfo(source);
        }

        @Override
        public OfflineVideoItemInfo[] newArray(int size) {
            return new OfflineVideoItemInfo[size];
        }
    };
}
