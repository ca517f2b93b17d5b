/*
 * Finds the app's live activities by reading the platform's internal ActivityThread through
 * reflection. Both methods get the current ActivityThread, open its private mActivities map and
 * read fields of each activity record inside it. They share no state and can be called in any
 * order. A reflection failure is printed and gives either null or whatever list had been built up
 * to that point.
 */
package com.alralin.nounsdk.ad.base.utils;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityStackUtils {

    /**
     * Get the first activity that is not paused
     */
    public static Activity getTopActivity() {
        // Any Throwable is caught and turns into a null result, including a missing class, method
        // or field on a platform whose internals differ.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null)
                return null;
            if (activities.size() == 0)
                return null;
            // Returns the activity of the first record whose paused flag is false, in the map's
            // iteration order. If every record is paused, the loop ends and the method falls
            // through to return null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Get all current activities
     */
    public static List<Activity> getAllActivities() {
        // Activities are added as each record is read. An exception partway through returns the
        // activities gathered before it, not an empty list. A null map throws inside the try, so
        // that case returns an empty list.
        List<Activity> mList = new ArrayList<>();
        Activity mActivity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map<Object, Object> mActivities = (Map<Object, Object>) mActivitiesField.get(currentActivityThread);
            for (Map.Entry<Object, Object> entry : mActivities.entrySet()) {
                Object activityRecord = entry.getValue();
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                mActivity = (Activity) activityField.get(activityRecord);
                mList.add(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }
}
