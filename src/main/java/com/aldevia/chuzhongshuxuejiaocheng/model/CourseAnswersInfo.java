/*
 * Plain holder for one book entry in an answers list: book id, icon resource id and display name.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

public class CourseAnswersInfo {
    public String mBookId;
    public int mIconResId;
    public String mName;

    public CourseAnswersInfo(String bookId, int iconResId, String name) {
        mBookId = bookId;
        mIconResId = iconResId;
        mName = name;
    }
}
