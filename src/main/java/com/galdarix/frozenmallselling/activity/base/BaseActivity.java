/*
 * Base for the app's plain activities: it logs every lifecycle callback under the LIFECYCLE tag
 * with the concrete class name, registers the activity with ActivityCollector and MyApplication in
 * onCreate, and removes it from both in onDestroy. It also hides the soft keyboard when a touch
 * begins outside the focused text field.
 */
package com.galdarix.frozenmallselling.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galdarix.frozenmallselling.MyApplication;

public abstract class BaseActivity extends Activity {

	private final static String ACT_TAG = "LIFECYCLE";
	
	public boolean morePressFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(ACT_TAG, getClass().getSimpleName() + " onCreate(), savedInstanceState: " + savedInstanceState);
		// Paired with the removals in onDestroy, so subclasses that override either method must
		// call super to keep both registries in step.
		ActivityCollector.addActivity(this);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(ACT_TAG, getClass().getSimpleName() + " onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(ACT_TAG, getClass().getSimpleName() + " onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(ACT_TAG, getClass().getSimpleName() + " onPause()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(ACT_TAG, getClass().getSimpleName() + " onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		MyApplication.removeActivity(this);
		Log.d(ACT_TAG, getClass().getSimpleName() + " onDestroy()");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(ACT_TAG, getClass().getSimpleName() + " onRestart()");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(ACT_TAG, getClass().getSimpleName() + " onNewIntent(), intent: " + intent);
	}

	/**
	 * Only ACTION_DOWN is inspected, once per gesture, and the event is always passed on to super
	 * so the touched view still receives it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			View view = getCurrentFocus();
			if(isHideInput(view, ev)) {
				HideSoftInput(view.getWindowToken());
			}
			break;
			
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// True when the focused view is an EditText and the touch falls outside its bounds
	private boolean isHideInput(View v, MotionEvent ev) {
		// Comparisons are strict, so a touch exactly on an edge counts as outside; for example an
		// EditText at (0,100) sized 300x50 spans x 0–300 and y 100–150, and a touch at y=200
		// returns true. A null or non-EditText focus returns false.
		boolean bFlag = false;
		if(v != null && (v instanceof EditText)) {
			int location[] = new int[] {0, 0};
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom) {
				bFlag = false;
			} else {
				bFlag = true;
			}
		}
		return bFlag;
	}
	
	private void HideSoftInput(IBinder token) {
		// A view not attached to a window has no token, and then nothing is hidden.
		if (token != null) {		
			InputMethodManager imkm = (InputMethodManager) 
					getSystemService(INPUT_METHOD_SERVICE);		
			imkm.hideSoftInputFromWindow(token, 
					InputMethodManager.HIDE_NOT_ALWAYS);		
		}
	}
}
