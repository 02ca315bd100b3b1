/*
 * Process-wide registry of open activities. getInstance lazily builds the single instance,
 * addActivity appends to the list, and the two finish methods call finish() and drop entries.
 * Activities leave the list only through those two finish methods.
 */
package com.fenmenix.gameBao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已打开的 Activity，以便按名字或全部关闭
 */
public class ActivityStack {

	private static ActivityStack instance;

	/**
	 * Keeps insertion order and allows duplicates, so adding the same activity twice leaves two
	 * entries.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭并移除类名（getSimpleName）为 simpleName 的 Activity
	 */
	public void finishActivity(String simpleName) {
		// An explicit iterator lets it.remove() drop entries in mid-loop without a
		// ConcurrentModificationException. Every matching activity is closed, not just the first.
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().getSimpleName().equals(simpleName)) {
				activity.finish();
				it.remove();
			}
		}
	}

	/**
	 * 关闭所有记录的 Activity 并清空记录
	 */
	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
