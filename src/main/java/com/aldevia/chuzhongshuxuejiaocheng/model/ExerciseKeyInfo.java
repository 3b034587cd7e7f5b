/*
 * Pairs an exercise with its key, plus a UI flag that starts collapsed (false) when the object is
 * created.
 */
package com.aldevia.chuzhongshuxuejiaocheng.model;

public class ExerciseKeyInfo {
    public String mExercise;
    public String mKey;
    public boolean mKeyExpanded;

    public ExerciseKeyInfo(String exercise, String key) {
        mExercise = exercise;
        mKey = key;
        mKeyExpanded = false;
    }
}
