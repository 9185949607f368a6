package com.norlerix.smurfsengineer.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open screens: BaseActivity adds each screen in onCreate and removes it in
 * onDestroy.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the screen from the stack and finishes it if it is still running.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every screen except the last one added (the current screen).
     */
    public void finishNoLastActivity() {
        if (activityStack.isEmpty()) {
            return;
        }
        Activity last = activityStack.lastElement();
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            if (activity != last) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every screen; the process keeps running so a caller may open a new one.
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /**
     * True if a screen of the given class is open.
     */
    boolean hasActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
