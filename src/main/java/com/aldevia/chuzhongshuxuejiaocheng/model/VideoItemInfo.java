/*
 * Parcelable record for one video of a course: its source type (AppConstants.VIDEO_TYPE_*), a free
 * flag, a title, the video id that the player resolves into a stream, and a thumbnail URL. Lists of
 * these travel in Intent extras as VIDEO_LIST.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoItemInfo implements Parcelable {
    public int mType;
    public int mIsFree;
    public String mTitle;
    public String mUrl;
    public String mThumbUrl;

    public VideoItemInfo(int type, int isFree, String title, String videoId, String thumbUrl) {
        this.mType = type;
        this.mIsFree = isFree;
        this.mTitle = title;
        this.mUrl = videoId;
        this.mThumbUrl = thumbUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private VideoItemInfo(Parcel parcel) {
        mType = parcel.readInt();
        mIsFree = parcel.readInt();
        mTitle = parcel.readString();
        mUrl = parcel.readString();
        mThumbUrl = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mType);
        out.writeInt(mIsFree);
        out.writeString(mTitle);
        out.writeString(mUrl);
        out.writeString(mThumbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoItemInfo> CREATOR = new Parcelable.Creator<VideoItemInfo>() {
        public VideoItemInfo createFromParcel(Parcel in) {
            return new VideoItemInfo(in);
        }

        public VideoItemInfo[] newArray(int size) {
            return new VideoItemInfo[size];
        }
    };
}
