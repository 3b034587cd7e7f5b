/*
 * Tree node for catalog content: a title, catalog id and VIP flag, plus child nodes of the same
 * type.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

import java.util.List;

public class ContentInfo {
    public String mTitle;
    public String mCatalogId;
    public boolean mNeedVip;
    public List<ContentInfo> mChild;

    public ContentInfo(String title, String catalogId, boolean needVip,
                       List<ContentInfo> child) {
        mTitle = title;
        mCatalogId = catalogId;
        mChild = child;
        mNeedVip = needVip;
    }

    /**
     * Replaces the child list reference; the list is not copied, so later changes to it show up in
     * this node.
     */
    public void setChild(List<ContentInfo> child) {
        mChild = child;
    }
}
