/*
 * Parcelable record for one video course (or one folder of a course) as the course server sends it:
 * names, ids, cover, goods id, purchase flag, prices in hundredths, counts and its videos. Callers
 * build mVideoList as an ArrayList and cast it back when putting it in Intent extras.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseInfo implements Parcelable {
    public String mCourseName;
    public String mCourseDesc;
    public String mCourseId;
    public String mCatalogId;
    public String mCoverURL;
    public String mGoodsId;
    public boolean mPurchased;
    public int mPrice;
    public int mOriPrice;
    public int mVCnt;
    public int mPurchaseTimes;
    public List<VideoItemInfo> mVideoList;

    public VideoCourseInfo(String courseName, String courseDesc, String courseId, String catalogId,
                           String coverURL, String goodsId, boolean purchased, int price, int oriPrice,
                           int vCnt, int purchaseTimes, List<VideoItemInfo> videos) {
        this.mCourseName = courseName;
        this.mCourseDesc = courseDesc;
        this.mCourseId = courseId;
        this.mCatalogId = catalogId;
        this.mCoverURL = coverURL;
        this.mGoodsId = goodsId;
        this.mPurchased = purchased;
        this.mPrice = price;
        this.mOriPrice = oriPrice;
        this.mVCnt = vCnt;
        this.mPurchaseTimes = purchaseTimes;
        this.mVideoList = videos;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the videos come back as an ArrayList.
     */
    private VideoCourseInfo(Parcel parcel) {
        mCourseName = parcel.readString();
        mCourseDesc = parcel.readString();
        mCourseId = parcel.readString();
        mCatalogId = parcel.readString();
        mCoverURL = parcel.readString();
        mGoodsId = parcel.readString();
        mPurchased = (parcel.readByte() != 0);
        mPrice = parcel.readInt();
        mOriPrice = parcel.readInt();
        mVCnt = parcel.readInt();
        mPurchaseTimes = parcel.readInt();
        mVideoList = new ArrayList<>();
        parcel.readTypedList(mVideoList, VideoItemInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCourseName);
        dest.writeString(mCourseDesc);
        dest.writeString(mCourseId);
        dest.writeString(mCatalogId);
        dest.writeString(mCoverURL);
        dest.writeString(mGoodsId);
        dest.writeByte((byte) (mPurchased ? 1 : 0));
        dest.writeInt(mPrice);
        dest.writeInt(mOriPrice);
        dest.writeInt(mVCnt);
        dest.writeInt(mPurchaseTimes);
        dest.writeTypedList(mVideoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoCourseInfo> CREATOR = new Creator<VideoCourseInfo>() {
        @Override
        public VideoCourseInfo createFromParcel(Parcel source) {
            return new VideoCourseInfo(source);
        }

        @Override
        public VideoCourseInfo[] newArray(int size) {
            return new VideoCourseInfo[size];
        }
    };
}
