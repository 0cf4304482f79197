/*
 * Keeps a single static list of activities shared by the whole process; addActivity appends to it
 * and removeActivity takes entries back out.
 */
package com.prisavan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * 将activity放到堆栈中
     *
     * @param activity Activity
     */
    public static void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        activities.add(activity);
    }

    /**
     * 将activity从堆栈中移除
     *
     * @param activity Activity
     */
    public static void removeActivity(Activity activity) {
        // A null argument is ignored. List.remove drops only the first equal entry, so an activity
        // added twice needs two removals.
        if (activity != null) {
            activities.remove(activity);
        }
    }
}
