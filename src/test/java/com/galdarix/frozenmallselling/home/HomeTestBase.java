/*
 * Gives the home and money tests reflective access to what the screens keep private: the first
 * series of real values a LineView was handed, and a named table of the test server. text reads a
 * view's text through the activity's decor view.
 */
package com.galdarix.frozenmallselling.home;

import android.app.Activity;

import com.galdarix.frozenmallselling.AppTestBase;
import com.galdarix.frozenmallselling.chart.LineView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the home and money tests share: the chart's values, the server's tables. */
public abstract class HomeTestBase extends AppTestBase {

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The real values the chart was given (its first series), empty before any. */
	@SuppressWarnings("unchecked")
	static List<Double> chart(LineView view) throws Exception {
		// realLists is private, so it is read by reflection; a renamed field throws
		// NoSuchFieldException instead of giving an empty list.
		Field f = LineView.class.getDeclaredField("realLists");
		f.setAccessible(true);
		ArrayList<ArrayList<Double>> lists = (ArrayList<ArrayList<Double>>) f.get(view);
		// An empty outer list means no series was set yet, so a fresh empty list is returned
		// rather than failing on get(0).
		return lists.isEmpty() ? new ArrayList<Double>() : lists.get(0);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> table(String name) throws Exception {
		return (List<Map<String, Object>>) server().getClass().getMethod("table", String.class).invoke(server(), name);
	}
}
