/*
 * Gives every Robolectric test one shared MallServer, kept in a system property so that test
 * classes loaded by different class loaders reuse the same instance. Before each test the server
 * is reset and any routes replaced by answer are put back. Helpers sign in through preferences,
 * spin the main looper until network replies land, lay out lists, find texts and dialogs, and feed
 * picture results to activities.
 */
package com.galdarix.frozenmallselling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.galdarix.frozenmallselling.server.MallServer;
import com.galdarix.frozenmallselling.util.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in server once in this JVM on a free port and points the app at it
 * (mall.server, read by Constants), lays its state anew before each test, and waits for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A JVM-wide key is used instead of a static field, because a class loaded again by another
	 * loader gets fresh statics and would start a second server.
	 */
	private static final String KEY = "mall.server.instance";

	static {
		// Locking the properties object makes the check and the start one step, so two loaders
		// initialising at once still start a single server.
		synchronized (System.getProperties()) {
			if (System.getProperties().get(KEY) == null) {
				try {
					// Binding port 0 lets the system pick a free port. The socket is closed at
					// once so that MallServer can bind that port number.
					ServerSocket socket = new ServerSocket(0);
					int port = socket.getLocalPort();
					socket.close();
					MallServer server = new MallServer(port).start();
					// base() is the prefix of every request URL. The coupon test appends a
					// controller path directly after it.
					System.setProperty("mall.server", server.base());
					System.getProperties().put(KEY, server);
				} catch (Exception e) {
					// A static initialiser cannot throw checked exceptions, so the error is
					// wrapped. The class then fails to load and every test in it errors.
					throw new RuntimeException(e);
				}
			}
		}
	}

	/** The running server; its class may come from another class loader than this test's. */
	protected static Object server() {
		// Returned as Object, because a cast to this loader's MallServer would fail for an
		// instance from another loader. Callers reach it through reflection.
		return System.getProperties().get(KEY);
	}

	/** Routes that a test replaced, with the handlers that they had. */
	private static final Map<String, Object> REPLACED = new HashMap<String, Object>();

	@Before
	public void resetServer() throws Exception {
		// reset runs first. Then each replaced route gets its saved handler back and REPLACED is
		// emptied, so the next answer call saves fresh originals.
		server().getClass().getMethod("reset").invoke(server());
		routes().putAll(REPLACED);
		REPLACED.clear();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> routes() throws Exception {
		// The server's private routes map is read by reflection and changed in place, so a write
		// to it alters live routing at once.
		Field field = server().getClass().getDeclaredField("routes");
		field.setAccessible(true);
		return (Map<String, Object>) field.get(server());
	}

	/**
	 * Until the next test the server answers the path ("controller.do?method") with this body,
	 * or, with a null body, drops the connection so that the request fails.
	 */
	protected static void answer(String path, final String body) throws Exception {
		// Api is loaded through the server's class loader, so the proxy implements the very
		// interface the server calls. A copy loaded by this test's loader would be a different
		// type.
		Class<?> api = Class.forName(server().getClass().getName() + "$Api", true, server().getClass().getClassLoader());
		Object handler = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// ThreadDeath is an Error, not an Exception, so catch (Exception) blocks do not
				// stop it.
				if (body == null) {
					throw new ThreadDeath();
				}
				// Every call returns the same bytes whatever the request, encoded as UTF-8 so the
				// Chinese text reaches the app intact.
				return body.getBytes(StandardCharsets.UTF_8);
			}
		});
		Object old = routes().put(path, handler);
		// Only the first replacement of a path in a test is saved. Answering the same path twice
		// therefore still restores the server's own handler, not the earlier replacement.
		if (!REPLACED.containsKey(path)) {
			REPLACED.put(path, old);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Allows 30 seconds of wall time. Each round idles the looper, tests the condition, then
		// sleeps 20 ms so that OkHttp's threads can post their callbacks.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Checked after the condition, so one last test is made even past the deadline before
			// the AssertionError is thrown.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Signs in as a seeded user without the log-in screen, as LoginActivity leaves the prefs. */
	protected static void signIn(String userId, String storeId, String storeStatus) {
		// Writes the file and keys the app reads for its session. commit stores them before this
		// call returns, so an activity built next sees them.
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		editor.putString("userId", userId);
		editor.putString("storeId", storeId);
		editor.putString("storeStatus", storeStatus);
		// The store type is "1" for every test that signs in this way.
		editor.putString("storeType", "1");
		editor.commit();
	}

	/** Lays a list out tall enough for every row and gives its rows. */
	protected static List<View> rows(RecyclerView rv) {
		// Idles first so that adapter updates posted by replies are applied before the layout
		// pass.
		shadowOf(Looper.getMainLooper()).idle();
		// The list is 8000 px tall and exact, so RecyclerView lays out all rows at once instead of
		// only the rows a screen would fit. Rows beyond that height would still be missing.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 8000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < rv.getChildCount(); i++) {
			rows.add(rv.getChildAt(i));
		}
		return rows;
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The shown view under root whose text is exactly text, or null. */
	protected static TextView findText(View root, String text) {
		// Both INVISIBLE and GONE prune the whole subtree.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matching is exact and depth-first, so the first match in child order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Text of the latest PublicUtil.showToast message (a dialog with toast_content), or null. */
	protected static String toast() {
		// Looks only at the latest dialog. If a loading dialog opened after the toast, this
		// returns null while told still finds the message.
		Dialog d = ShadowDialog.getLatestDialog();
		TextView tv = d == null ? null : (TextView) d.findViewById(R.id.toast_content);
		return tv == null ? null : tv.getText().toString();
	}

	/** Whether PublicUtil.showToast has told msg (the loading dialog may come later). */
	protected static boolean told(String msg) {
		// Searches every dialog shown so far, so an older toast still counts after another dialog
		// has opened.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tv = (TextView) d.getWindow().findViewById(R.id.toast_content);
			if (tv != null && msg.equals(tv.getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lays the list out short, pulls it down, lets the delay before the request pass, scrolls the
	 * list before any reply and waits until the refresh has ended.
	 */
	protected static void pull(final PtrFrameLayout frame) throws Exception {
		// The frame's first child is taken as the list.
		RecyclerView list = (RecyclerView) frame.getChildAt(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		// Only 100 px tall, so the list has content to scroll.
		list.layout(0, 0, 480, 100);
		frame.autoRefresh();
		// idleFor moves the looper's clock forward instead of sleeping, so the delay costs no real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.DELAYMILLIS));
		list.scrollBy(0, 1000);
		waitFor(() -> !frame.isRefreshing());
	}

	/** Taps button, picks a picture from the album and crops it; the crop gives back cropData. */
	protected static void albumPhoto(Activity a, int button, Intent cropData) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(button).performClick();
		// The album entry is found by its shown text in the chooser that the button opened.
		findText(a.getWindow().getDecorView(), a.getString(R.string.album)).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The picked picture goes in the cache directory and is written before the result is
		// delivered, so the activity reads a real file.
		String original = a.getCacheDir() + "/album.png";
		picture(original);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(original))));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// Takes the path the activity stored under "img"/"imgpath" for the crop output and writes
		// a picture there before the crop result arrives.
		picture(a.getSharedPreferences("img", Context.MODE_PRIVATE).getString("imgpath", ""));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, cropData);
	}

	/** Writes a small picture where the album or the camera would leave one. */
	protected static void picture(String path) throws Exception {
		// Parent directories are created first, since the path may point into a folder that does
		// not exist yet.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		// A 40×30 PNG. PNG is lossless, so the quality value 100 has no effect.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
