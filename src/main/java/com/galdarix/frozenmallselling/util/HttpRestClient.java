/*
 * Holds a single statically built client with a 15 s connect timeout and 30 s read and write
 * timeouts. Every request of the app shares its connection pool and dispatcher.
 */
package com.galdarix.frozenmallselling.util;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one shared OkHttp client of the app. enqueue runs the call on OkHttp's threads; the callback
 * runs there too, so callers post to a Handler for UI work.
 */
public class HttpRestClient {

	public static OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();

	public static void enqueue(Request request, Callback responseCallback) {
		mOkHttpClient.newCall(request).enqueue(responseCallback);
	}
}
