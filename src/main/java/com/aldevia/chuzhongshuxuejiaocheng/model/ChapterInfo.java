/*
 * Static description of one chapter: icon resource, title, description, and the list of
 * ChapterDetailInfo articles it contains.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import java.util.List;

public class ChapterInfo {
    public int mIconResId;
    public String mTitle;
    public String mDesc;
    public List<ChapterDetailInfo> mDetail;

    /**
     * Title and description are stored as given; detail is kept by reference.
     */
    public ChapterInfo(int iconResId, String title, String desc, List<ChapterDetailInfo> detail) {
        mIconResId = iconResId;
        mTitle = title;
        mDesc = desc;
        mDetail = detail;
    }
}
