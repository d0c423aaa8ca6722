/*
 * Caps how many activities of each kind stay open. addActivity appends an activity to its type's
 * list, and when the list grows past the type's limit the oldest entries are finished and dropped.
 * The lists live in one static sparse array keyed by the enum ordinal and shared by all callers.
 * They hold weak references, so a tracked activity can still be collected. removeActivity takes an
 * entry out when its activity goes away and deletes the list once it is empty.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.app.Activity;
import android.support.v4.util.SparseArrayCompat;

import com.bytedance.common.utility.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActivityStackManager {

    /**
     * Each constant carries the most activities of its kind kept open at once; the constant's
     * ordinal, not its limit, is the key into activityRefLists.
     */
    public static enum Type{
        DETAIL_ACTIVITY(4),
        WENDA_ACTIVITY(5),
        CONCERN_ACTIVITY(3);

        int maxActivityNum;

        Type(int maxActivityNum){
            this.maxActivityNum = maxActivityNum;
        }

        public final int getMaxActivityNum() {
            return maxActivityNum;
        }
    }

    /**
     * Each list is in insertion order, oldest first; cleared weak references stay in it and count
     * toward the limit until trimmed from the front.
     */
    private static SparseArrayCompat<List<WeakReference<Activity>>> activityRefLists;

    static{
        activityRefLists = new SparseArrayCompat<List<WeakReference<Activity>>>();
    }

    /**
     * Trims from the front, so the oldest go first: for DETAIL_ACTIVITY (limit 4) with 6 entries,
     * finishNum is 2, so the first two are finished and removed, leaving 4.
     */
    private static void checkAndFinishActivity(Type type){
        if(type == null){
            return;
        }

        int typeMapKey = type.ordinal();
        List<WeakReference<Activity>> activityRefList = activityRefLists.get(typeMapKey);
        int maxActivityNum = type.getMaxActivityNum();
        LogUtil.debugWithTag("ActivityStackManager","checkAndFinishActivity, activityRefList.size() = " + activityRefList.size());
        if(activityRefList != null && activityRefList.size() > maxActivityNum){
            int finishNum = activityRefList.size() - maxActivityNum;
            int iterCount = 0;
            Iterator<WeakReference<Activity>> iter = activityRefList.iterator();
            while(iter.hasNext() && iterCount < finishNum){
                WeakReference<Activity> activityRef = iter.next();
                Activity activity = activityRef.get();
                // A cleared reference is removed without a finish call but still uses up one of
                // the finishNum removals.
                if(activity != null){
                    activity.finish();
                }
                // Removal goes through the iterator so the list is not changed behind the loop.
                iter.remove();
                iterCount++;
            }
        }
    }

    /**
     * A null type or activity is ignored; otherwise the activity goes to the end of its list and
     * the list is trimmed.
     */
    public static void addActivity(Type type, Activity activity){
        if(type == null || activity == null){
            return;
        }
        LogUtil.debugWithTag("ActivityStackManager","addActivity, activity.hashCode() = " + activity.hashCode());
        int typeMapKey = type.ordinal();
        List<WeakReference<Activity>> activityRefList = activityRefLists.get(typeMapKey);

        // The list is created on first use; removeActivity deletes it again once it is empty.
        if(activityRefList == null){
            activityRefList = new ArrayList<WeakReference<Activity>>();
            activityRefLists.put(typeMapKey, activityRefList);
        }

        // Entries are matched by identity, so adding the same activity twice does not take two
        // places in the list.
        if(!containsActivity(activityRefList, activity)){
            activityRefList.add(new WeakReference<Activity>(activity));
        }

        // Trimming runs after every add, duplicates included. Every limit is at least 3 and only
        // the front is trimmed, so the activity just added is never the one finished.
        checkAndFinishActivity(type);

        LogUtil.debugWithTag("ActivityStackManager","afetr checkAndFinishActivity, activity List for type " + type + " is as follows: ");
        logActivityList(type);
    }

    /**
     * Compares with == rather than equals; a cleared reference yields null, which never matches
     * the non-null activity.
     */
    private static boolean containsActivity(List<WeakReference<Activity>> activityRefList, Activity activity){
        if(activityRefList == null || activity == null){
            return false;
        }
        LogUtil.debugWithTag("ActivityStackManager","containsActivity, activity.hashCode() = " + activity.hashCode());
        for (WeakReference<Activity> weakReference : activityRefList) {
            Activity existActivity = weakReference.get();
            if(activity == existActivity){
                LogUtil.debugWithTag("ActivityStackManager","containsActivity, activityRefList contains Activity " + activity);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless debug logging is on; i also counts cleared entries, so the logged
     * positions can skip numbers.
     */
    private static void logActivityList(Type type){
        if(!LogUtil.isDebugEnabled() || type == null){
            return;
        }
        int typeMapKey = type.ordinal();
        List<WeakReference<Activity>> activityList = activityRefLists.get(typeMapKey);
        if(activityList != null){
            int i = 0;
            for (WeakReference<Activity> activityWeakReference : activityList) {
                i++;
                Activity activity = activityWeakReference.get();
                if(activity != null){
                    LogUtil.debugWithTag("ActivityStackManager","i = " + i + ", activity.hashCode() = " + activity.hashCode());
                }
            }
        }
    }

    public static void removeActivity(Type type, Activity activity){
        if(type == null || activity == null){
            return;
        }
        int typeMapKey = type.ordinal();
        List<WeakReference<Activity>> activityRefList = activityRefLists.get(typeMapKey);
        // With no list or an empty one there is nothing to remove.
        if(activityRefList == null || activityRefList.size() == 0){
            return;
        }
        LogUtil.debugWithTag("ActivityStackManager","removeActivity, activity.hashCode() = " + activity.hashCode());
        Iterator<WeakReference<Activity>> iterator = activityRefList.iterator();
        while(iterator.hasNext()){
            WeakReference<Activity> weakReference = iterator.next();
            Activity existActivity = weakReference.get();
            // Only the first entry holding this exact instance is removed, then the loop stops.
            if(activity == existActivity){
                LogUtil.debugWithTag("ActivityStackManager","removeActivity, activityRefList contains Activity " + activity);
                iterator.remove();
                break;
            }
        }
        // The emptied list is dropped from the sparse array; the next addActivity for this type
        // creates a fresh one.
        if(activityRefList.size() == 0){
            activityRefLists.remove(typeMapKey);
        }
        logActivityList(type);
    }
}
