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
     * Despite the parameter names, title and description arrive as ready Strings and are stored as
     * given; detail is kept by reference.
     */
    public ChapterInfo(int iconResId, String titleResId, String descResId, List<ChapterDetailInfo> detail) {
        mIconResId = iconResId;
        mTitle = titleResId;
        mDesc = descResId;
        mDetail = detail;
    }
}
