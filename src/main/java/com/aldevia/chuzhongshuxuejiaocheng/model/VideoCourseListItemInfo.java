/*
 * One entry of the home page's course grid: the course id sent back to the server, its name and its
 * icon URL.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

public class VideoCourseListItemInfo {
    public String mCourseId;
    public String mCourseName;
    public String mCourseIcon;

    public VideoCourseListItemInfo(String id, String name, String icon) {
        this.mCourseId = id;
        this.mCourseName = name;
        this.mCourseIcon = icon;
    }
}
