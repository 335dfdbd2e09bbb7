/*
 * Keeps an app-wide list of live activities in one lazily created instance, with the most recently
 * added at index 0. addActivity moves an activity to the front, removeActivity drops it, and
 * finshActivityToX finishes everything except chosen instances of one class. getActivityManager
 * returns the live list itself, so callers see and can change the same state.
 */
package com.belnera.component.appmanager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 存活Activity的栈：最新创建的Activity在下标0（调用方以 get(0) 取当前Activity）
 */
public class AppActivityManager {

    private static AppActivityManager mInstance;
    private final ArrayList<Activity> activityList = new ArrayList<>();

    private AppActivityManager() {
    }

    public static synchronized AppActivityManager getInstance() {
        if (mInstance == null) {
            mInstance = new AppActivityManager();
        }
        return mInstance;
    }

    public ArrayList<Activity> getActivityManager() {
        return activityList;
    }

    public void addActivity(Activity activity) {
        // Removing first means that re-adding an existing activity moves it to the front instead
        // of listing it twice.
        activityList.remove(activity);
        activityList.add(0, activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finshActivityToX(Class<?> cls, boolean isFinishX) {
        finshActivityToX(cls, isFinishX, false);
    }

    /**
     * 关闭除 cls 以外的所有Activity
     *
     * @param cls        保留的Activity类型
     * @param isFinishX  是否也关闭已存在的 cls 实例
     * @param isKeepOne  只保留一个 cls 实例（最新的那个）
     */
    public void finshActivityToX(Class<?> cls, boolean isFinishX, boolean isKeepOne) {
        boolean kept = false;
        // Iterates over a copy, so removing from activityList inside the loop does not break the
        // iteration.
        Iterator<Activity> iterator = new ArrayList<>(activityList).iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Only an exact class match counts; subclasses of cls are finished like any other
            // activity.
            boolean isX = cls != null && cls.equals(activity.getClass());
            // The walk goes from newest to oldest, so with isKeepOne the kept instance is the
            // newest; e.g. [A2, B, A1] with cls A and isKeepOne true finishes B and A1. With
            // isFinishX true or cls null, every activity is finished.
            if (isX && !isFinishX && (!isKeepOne || !kept)) {
                kept = true;
                continue;
            }
            activityList.remove(activity);
            activity.finish();
        }
    }
}
