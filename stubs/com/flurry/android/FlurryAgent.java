// Stand-in for Flurry analytics, which no registry serves: a session is a log line each way.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	/**
	 * The API key is ignored.
	 */
	public static void onStartSession(final Context pContext, final String pApiKey) {
		Log.i("FlurryAgent", "session started");
	}

	public static void onEndSession(final Context pContext) {
		Log.i("FlurryAgent", "session ended");
	}
}
