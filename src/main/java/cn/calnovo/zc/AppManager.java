package cn.calnovo.zc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动栈：最后一个是当前在前台的界面
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    /** Puts the activity on top, taking it out of the stack first if it is already there. */
    public void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
