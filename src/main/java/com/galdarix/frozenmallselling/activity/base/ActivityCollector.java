/*
 * Keeps a static registry of activities. finishAll() walks a copy, so removals made while
 * activities finish cannot disturb the loop, and then it empties the list.
 */
package com.galdarix.frozenmallselling.activity.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the created activities so that finishAll() can close them all.
 */
public class ActivityCollector {

	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
