/*
 * Parcelable record for one article in a chapter: a title, an article URL and an integer type. It
 * can go in Intent extras; the subject fragments send a list of these as ARTICLE_LIST.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterDetailInfo implements Parcelable {
    public String mTitle;
    public String mArticleUrl;
    public int mType;

    public ChapterDetailInfo(String title, String articleUrl, int type) {
        this.mTitle = title;
        this.mArticleUrl = articleUrl;
        this.mType = type;
    }

    /**
     * Fields are read in the same order writeToParcel writes them (string, string, int); changing
     * either method alone corrupts unparcelled objects.
     */
    private ChapterDetailInfo(Parcel parcel) {
        mTitle = parcel.readString();
        mArticleUrl = parcel.readString();
        mType = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTitle);
        out.writeString(mArticleUrl);
        out.writeInt(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android runtime uses this CREATOR to rebuild objects, including the elements of a
     * parcelled ArrayList.
     */
    public static final Parcelable.Creator<ChapterDetailInfo> CREATOR = new Parcelable.Creator<ChapterDetailInfo>() {
        public ChapterDetailInfo createFromParcel(Parcel in) {
            return new ChapterDetailInfo(in);
        }

        public ChapterDetailInfo[] newArray(int size) {
            return new ChapterDetailInfo[size];
        }
    };
}
