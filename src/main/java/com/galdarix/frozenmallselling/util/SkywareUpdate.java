/*
 * download streams the file into update.apk in the app's external files folder, or the internal
 * one when there is none, and reports each change of whole percent. At the end it reports 100,
 * calls onFinish, and opens the system installer with a file URI. Network and file work runs on
 * OkHttp's thread, and every callback is posted through mHandler to the main looper, so callbacks
 * may touch views. setCallback belongs before download; without a callback the installer still
 * opens.
 */
package com.galdarix.frozenmallselling.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the app package from url, reporting progress on the UI thread, then asks the system
 * to install it.
 */
public class SkywareUpdate {

	public interface Callback {
		void onCheck(boolean isNewVersion, String updateContent, String checksumSHA256);

		void onError();

		void onDownload(int percent);

		void onFinish();
	}

	private Context mContext;
	private String mUrl;
	private Callback mCallback;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public SkywareUpdate(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void download() {
		Request request = new Request.Builder().url(mUrl).build();
		HttpRestClient.enqueue(request, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postError();
			}

			@Override
			public void onResponse(Call call, Response response) {
				File dir = mContext.getExternalFilesDir(null);
				// The name is the same every time, so a new download overwrites the last one.
				final File file = new File(dir != null ? dir : mContext.getFilesDir(), "update.apk");
				try {
					if (!response.isSuccessful()) {
						// A non-success HTTP reply is handled like a read error: onError is
						// reported and nothing is installed.
						throw new IOException("HTTP " + response.code());
					}
					long total = response.body().contentLength();
					InputStream in = response.body().byteStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int lastPercent = -1;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// contentLength is -1 when the server sends no length, so the bar stays at
						// 0 until the final 100; with a known length, 5 MB of 10 MB gives 50.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Only changes are posted, so there are at most about 101 progress posts
						// however many buffers arrive.
						if (percent != lastPercent) {
							lastPercent = percent;
							postProgress(percent);
						}
					}
					out.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					postError();
					return;
				}
				mHandler.post(new Runnable() {
					public void run() {
						if (mCallback != null) {
							mCallback.onDownload(100);
							mCallback.onFinish();
						}
						install(file);
					}
				});
			}
		});
	}

	private void postProgress(final int percent) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mCallback != null) {
					mCallback.onDownload(percent);
				}
			}
		});
	}

	private void postError() {
		mHandler.post(new Runnable() {
			public void run() {
				if (mCallback != null) {
					mCallback.onError();
				}
			}
		});
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// NEW_TASK allows starting from a context that is not an activity, such as the application
		// context.
		mContext.startActivity(intent);
	}
}
