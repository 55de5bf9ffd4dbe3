package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for com.umeng.message.PushAgent (push service SDK), with no network: enable()
 * registers the device and hands a token, derived from the device id and the package, to the
 * callback on the main thread; getRegistrationId() gives it once registered, else "".
 */
public class PushAgent {

	private static PushAgent sInstance;
	private final Context mContext;
	private final SharedPreferences mPrefs;

	private PushAgent(Context context) {
		mContext = context.getApplicationContext();
		mPrefs = mContext.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent(context);
		}
		return sInstance;
	}

	/** The real SDK reports the app start for statistics; nothing to report here. */
	public void onAppStart() {
	}

	public void enable(final IUmengRegisterCallback callback) {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		final String token = UUID.nameUUIDFromBytes(
				(androidId + "/" + mContext.getPackageName()).getBytes()).toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mPrefs.edit().putString("registration_id", token).apply();
				if (callback != null) {
					callback.onRegistered(token);
				}
			}
		});
	}

	public String getRegistrationId() {
		return mPrefs.getString("registration_id", "");
	}
}
