/*
 * Wraps a single recitation text string.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

public class RecitationInfo {
    public String mRecitationContent;

    public RecitationInfo(String content) {
       mRecitationContent = content;
    }
}
