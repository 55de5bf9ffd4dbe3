/*
 * Base for fragment-hosting activities, giving them the same lifecycle logging and
 * ActivityCollector and MyApplication registration as BaseActivity, but without its
 * keyboard-hiding touch handling.
 */
package com.galdarix.frozenmallselling.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.galdarix.frozenmallselling.MyApplication;

public abstract class BaseFragmentActivity extends FragmentActivity {
	
	private final static String ACT_TAG = "LIFECYCLE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logged state is null on a fresh start and non-null when the activity is recreated,
		// which tells the two cases apart in the log.
		Log.d(ACT_TAG, getClass().getSimpleName() + " onCreate(), savedInstanceState: " + savedInstanceState);
		// Added to both collectors here and removed from both in onDestroy; subclasses overriding
		// either method must call super so the two stay paired.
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
}
