/*
 * Plain holder for one catalog record: its id, the id of its parent, a display name, and whether
 * it needs VIP.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

public class CatalogDataInfo {
    public String mCatalogId;
    public String mParentId;
    public String mName;
    public boolean mNeedVip;

    public CatalogDataInfo(String catalogId, String parentId, String name, boolean needVip) {
        mCatalogId = catalogId;
        mParentId = parentId;
        mName = name;
        mNeedVip = needVip;
    }
}
